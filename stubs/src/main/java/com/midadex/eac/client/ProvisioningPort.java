/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import java.rmi.RemoteException;

public interface ProvisioningPort
{
    ProvisioningWarningType[] defineApplication(ApplicationType application) throws RemoteException;
    ApplicationType getApplication(String applicationID) throws RemoteException;
    ApplicationType getCanonicalApplication(String applicationID) throws RemoteException;
    String[] listApplicationIDs(ListApplicationIDsInput input) throws RemoteException;
    ProvisioningWarningType[] removeApplication(RemoveApplicationType input) throws RemoteException;
    void addHost(AddHostType input) throws RemoteException;
    void updateHost(UpdateHostType input) throws RemoteException;
    ProvisioningWarningType[] removeHost(RemoveHostType input) throws RemoteException;
    ProvisioningWarningType[] addComponent(AddComponentType input) throws RemoteException;
    ProvisioningWarningType[] updateComponent(UpdateComponentType input) throws RemoteException;
    ProvisioningWarningType[] removeComponent(RemoveComponentType input) throws RemoteException;
    ProvisioningWarningType[] addScript(AddScriptType input) throws RemoteException;
    ProvisioningWarningType[] updateScript(UpdateScriptType input) throws RemoteException;
    ProvisioningWarningType[] removeScript(RemoveScriptType input) throws RemoteException;
}
