/*
 * Runs start, stop and status against one component of an application through the EAC component
 * control port. The component is named by the --app and --comp arguments. execute claims a command
 * only when --comp is present, checks the arguments for unknown options, then calls the matching
 * private method. Each of those methods builds the component id with getComponentSpec and makes
 * one remote call. Unless --async is given, a start is followed by waitFor, which polls the status
 * once a second until it settles.
 */
package com.midadex.esfcmd.commands;

import com.midadex.eac.client.BatchStatusType;
import com.midadex.eac.client.FullyQualifiedComponentIDType;
import com.midadex.eac.client.StateType;
import com.midadex.eac.client.StatusType;
import com.midadex.esfcmd.Main;
import com.midadex.esfcmd.util.CommandLineHelper;
import com.midadex.esfcmd.util.StatusUtil;

import java.util.Arrays;
import java.util.List;

public class ComponentCommandHandler extends CommandHandler
{

    @Override
    public boolean execute(PortLocator ports, String cmd, String[] cmdargs) throws Exception
    {
        List<String> argList = Arrays.asList(cmdargs);
        
        boolean handled = false;
        // Waiting is the default. It only affects start, since stop and status never wait.
        boolean wait = !CommandLineHelper.hasArg("--async", argList);
        // Returning false without --comp lets Main offer the same command to the remaining
        // handlers.
        if ( !CommandLineHelper.hasArg("--comp", argList))
            return false;
        if (cmd.equals("start")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            handled = start(ports, cmdargs);
            if (handled && wait) {         
                waitFor(ports, cmdargs);
            }
        }

        if (cmd.equals("stop")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            handled = stop(ports, cmdargs);
        }

        if (cmd.equals("status")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            handled = status(ports, cmdargs);
        }

        // Stays false for any other command name, so Main moves on to the next handler.
        return handled;
    }


    private boolean start(PortLocator ports, String[] args) throws Exception {
        FullyQualifiedComponentIDType spec = getComponentSpec(args);
        ports.getComponentControlPort().startComponent(spec);
        return true;
    }


    private boolean stop(PortLocator ports, String[] args) throws Exception {
        FullyQualifiedComponentIDType spec = getComponentSpec(args);
        ports.getComponentControlPort().stopComponent(spec);
        return true;
    }

    private boolean status(PortLocator ports, String[] args) throws Exception {
        FullyQualifiedComponentIDType spec = getComponentSpec(args);
        StatusType status = ports.getComponentControlPort().getComponentStatus(spec);
        StatusUtil.print(status, Main.isVerbose());
        return true;
    }

    /**
     * Both --app and --comp must be present. The id is rebuilt on each call, so start and waitFor
     * each parse the arguments separately.
     */
    private FullyQualifiedComponentIDType getComponentSpec(String[] args) throws Exception {
        String app = CommandLineHelper.getRequiredArgValue("--app", Arrays.asList(args), "app_id");
        String name = CommandLineHelper.getRequiredArgValue("--comp", Arrays.asList(args), "comp_id");
        return new FullyQualifiedComponentIDType(app, name);
    }

    // Polls the component status until it has failed, stopped, or (for non-batch components) is running
    private void waitFor(PortLocator ports, String[] args) throws Exception
    {
        FullyQualifiedComponentIDType spec = getComponentSpec(args);
        while (true) 
        {
            StatusType status = ports.getComponentControlPort().getComponentStatus(spec);
            boolean isBatchStatusType = (status instanceof BatchStatusType);
            // A failed component has its status printed before returning. A batch component counts
            // as settled only at NotRunning, so it is polled while still Running. Other components
            // settle at either Running or NotRunning.
            if (status.getState().equals(StateType.Failed)) 
            {
                StatusUtil.print(status, Main.isVerbose());
                return;
            }
            else if (status.getState().equals(StateType.NotRunning) || 
                     (!isBatchStatusType &&  status.getState().equals(StateType.Running))) {
                return;
            }
            // There is no timeout: the loop ends only on one of the states above or when a status
            // call throws.
            Thread.sleep(1000);
        }
    }


}
