/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class RemoveHostType
{
    private FullyQualifiedHostIDType hostID;
    private boolean force;

    public RemoveHostType() { }

    public RemoveHostType(FullyQualifiedHostIDType hostID, boolean force)
    {
        this.hostID = hostID;
        this.force = force;
    }

    public FullyQualifiedHostIDType getHostID() { return hostID; }
    public void setHostID(FullyQualifiedHostIDType hostID) { this.hostID = hostID; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
