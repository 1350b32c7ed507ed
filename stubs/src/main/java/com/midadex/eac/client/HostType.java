/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class HostType
{
    private String hostID;

    public String getHostID() { return hostID; }
    public void setHostID(String hostID) { this.hostID = hostID; }
}
