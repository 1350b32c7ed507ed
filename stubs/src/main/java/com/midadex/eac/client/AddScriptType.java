/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class AddScriptType
{
    private String applicationID;
    private ScriptType script;

    public AddScriptType() { }

    public AddScriptType(String applicationID, ScriptType script)
    {
        this.applicationID = applicationID;
        this.script = script;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public ScriptType getScript() { return script; }
    public void setScript(ScriptType script) { this.script = script; }
}
