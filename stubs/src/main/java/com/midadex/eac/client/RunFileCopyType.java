/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RunFileCopyType
{
    private String applicationID;
    private String token;
    private String fromHostID;
    private String toHostID;
    private String sourcePath;
    private String destinationPath;
    private boolean recursive;

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getFromHostID() { return fromHostID; }
    public void setFromHostID(String fromHostID) { this.fromHostID = fromHostID; }
    public String getToHostID() { return toHostID; }
    public void setToHostID(String toHostID) { this.toHostID = toHostID; }
    public String getSourcePath() { return sourcePath; }
    public void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }
    public String getDestinationPath() { return destinationPath; }
    public void setDestinationPath(String destinationPath) { this.destinationPath = destinationPath; }
    public boolean isRecursive() { return recursive; }
    public void setRecursive(boolean recursive) { this.recursive = recursive; }
}
