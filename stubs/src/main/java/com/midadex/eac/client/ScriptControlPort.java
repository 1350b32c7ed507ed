/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import java.rmi.RemoteException;

public interface ScriptControlPort
{
    void startScript(FullyQualifiedScriptIDType script) throws RemoteException;
    void stopScript(FullyQualifiedScriptIDType script) throws RemoteException;
    StatusType getScriptStatus(FullyQualifiedScriptIDType script) throws RemoteException;
}
