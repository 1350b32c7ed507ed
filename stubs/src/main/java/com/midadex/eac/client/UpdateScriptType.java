/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class UpdateScriptType
{
    private String applicationID;
    private ScriptType script;
    private boolean force;

    public UpdateScriptType() { }

    public UpdateScriptType(String applicationID, ScriptType script, boolean force)
    {
        this.applicationID = applicationID;
        this.script = script;
        this.force = force;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public ScriptType getScript() { return script; }
    public void setScript(ScriptType script) { this.script = script; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
