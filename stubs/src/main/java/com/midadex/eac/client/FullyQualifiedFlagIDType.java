/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class FullyQualifiedFlagIDType
{
    private String applicationID;
    private String flagID;

    public FullyQualifiedFlagIDType() { }

    public FullyQualifiedFlagIDType(String applicationID, String flagID)
    {
        this.applicationID = applicationID;
        this.flagID = flagID;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getFlagID() { return flagID; }
    public void setFlagID(String flagID) { this.flagID = flagID; }
}
