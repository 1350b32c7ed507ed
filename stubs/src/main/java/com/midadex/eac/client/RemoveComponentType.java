/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RemoveComponentType
{
    private FullyQualifiedComponentIDType componentID;
    private boolean force;

    public RemoveComponentType() { }

    public RemoveComponentType(FullyQualifiedComponentIDType componentID, boolean force)
    {
        this.componentID = componentID;
        this.force = force;
    }

    public FullyQualifiedComponentIDType getComponentID() { return componentID; }
    public void setComponentID(FullyQualifiedComponentIDType componentID) { this.componentID = componentID; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
