/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import java.rmi.RemoteException;

public interface SynchronizationPort
{
    boolean setFlag(FullyQualifiedFlagIDType flag) throws RemoteException;
    void removeFlag(FullyQualifiedFlagIDType flag) throws RemoteException;
    void removeAllFlags(String applicationID) throws RemoteException;
    String[] listFlags(String applicationID) throws RemoteException;
}
