/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class UtilityServiceLocator extends EACServiceLocator<UtilityPort>
{
    public UtilityServiceLocator() { super("UtilityService", UtilityPort.class); }

    public UtilityPort getUtilityService() { return port(); }
}
