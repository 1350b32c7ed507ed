/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RemoveApplicationType
{
    private String applicationID;
    private boolean force;

    public RemoveApplicationType() { }

    public RemoveApplicationType(String applicationID, boolean force)
    {
        this.applicationID = applicationID;
        this.force = force;
    }

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
