package com.midadex.esfcmd;

import static org.junit.Assert.assertEquals;

import com.midadex.eac.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in EAC server on a free port and runs eaccmd as a user does: Main in a child
 * JVM, reading what it prints and its exit status.
 */
public abstract class EacCmdTestCase
{
    /**
     * As a class rule, the folder is created before startServer and deleted after stopServer, and
     * it lasts across all tests of the class.
     */
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    private static SimpleAxisServer s_Server;
    protected static String s_HostPort;

    /** The exit status of the last run. */
    protected int status;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the server bind any free port. The chosen port is read back from its socket,
        // so test runs never compete for a fixed port.
        s_Server = StandInServer.start(0);
        s_HostPort = "localhost:" + s_Server.getServerSocket().getLocalPort();
    }

    @AfterClass
    public static void stopServer()
    {
        s_Server.stop();
    }

    /** Runs eaccmd in dir, which may hold an eaccmd.properties file. */
    protected String runIn(File dir, String... args) throws Exception
    {
        // Under Surefire the test class path is in surefire.test.class.path, which java.class.path
        // may lack when Surefire starts the JVM from a manifest-only jar; elsewhere
        // java.class.path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", classPath, Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Standard error is discarded, so tests see only standard output; the /dev/null path ties
        // this helper to Unix-like systems.
        Process process = new ProcessBuilder(cmd).directory(dir).redirectError(Redirect.to(new File("/dev/null"))).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is read to the end before waitFor, so a child that prints more than the pipe
        // buffer holds cannot block while the parent waits.
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        status = process.waitFor();
        return out.toString("UTF-8");
    }

    /** Runs eaccmd host:port args. */
    protected String eac(String... args) throws Exception
    {
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        // The host:port goes first, as in eaccmd host:port <cmd>.
        all.add(0, s_HostPort);
        return runIn(TMP.getRoot(), all.toArray(new String[0]));
    }

    /** Runs eaccmd host:port args and checks that it succeeded. */
    protected String ok(String... args) throws Exception
    {
        String out = eac(args);
        // The output is the assertion message, so a failure shows what eaccmd printed.
        assertEquals(out, 0, status);
        return out;
    }

    /** Writes a file in the temporary folder and returns its path. */
    protected static String file(String name, String text) throws Exception
    {
        File file = new File(TMP.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.getPath();
    }

    /** Defines an application from XML that holds hosts, components and scripts. */
    protected void define(String app, String content) throws Exception
    {
        // The definition is written to <app>.xml in TMP inside an application element with no ID,
        // and --app supplies the ID.
        ok("define-app", "--app", app, "--def", file(app + ".xml", "<application>" + content + "</application>"));
    }
}
