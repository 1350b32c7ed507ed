package com.midadex.esfcmd.commands;

import com.midadex.eac.client.BatchStatusType;
import com.midadex.eac.client.FullyQualifiedScriptIDType;
import com.midadex.eac.client.StateType;
import com.midadex.eac.client.StatusType;
import com.midadex.esfcmd.Main;
import com.midadex.esfcmd.util.CommandLineHelper;
import com.midadex.esfcmd.util.StatusUtil;

import java.util.Arrays;
import java.util.List;

/** These commands are used to start, stop, and retrieve the status of
 * scripts that have been added to an application's configuration. For
 * example, running 'start --app app1 --script script1' will cause app1's
 * script1 to start.
 */
public class ScriptCommandHandler extends CommandHandler
{
    /** Executes a script command handler from a set of arguments.
     * @param ports the port locator
     * @param cmd the command
     * @param cmdargs the command arguments
     * @return true if the command was handled by this handler
     */
    @Override
    public boolean execute( PortLocator ports, String cmd, String[] cmdargs )
        throws Exception
    {
        List<String> argList = Arrays.asList(cmdargs);
        boolean handled = false;
        // Start waits for the script by default; --async returns as soon as the start request is
        // sent.
        boolean wait = !CommandLineHelper.hasArg(
            "--async",
            argList);

        // Without --script, start, stop and status are reported as not handled by this handler.
        if ( !CommandLineHelper.hasArg("--script", argList) )
            return false;

        // Plain ifs rather than else-ifs; cmd can equal only one of the names, so at most one
        // branch runs.
        if ( cmd.equals("start") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);

            handled = start( ports, cmdargs );

            // Only start waits; stop and status return after a single call.
            if ( handled && wait )
                waitFor( ports, cmdargs );
        }
        if ( cmd.equals("stop") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);

            handled = stop( ports, cmdargs );
        }
        if ( cmd.equals("status") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);

            handled = status( ports, cmdargs );
        }

        // False when cmd is none of start, stop or status, even though --script was given.
        return handled;
    }

    /** Starts a script. */
    private boolean start( PortLocator ports, String[] args ) throws Exception
    {
        FullyQualifiedScriptIDType spec = getScriptSpec( args );
        ports.getScriptControlPort().startScript(spec);

        return true;
    }

    /** Stops a script that is running. */
    private boolean stop( PortLocator ports, String[] args ) throws Exception
    {
        FullyQualifiedScriptIDType spec = getScriptSpec( args );
        ports.getScriptControlPort().stopScript(spec);

        return true;
    }

    /** Get the status for a script. */
    private boolean status( PortLocator ports, String[] args ) throws Exception
    {
        FullyQualifiedScriptIDType spec = getScriptSpec( args );
        StatusType status = ports.getScriptControlPort().getScriptStatus(spec);
        // The printed detail follows the global verbose flag.
        StatusUtil.print( status, Main.isVerbose() );

        return true;
    }

    /** Get a script spec out of the command arguments. */
    private FullyQualifiedScriptIDType getScriptSpec( String[] args ) throws Exception
    {
        String app = CommandLineHelper.getRequiredArgValue(
            "--app", 
            Arrays.asList(args), 
            "app_id"
        );
        // The script ID is required even though --script was already known to be present.
        String name = CommandLineHelper.getRequiredArgValue(
            "--script",
            Arrays.asList(args),
            "script_id");

        return new FullyQualifiedScriptIDType(app, name);
    }

    /** Wait for a script to complete. */
    private void waitFor( PortLocator ports, String[] args ) throws Exception
    {
        // Polls once a second with no time limit, until the script fails, stops running, or, if it
        // is not a batch script, reaches Running.
        FullyQualifiedScriptIDType spec = getScriptSpec( args );
        StatusType status;
        boolean isBatchStatusType;

        while(true)
        {
            status = ports.getScriptControlPort().getScriptStatus(spec);

            // Batch scripts are waited on until they finish; other scripts count as started once
            // they are Running.
            isBatchStatusType = status instanceof BatchStatusType;

            // On failure the status is printed before the wait ends; the other exit states print
            // nothing.
            if ( status.getState().equals(StateType.Failed ) ) {
                StatusUtil.print( status, Main.isVerbose() );
                break;
            }
            else if ( status.getState().equals( StateType.NotRunning ) )
            {
                break;
            }
            else if ( !isBatchStatusType && status.getState().equals( StateType.Running ) )
            {
                break;
            }

            // Any other state, and Running for batch scripts, means another poll after 1000 ms.
            Thread.sleep(1000);
        } 
    }
}
