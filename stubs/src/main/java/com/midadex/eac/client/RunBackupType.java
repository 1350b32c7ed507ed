/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RunBackupType
{
    private String applicationID;
    private String hostID;
    private String dirName;
    private String token;
    private BackupMethodType backupMethod;
    private Integer numBackups;

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getHostID() { return hostID; }
    public void setHostID(String hostID) { this.hostID = hostID; }
    public String getDirName() { return dirName; }
    public void setDirName(String dirName) { this.dirName = dirName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public BackupMethodType getBackupMethod() { return backupMethod; }
    public void setBackupMethod(BackupMethodType backupMethod) { this.backupMethod = backupMethod; }
    public Integer getNumBackups() { return numBackups; }
    public void setNumBackups(Integer numBackups) { this.numBackups = numBackups; }
}
