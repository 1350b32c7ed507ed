/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ListDirectoryContentsInputType
{
    private String applicationID;
    private String hostID;
    private String filePattern;

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getHostID() { return hostID; }
    public void setHostID(String hostID) { this.hostID = hostID; }
    public String getFilePattern() { return filePattern; }
    public void setFilePattern(String filePattern) { this.filePattern = filePattern; }
}
