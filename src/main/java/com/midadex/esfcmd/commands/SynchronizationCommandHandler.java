/*
 * Runs flag commands for one application against the synchronization port: setting a flag,
 * removing one or all, and listing them. Each branch first rejects unknown arguments, then
 * requires --app (and --flag for single-flag commands), and returns true once handled. Any other
 * command returns false without touching the port.
 */
package com.midadex.esfcmd.commands;

import com.midadex.eac.client.FullyQualifiedFlagIDType;
import com.midadex.esfcmd.util.CommandLineHelper;

import java.util.Arrays;
import java.util.List;

public class SynchronizationCommandHandler extends  CommandHandler {

    @Override
    public boolean execute(PortLocator ports, String cmd, String[] cmdargs) throws Exception {
        List<String> argList = Arrays.asList(cmdargs);
        if(cmd.equals("set-flag")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
            String name = CommandLineHelper.getRequiredArgValue("--flag", Arrays.asList(cmdargs), "flag");
            boolean success = ports.getSynchronizationPort().setFlag(new FullyQualifiedFlagIDType(app, name));
            // Prints the port's boolean result as "true" or "false", the only output of set-flag.
            System.out.println(success);
            return true;
        } else if(cmd.equals("remove-flag")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
            String name = CommandLineHelper.getRequiredArgValue("--flag", Arrays.asList(cmdargs), "flag");
            // Unlike set-flag, no result is read or printed.
            ports.getSynchronizationPort().removeFlag(new FullyQualifiedFlagIDType(app, name));
            return true;
        } else if(cmd.equals("remove-all-flags")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
            ports.getSynchronizationPort().removeAllFlags(app);
            return true;
        } else if(cmd.equals("list-flags")) {
            CommandLineHelper.checkForUnknownArgs(argList);
            String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
            String[] locks = ports.getSynchronizationPort().listFlags(app);
            // One flag per line; an empty array prints nothing and still counts as handled.
            for(String lock : locks) {
                System.out.println(lock);
            }
            return true;
        }
        return false;
    }

}
