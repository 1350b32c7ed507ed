/*
 * Parses the eaccmd command line, finds the EAC host and port, and passes the command name and its
 * remaining arguments to each handler in COMMANDS in turn. The host and port come from a leading
 * host:port argument or, failing that, from the eaccmd.properties settings. The first handler
 * whose execute returns true ends the process with exit code 0. If no handler claims the command,
 * a UsageException prints the usage text and exits with 999. Faults from EAC, from Axis and any
 * other exception are printed to standard output and exit with 1. The verbose flag is settled
 * before any handler runs, and handlers read it back through isVerbose.
 */
package com.midadex.esfcmd;

import com.midadex.eac.client.EACFault;
import com.midadex.esfcmd.commands.CommandHandler;
import com.midadex.esfcmd.commands.ComponentCommandHandler;
import com.midadex.esfcmd.commands.PortLocator;
import com.midadex.esfcmd.commands.ProvisioningCommandHandler;
import com.midadex.esfcmd.commands.ScriptCommandHandler;
import com.midadex.esfcmd.commands.ServiceCommandHandler;
import com.midadex.esfcmd.commands.SynchronizationCommandHandler;
import com.midadex.esfcmd.util.CommandLineHelper;

import java.util.Arrays;

import org.apache.axis.AxisFault;
import org.apache.axis.types.UnsignedShort;

/** Utility for being able to interogate and control an EAC service. */
public class Main
{
    /**
     * Shared with the command handlers through isVerbose. It stays false for any exception thrown
     * before main reads the verbose property, so those errors never print a stack trace.
     */
    private static boolean m_Verbose = false;
    /**
     * Tried in this order, each created fresh through its no-argument constructor, and the first
     * whose execute returns true wins. ComponentCommandHandler declines start, stop and status
     * without --comp, so those commands without it fall through to the handlers after it.
     */
    private static final Class[] COMMANDS = {
        ComponentCommandHandler.class,
        ProvisioningCommandHandler.class,
        SynchronizationCommandHandler.class,
        ServiceCommandHandler.class,
        ScriptCommandHandler.class
    };

    /**
     * Printed after every UsageException, below the error message when one is given.
     */
    private static final String USAGE =
        "Usage:\n"
        + "  eaccmd host:eac_port <cmd> [--async] [--verbose]\n"
        + "Where <cmd> is one of:\n"
        + " [Provisioning commands:]\n"
        + "  define-app [--app app_id] [--def def_file]\n"
        + "  describe-app --app app_id [--canonical]\n"
        + "  remove-app [--force] --app app_id\n"
        + "  list-apps\n"
        + " [Incremental Provisioning commands:]\n"
        + "  add-component --app app_id [--comp comp_id] --def def_file\n"
        + "  add-host --app app_id [--host host_id] --def def_file\n"
        + "  add-script --app app_id --script script_id (--def def_file | [--wd working_dir] [--log-file log_file] --cmd command [args...])\n"
        + "  remove-component [--force] --app app_id --comp comp_id\n"
        + "  remove-host [--force] --app app_id --host host_id\n"
        + "  remove-script [--force]  --app app_id --script script_id\n"
        + "  update-component [--force] --app app_id [--comp comp_id] --def def_file\n"
        + "  update-host [--force] --app app_id [--host host_id] --def def_file\n"
        + "  update-script [--force]  --app app_id --script script_id (--def def_file | [--wd working_dir] [--log-file log_file] --cmd command [args...])\n"
        + " [Synchronization commands:]\n"
        + "  set-flag --app app_id --flag flag\n"
        + "  remove-flag --app app_id --flag flag\n"
        + "  remove-all-flags --app app_id\n"
        + "  list-flags --app app_id\n"
        + " [Component and Script control commands:]\n"
        + "  start --app app_id (--comp comp_id | --script script_id)\n"
        + "  stop --app app_id (--comp comp_id | --script script_id)\n"
        + "  status --app app_id (--comp comp_id | --script script_id)\n"
        + " [Utility commands:]\n"
        + "  ls --app app_id --host host_id --pattern file-pattern\n"
        + "  delete --app app_id --host host_id --pattern file-pattern\n"
        + "  mkdir --app app_id --host host_id --dir dir\n"
        + "  start-util --type shell --app app_id [--token token] --host host_id [--wd working_dir] --cmd command [args...]\n"
        + "  start-util --type copy --app app_id [--token token] [--recursive] --from host_id --to host_id --src src_path --dest dest_path\n"
        + "  start-util --type backup --app app_id [--token token] --host host_id --dir dir [--method <copy|move>]  [--backups num_backups]\n"
        + "  start-util --type rollback --app app_id [--token token] --host host_id --dir dir\n"
        + "  stop-util --app app_id --token token\n"
        + "  status-util --app app_id --token token\n";


    /**
     * @param args command-line parameters:
     *            <p> <code>args[0]</code> - eac host (server:port)
     */
    public static void main(String[] args)
    {
        try {
            // Not enough command line arguments.
            if (args.length == 0) {
                // The exception has no message here, so an empty command line prints only the
                // usage text.
                throw new UsageException();
            }

            // No command given - only the hostname:port pair was provided.
            else if (args.length == 1 && CommandLineHelper.isHostPort(args[0])) {
                throw new UsageException("No command specified.");
            }

            // Where is the host and the port?
            String host = null;
            UnsignedShort port = null;
            // The command name is always at argStart - 1, so this is 2 when host:port leads and 1
            // when it comes from the properties.
            int argStart = 2;

            // host:port was at the beginning
            if (args.length > 1 && (!args[1].startsWith("--")) && CommandLineHelper.isHostPort(args[0])) {
                host = CommandLineHelper.getHost(args[0]);
                port = CommandLineHelper.getPort(args[0]);
            }

            // no host:port at the beginning, getting from eaccmd.properties
            else {
                // With no leading host:port, the command is args[0], and both host and port must
                // be set in the properties.
                argStart = 1;
                host = CommandLineHelper.getInstance().getRequiredPropertyValue("host", "host");
                String portProp = CommandLineHelper.getInstance().getRequiredPropertyValue("port", "port");
                try {
                    port = new UnsignedShort(portProp);
                }
                catch (NumberFormatException ex) {

                    // Turns a non-integer port property into a usage error, so the user sees the
                    // usage text rather than a stack trace.
                    throw new UsageException("Port property in eaccmd.properties file should be an integer.");
                }
            }

            // Allow verbosity to be enabled through the property file
            String verbose = CommandLineHelper.getInstance().getProperties().getProperty("verbose");
            // Boolean(String) is true only for a case-insensitive "true", so a missing property
            // (null) or any other value leaves verbosity off.
            m_Verbose = new Boolean(verbose).booleanValue();

            // If "--verbose" appears anywhere on the command line, that will
            // override the property file
            if (CommandLineHelper.hasArg("--verbose", Arrays.asList(args))) {
                m_Verbose = true;
            }

            // The port is handed on as text because PortLocator builds each service URL by joining
            // strings.
            PortLocator ports = new PortLocator(host, port.toString());

            // In eachost:8888 start --app a1 --comp c1, argStart is 2, so the command is start.
            String cmd = args[argStart - 1];

            String[] cmdargs = new String[0];
            // With no arguments after the command, cmdargs stays an empty array rather than null.
            // In the example above it gets the four entries from index 2 onward.
            if (args.length > argStart) {
                cmdargs = new String[args.length - argStart];
                System.arraycopy(args, argStart, cmdargs, 0, cmdargs.length);
            }

            // check for duplicate parameters
            CommandLineHelper.checkForDuplicateArgs(Arrays.asList(cmdargs));

            // Handlers are asked one by one, and System.exit(0) stops the loop at the first
            // success, so no later handler sees a command that already ran.
            for (Class commandClass : COMMANDS) {
                CommandHandler commandHandler = (CommandHandler) commandClass.newInstance();

                if (commandHandler.execute(ports, cmd, cmdargs)) {
                    System.exit(0);
                }
            }

            // Reached only when every handler has returned false.
            throw new UsageException("Unrecognized command: " + cmd);
        }
        catch (UsageException ex) {
            if (ex.getMessage() != null) {
                System.out.println("  ERROR: " + ex.getMessage());
            }
            System.out.println(USAGE);
            // 999 marks a usage error, apart from the exit code 1 used for failed operations.
            System.exit(999);
        }
        catch (EACFault ex) {
            // The finally block prints the fault itself even if writing the stack trace fails.
            // This clause comes before the AxisFault clause, so faults of this type get this
            // shorter output.
            try {
                if (m_Verbose) {
                    ex.printStackTrace(System.out);
                }
            }
            finally {
                System.out.println(ex);
            }
            System.exit(1);
        }
        catch (AxisFault ex) {
            // Communication failures get a hint about host and port. Without verbose mode, the
            // hint also mentions --verbose instead of printing the stack trace.
            String helpMsg = "Make sure the EAC host and port are correct.";
            try {
                if (m_Verbose) {
                    ex.printStackTrace(System.out);
                }
                else {
                    helpMsg = helpMsg + " You can use the --verbose option for more information.";
                }
            }
            finally {
                System.out.println("An error occurred while trying to communicate with EAC; nested exception is:\n\t"
                                   + ex + "\n\t" + helpMsg);
            }
            System.exit(1);
        }
        catch (Exception ex) {
            // Each print is guarded and any Throwable is discarded, so exit code 1 is reached
            // whatever the printing does.
            try {
                System.out.println(ex);
            }
            catch (Throwable t) {
            }
            try {
                if (m_Verbose) {
                    ex.printStackTrace(System.out);
                }
            }
            catch (Throwable th) {
            }
            System.exit(1);
        }
    }

    /**
     * Read by handlers, such as the component status printing. It only holds the resolved value
     * once main has passed its verbosity checks.
     */
    public static boolean isVerbose() {
        return m_Verbose;
    }
}
