/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RunShellType
{
    private String applicationID;
    private String hostID;
    private String token;
    private String workingDir;
    private String cmd;

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getHostID() { return hostID; }
    public void setHostID(String hostID) { this.hostID = hostID; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getWorkingDir() { return workingDir; }
    public void setWorkingDir(String workingDir) { this.workingDir = workingDir; }
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
}
