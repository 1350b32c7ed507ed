/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ApplicationType
{
    private String applicationID;
    private HostType[] hosts = new HostType[0];
    private ComponentType[] components = new ComponentType[0];
    private ScriptType[] scripts = new ScriptType[0];

    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public HostType[] getHosts() { return hosts; }
    public void setHosts(HostType[] hosts) { this.hosts = hosts; }
    public ComponentType[] getComponents() { return components; }
    public void setComponents(ComponentType[] components) { this.components = components; }
    public ScriptType[] getScripts() { return scripts; }
    public void setScripts(ScriptType[] scripts) { this.scripts = scripts; }
}
