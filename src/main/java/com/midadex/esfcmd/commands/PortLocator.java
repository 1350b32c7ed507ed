/*
 * Builds client stubs for five EAC SOAP services from one host and port. Each getter creates a new
 * service locator and sets its endpoint to an HTTP URL made of the host, the port and an /eac/
 * path named after the service. It then returns the port from that locator, so every call yields a
 * fresh stub and nothing is cached. The host and port are stored as given and are not checked
 * here.
 */
package com.midadex.esfcmd.commands;

import com.midadex.eac.client.ComponentControlPort;
import com.midadex.eac.client.ComponentControlServiceLocator;
import com.midadex.eac.client.ProvisioningPort;
import com.midadex.eac.client.ProvisioningServiceLocator;
import com.midadex.eac.client.ScriptControlPort;
import com.midadex.eac.client.ScriptControlServiceLocator;
import com.midadex.eac.client.SynchronizationPort;
import com.midadex.eac.client.SynchronizationServiceLocator;
import com.midadex.eac.client.UtilityPort;
import com.midadex.eac.client.UtilityServiceLocator;

/** A simple class to get ports of EAC services */
public class PortLocator
{
    /**
     * Read on every getter call, so a changed value takes effect on the next stub built.
     */
    public String m_host;
    public String m_port;

    /**
     * The port arrives as text. For host eachost and port 8888, the component endpoint is
     * eachost:8888 followed by /eac/ComponentControlService.
     */
    public PortLocator(String host, String port)
    {
        m_host = host;
        m_port = port;
    }

    public ComponentControlPort getComponentControlPort() throws Exception
    {
        ComponentControlServiceLocator ccsLocator = new ComponentControlServiceLocator();
        // The endpoint is set on the locator's own service name before the stub is requested, so
        // the returned stub uses this host and port rather than the locator's default.
        ccsLocator.setEndpointAddress(ccsLocator.getServiceName(), "http://" + m_host + ":" + m_port +
                                                                   "/eac/ComponentControlService");
        return ccsLocator.getComponentControlService();
    }

    public ScriptControlPort getScriptControlPort() throws Exception
    {
        ScriptControlServiceLocator scsLocator = new ScriptControlServiceLocator();
        scsLocator.setEndpointAddress(scsLocator.getServiceName(), "http://" + m_host + ":" + m_port +
                                                                   "/eac/ScriptControlService");
        return scsLocator.getScriptControlService();
    }
    
    public ProvisioningPort getProvisioningPort() throws Exception
    {
        ProvisioningServiceLocator provisionLocator = new ProvisioningServiceLocator();
        provisionLocator.setEndpointAddress(provisionLocator.getServiceName(), "http://" + m_host + ":" + m_port +
                                                                   "/eac/ProvisioningService");
        return provisionLocator.getProvisioningService();
    }
    
    public SynchronizationPort getSynchronizationPort() throws Exception
    {
        SynchronizationServiceLocator synchLocator = new SynchronizationServiceLocator();
        synchLocator.setEndpointAddress(synchLocator.getServiceName(), "http://" + m_host + ":" + m_port +
                                                                   "/eac/SynchronizationService");
        return synchLocator.getSynchronizationService();
    }

    /**
     * Returns the utility service port, whose path is /eac/UtilityService.
     */
    public UtilityPort getServiceControlPort() throws Exception
    {
        UtilityServiceLocator serviceLocator = new UtilityServiceLocator();
        serviceLocator.setEndpointAddress(serviceLocator.getServiceName(),
                "http://" + m_host + ":" + m_port + "/eac/UtilityService");
        return serviceLocator.getUtilityService();
    }


}
