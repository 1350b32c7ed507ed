/*
 * Stand-in for the EAC server, which commands other machines and is not rebuilt here: a plain
 * server on this machine's loopback address that eaccmd really talks to over HTTP. See README.md.
 */
package com.midadex.eac.standin;

import com.midadex.eac.client.ComponentControlPort;
import com.midadex.eac.client.EACServiceLocator;
import com.midadex.eac.client.ProvisioningPort;
import com.midadex.eac.client.ScriptControlPort;
import com.midadex.eac.client.SynchronizationPort;
import com.midadex.eac.client.UtilityPort;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.MessageContext;
import org.apache.axis.SimpleTargetedChain;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

/** Serves the five EAC services under /eac/, all backed by one {@link StandInEAC}. */
public class StandInServer
{
    private static final Class<?>[] PORTS = {
        ComponentControlPort.class, ScriptControlPort.class, ProvisioningPort.class,
        SynchronizationPort.class, UtilityPort.class
    };

    /** Usage: StandInServer port */
    public static void main(String[] args) throws Exception
    {
        SimpleAxisServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in EAC server listening on "
                           + server.getServerSocket().getLocalSocketAddress());
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static SimpleAxisServer start(int port) throws Exception
    {
        final StandInEAC eac = new StandInEAC();
        SimpleProvider config = new SimpleProvider();
        // SimpleAxisServer itself finds services only under /axis/services/; this takes the
        // service from the last segment of any path.
        config.deployTransport("SimpleHTTP", new SimpleTargetedChain(new BasicHandler() {
            public void invoke(MessageContext msgContext) throws AxisFault
            {
                String url = (String) msgContext.getProperty(MessageContext.TRANS_URL);
                msgContext.setTargetService(url.substring(url.lastIndexOf('/') + 1));
            }
        }, null, null));
        for (Class<?> portType : PORTS) {
            SOAPService service = new SOAPService(new RPCProvider() {
                protected Object makeNewServiceObject(MessageContext msgContext, String clsName)
                {
                    return eac;
                }
            });
            String name = portType.getSimpleName().replace("Port", "Service");
            service.setName(name);
            // Axis reads the parameter names from the class file of className, and cannot read
            // StandInEAC's (it has lambdas), so the port interface stands there.
            service.setOption("className", portType.getName());
            service.setOption("allowedMethods", "*");
            EACServiceLocator.registerTypes(service.getTypeMappingRegistry().getOrMakeTypeMapping(Constants.URI_SOAP11_ENC));
            config.deployService(name, service);
        }
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(config);
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.start(false);
        return server;
    }
}
