/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RemoveScriptType
{
    private String applicationID;
    private String scriptID;
    private boolean force;

    public RemoveScriptType() { }

    public RemoveScriptType(String applicationID, String scriptID, boolean force)
    {
        this.applicationID = applicationID;
        this.scriptID = scriptID;
        this.force = force;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getScriptID() { return scriptID; }
    public void setScriptID(String scriptID) { this.scriptID = scriptID; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
