/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ProvisioningServiceLocator extends EACServiceLocator<ProvisioningPort>
{
    public ProvisioningServiceLocator() { super("ProvisioningService", ProvisioningPort.class); }

    public ProvisioningPort getProvisioningService() { return port(); }
}
