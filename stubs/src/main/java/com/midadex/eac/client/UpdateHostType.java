/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class UpdateHostType
{
    private String applicationID;
    private HostType host;
    private boolean force;

    public UpdateHostType() { }

    public UpdateHostType(String applicationID, HostType host, boolean force)
    {
        this.applicationID = applicationID;
        this.host = host;
        this.force = force;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public HostType getHost() { return host; }
    public void setHost(HostType host) { this.host = host; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
