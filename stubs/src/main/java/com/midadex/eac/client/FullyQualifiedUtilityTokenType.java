/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class FullyQualifiedUtilityTokenType
{
    private String applicationID;
    private String token;

    public FullyQualifiedUtilityTokenType() { }

    public FullyQualifiedUtilityTokenType(String applicationID, String token)
    {
        this.applicationID = applicationID;
        this.token = token;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
