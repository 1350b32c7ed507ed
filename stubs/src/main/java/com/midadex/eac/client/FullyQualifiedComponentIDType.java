/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class FullyQualifiedComponentIDType
{
    private String applicationID;
    private String componentID;

    public FullyQualifiedComponentIDType() { }

    public FullyQualifiedComponentIDType(String applicationID, String componentID)
    {
        this.applicationID = applicationID;
        this.componentID = componentID;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getComponentID() { return componentID; }
    public void setComponentID(String componentID) { this.componentID = componentID; }
}
