/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import java.rmi.RemoteException;

public interface ComponentControlPort
{
    void startComponent(FullyQualifiedComponentIDType component) throws RemoteException;
    void stopComponent(FullyQualifiedComponentIDType component) throws RemoteException;
    StatusType getComponentStatus(FullyQualifiedComponentIDType component) throws RemoteException;
}
