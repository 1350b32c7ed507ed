/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class AddComponentType
{
    private String applicationID;
    private ComponentType component;

    public AddComponentType() { }

    public AddComponentType(String applicationID, ComponentType component)
    {
        this.applicationID = applicationID;
        this.component = component;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public ComponentType getComponent() { return component; }
    public void setComponent(ComponentType component) { this.component = component; }
}
