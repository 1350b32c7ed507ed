/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class UpdateComponentType
{
    private String applicationID;
    private ComponentType component;
    private boolean force;

    public UpdateComponentType() { }

    public UpdateComponentType(String applicationID, ComponentType component, boolean force)
    {
        this.applicationID = applicationID;
        this.component = component;
        this.force = force;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public ComponentType getComponent() { return component; }
    public void setComponent(ComponentType component) { this.component = component; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
