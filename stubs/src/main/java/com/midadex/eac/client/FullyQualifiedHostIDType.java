/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class FullyQualifiedHostIDType
{
    private String applicationID;
    private String hostID;

    public FullyQualifiedHostIDType() { }

    public FullyQualifiedHostIDType(String applicationID, String hostID)
    {
        this.applicationID = applicationID;
        this.hostID = hostID;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getHostID() { return hostID; }
    public void setHostID(String hostID) { this.hostID = hostID; }
}
