/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ScriptType
{
    private String scriptID;
    private String cmd;
    private String workingDir;
    private String logFile;

    public ScriptType() { }

    public ScriptType(String scriptID, String cmd, String workingDir, String logFile)
    {
        this.scriptID = scriptID;
        this.cmd = cmd;
        this.workingDir = workingDir;
        this.logFile = logFile;
    }

    public String getScriptID() { return scriptID; }
    public void setScriptID(String scriptID) { this.scriptID = scriptID; }
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
    public String getWorkingDir() { return workingDir; }
    public void setWorkingDir(String workingDir) { this.workingDir = workingDir; }
    public String getLogFile() { return logFile; }
    public void setLogFile(String logFile) { this.logFile = logFile; }
}
