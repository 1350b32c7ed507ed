/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class MakeDirectoryInputType
{
    private String applicationID;
    private String hostID;
    private String path;

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getHostID() { return hostID; }
    public void setHostID(String hostID) { this.hostID = hostID; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
