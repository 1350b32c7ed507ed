package com.midadex.esfcmd.commands;

/**
 * Returning false lets Main try the next handler; returning true ends the run successfully.
 */
abstract public class CommandHandler
{
    /**
     * Executes commands
     * @param ports locator for the EAC service ports
     * @param cmd The command
     * @param args the arguments of the command as specified on the command line
     * @return true if the command was executed.
     * @throws Exception in case of an error
     */
    public abstract boolean execute(PortLocator ports, String cmd, String[] args) throws Exception;
}
