/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ComponentType
{
    private String componentID;

    public String getComponentID() { return componentID; }
    public void setComponentID(String componentID) { this.componentID = componentID; }
}
