/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import java.rmi.RemoteException;

public interface UtilityPort
{
    FilePathType[] listDirectoryContents(ListDirectoryContentsInputType input) throws RemoteException;
    void deleteFiles(DeleteFilesInputType input) throws RemoteException;
    void makeDirectory(MakeDirectoryInputType input) throws RemoteException;
    String startShell(RunShellType input) throws RemoteException;
    String startFileCopy(RunFileCopyType input) throws RemoteException;
    String startBackup(RunBackupType input) throws RemoteException;
    String startRollback(RunRollbackType input) throws RemoteException;
    void stop(FullyQualifiedUtilityTokenType token) throws RemoteException;
    BatchStatusType getStatus(FullyQualifiedUtilityTokenType token) throws RemoteException;
}
