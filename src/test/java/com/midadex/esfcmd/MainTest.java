/*
 * Checks how the command line reports problems. Usage errors print an ERROR line, then the usage
 * text, and exit 231. Server faults and definition-file errors print one message and exit 1. Also
 * covers host, port and verbose read from eaccmd.properties in the working directory, what
 * --verbose adds, and the message and hint printed when nothing listens on the port.
 */
package com.midadex.esfcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

/** The usage text, eaccmd.properties, --verbose and how errors are reported. */
public class MainTest extends EacCmdTestCase
{
    private void assertUsage(String error, String... args) throws Exception
    {
        String out = eac(args);
        // The prefix check requires the ERROR line to come directly before the usage header.
        assertEquals(out, 231, status);
        assertTrue(out, out.startsWith("  ERROR: " + error + "\nUsage:\n"));
    }

    @Test
    public void usageErrorsPrintUsageAndExit231() throws Exception
    {
        // With no arguments, only the usage text is printed, with no ERROR line, yet the exit
        // status is still 231.
        String out = runIn(TMP.getRoot());
        assertEquals(231, status);
        assertTrue(out, out.startsWith("Usage:\n  eaccmd host:eac_port <cmd>"));
        assertUsage("No command specified.");
        assertUsage("Unrecognized command: bogus", "bogus");
        assertUsage("Unknown argument: --bogus", "list-apps", "--bogus");
        // The duplicate is reported even though describe-app takes an --app option.
        assertUsage("Duplicate argument: --app", "describe-app", "--app", "a", "--app", "b");
        assertUsage("Required argument <app_id> is missing", "list-flags");
        assertUsage("Required argument <command> is missing", "start-util", "--type", "shell", "--app", "a", "--host", "h");
        // zip is not a backup method and x is not an integer; each is a usage error, not a server
        // fault.
        assertUsage("The --method option requires one of copy|move",
                    "start-util", "--type", "backup", "--app", "a", "--host", "h", "--dir", "d", "--method", "zip");
        assertUsage("The --backups option must be an integer value.",
                    "start-util", "--type", "backup", "--app", "a", "--host", "h", "--dir", "d", "--backups", "x");
    }

    @Test
    public void hostPortAndVerboseFromProperties() throws Exception
    {
        File dir = TMP.newFolder();
        // A fresh folder confines this eaccmd.properties to runs in dir. The port is the number
        // after the colon of s_HostPort, and runIn passes no host:port, so host and port come only
        // from the file.
        file(dir.getName() + "/eaccmd.properties", "host=localhost\nport=" + s_HostPort.split(":")[1] + "\nverbose=true\n");
        runIn(dir, "define-app", "--app", "props");
        // The first define created props, so this one redefines it, and verbose=true from the file
        // is enough to print the warning.
        assertEquals("Warnings:\nApplication props was redefined\n", runIn(dir, "define-app", "--app", "props"));
        assertEquals(0, status);

        // A non-numeric port is a usage error with exit 231, not a connection error.
        file(dir.getName() + "/eaccmd.properties", "host=localhost\nport=abc\n");
        String out = runIn(dir, "list-apps");
        assertEquals(231, status);
        assertTrue(out, out.startsWith("  ERROR: Port property in eaccmd.properties file should be an integer.\nUsage:"));
    }

    @Test
    public void verboseShowsWarnings() throws Exception
    {
        define("warn", "<component componentID=\"c1\"/>");
        ok("start", "--app", "warn", "--comp", "c1");
        // Without --force, removing an app whose component is running fails with exit 1 and prints
        // only the message.
        assertEquals("The component c1 is running; use --force to stop it\n", eac("remove-app", "--app", "warn"));
        assertEquals(1, status);
        assertEquals("Warnings:\nThe running component c1 was stopped\n", ok("remove-app", "--app", "warn", "--force", "--verbose"));
        // Without --verbose the redefinition warning is not printed, so the two defines together
        // print nothing.
        assertEquals("", ok("define-app", "--app", "quiet") + ok("define-app", "--app", "quiet"));
    }

    @Test
    public void eacFaultIsPrintedWithExit1() throws Exception
    {
        assertEquals("No application with the ID nosuch is defined\n", eac("describe-app", "--app", "nosuch"));
        assertEquals(1, status);
    }

    @Test
    public void noServerPrintsCommunicationErrorAndHint() throws Exception
    {
        // Binding port 0 and then closing the socket gives a port that was free a moment ago, so
        // the connection is expected to be refused.
        ServerSocket socket = new ServerSocket(0);
        String hostPort = "localhost:" + socket.getLocalPort();
        socket.close();
        String out = runIn(TMP.getRoot(), hostPort, "list-apps");
        assertEquals(1, status);
        // Without --verbose, the hint after the error suggests using --verbose. With --verbose,
        // the hint is indented with a tab and the suggestion is dropped.
        assertTrue(out, out.startsWith("An error occurred while trying to communicate with EAC; nested exception is:\n"
                                       + "\tjava.net.ConnectException"));
        assertTrue(out, out.endsWith("Make sure the EAC host and port are correct. You can use the --verbose option for more information.\n"));
        out = runIn(TMP.getRoot(), hostPort, "list-apps", "--verbose");
        assertTrue(out, out.endsWith("\tMake sure the EAC host and port are correct.\n"));
    }

    @Test
    public void definitionFileErrors() throws Exception
    {
        ok("define-app", "--app", "defs");
        String app = file("two-hosts.xml", "<application><host hostID=\"h1\"/></application>");
        // A file whose root is an application needs --host to pick which of its hosts to add.
        assertEquals("java.lang.Exception: When specifying an application as input to add host the --host argument is required.\n",
                     eac("add-host", "--app", "defs", "--def", app));
        assertEquals("java.lang.Exception: No host with the ID h9 found in application definition " + app + "\n",
                     eac("add-host", "--app", "defs", "--host", "h9", "--def", app));
        assertEquals("java.lang.Exception: The root XML element of the definition file must be an application or component\n",
                     eac("add-component", "--app", "defs", "--def", file("h.xml", "<host hostID=\"h1\"/>")));
        String unknown = file("unknown.xml", "<widget/>");
        // Only the prefix is checked, because the rest of the message comes from the reader's own
        // exception.
        assertTrue(eac("add-script", "--app", "defs", "--def", unknown).startsWith("java.lang.Exception: Unable to read the definition file " + unknown));
        assertEquals(1, status);
        // None of the failed commands added h1 to the app.
        assertFalse(ok("describe-app", "--app", "defs").contains("h1"));
    }
}
