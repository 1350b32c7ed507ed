/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ComponentControlServiceLocator extends EACServiceLocator<ComponentControlPort>
{
    public ComponentControlServiceLocator() { super("ComponentControlService", ComponentControlPort.class); }

    public ComponentControlPort getComponentControlService() { return port(); }
}
