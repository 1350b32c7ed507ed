/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class AddHostType
{
    private String applicationID;
    private HostType host;

    public AddHostType() { }

    public AddHostType(String applicationID, HostType host)
    {
        this.applicationID = applicationID;
        this.host = host;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public HostType getHost() { return host; }
    public void setHost(HostType host) { this.host = host; }
}
