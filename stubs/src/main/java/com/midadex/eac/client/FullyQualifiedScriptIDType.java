/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class FullyQualifiedScriptIDType
{
    private String applicationID;
    private String scriptID;

    public FullyQualifiedScriptIDType() { }

    public FullyQualifiedScriptIDType(String applicationID, String scriptID)
    {
        this.applicationID = applicationID;
        this.scriptID = scriptID;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getScriptID() { return scriptID; }
    public void setScriptID(String scriptID) { this.scriptID = scriptID; }
}
