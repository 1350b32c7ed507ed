package com.midadex.esfcmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** start, stop and status of components and scripts. */
public class ControlTest extends EacCmdTestCase
{
    @Test
    public void startStopAndStatusOfComponent() throws Exception
    {
        define("comp", "<component componentID=\"c1\"/>");
        assertEquals("NotRunning\n", ok("status", "--app", "comp", "--comp", "c1"));
        // A successful component start prints nothing.
        assertEquals("", ok("start", "--app", "comp", "--comp", "c1"));
        assertEquals("Running\n", ok("status", "--app", "comp", "--comp", "c1"));
        ok("stop", "--app", "comp", "--comp", "c1");
        assertEquals("NotRunning\n", ok("status", "--app", "comp", "--comp", "c1"));
    }

    @Test
    public void startWaitsForScript() throws Exception
    {
        // The &gt;&gt; entities become >> once the XML is parsed, so the script appends done to
        // out in the temporary folder.
        define("wait", "<script scriptID=\"s1\" cmd=\"sleep 1; echo done &gt;&gt; out\" workingDir=\"" + TMP.getRoot() + "\"/>");
        assertEquals("", ok("start", "--app", "wait", "--script", "s1"));
        // NotRunning, and the out file read next, show that the script had already finished when
        // start returned.
        assertEquals("NotRunning\n", ok("status", "--app", "wait", "--script", "s1"));
        assertEquals("done\n", new String(java.nio.file.Files.readAllBytes(TMP.getRoot().toPath().resolve("out")), "UTF-8"));
    }

    @Test
    public void asyncStartAndStopOfScript() throws Exception
    {
        define("async", "<script scriptID=\"s1\" cmd=\"sleep 30\"/>");
        ok("start", "--app", "async", "--script", "s1", "--async");
        assertEquals("Running\n", ok("status", "--app", "async", "--script", "s1"));
        ok("stop", "--app", "async", "--script", "s1");
        assertEquals("NotRunning\n", ok("status", "--app", "async", "--script", "s1"));
    }

    @Test
    public void waitedStartThatFailsPrintsFailed() throws Exception
    {
        define("fail", "<script scriptID=\"s1\" cmd=\"exit 3\"/>");
        // A failing waited start still exits 0 (ok asserts this); the failure shows only in the
        // printed state.
        assertEquals("Failed\n", ok("start", "--app", "fail", "--script", "s1"));
        // Only --verbose adds the failure message line after the state.
        assertEquals("Failed\nThe command exited with code 3\n", ok("status", "--app", "fail", "--script", "s1", "--verbose"));
    }
}
