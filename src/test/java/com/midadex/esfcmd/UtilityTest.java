package com.midadex.esfcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** ls, delete, mkdir, start-util of each type, stop-util and status-util. */
public class UtilityTest extends EacCmdTestCase
{
    private String dir;

    @Before
    public void defineApp() throws Exception
    {
        define("util", "<host hostID=\"h1\"/><host hostID=\"h2\"/>");
        dir = TMP.newFolder().getPath();
    }

    @Test
    public void mkdirLsAndDelete() throws Exception
    {
        // One mkdir call creates both sub and deeper.
        ok("mkdir", "--app", "util", "--host", "h1", "--dir", dir + "/sub/deeper");
        Files.write(new File(dir, "a.txt").toPath(), "a".getBytes());
        // Files come before directories, each under its own heading, and ls does not descend, so
        // deeper is not listed.
        assertEquals("Files:\n" + dir + "/a.txt\nDirectories:\n" + dir + "/sub\n",
                     ok("ls", "--app", "util", "--host", "h1", "--pattern", dir + "/*"));
        ok("delete", "--app", "util", "--host", "h1", "--pattern", dir + "/*.txt");
        // Once the only file is deleted, the Files heading is left out entirely.
        assertEquals("Directories:\n" + dir + "/sub\n", ok("ls", "--app", "util", "--host", "h1", "--pattern", dir + "/*"));
    }

    @Test
    public void shellRunsInWorkingDir() throws Exception
    {
        ok("start-util", "--type", "shell", "--app", "util", "--host", "h1", "--wd", dir, "--cmd", "touch", "made");
        assertTrue(new File(dir, "made").exists());
    }

    @Test
    public void asyncShellPrintsTokenForStatusAndStop() throws Exception
    {
        // With --async, the --token value is printed, and status-util and stop-util then find the
        // job by it.
        assertEquals("t1\n", ok("start-util", "--type", "shell", "--app", "util", "--token", "t1", "--host", "h1",
                                "--async", "--cmd", "sleep", "30"));
        assertEquals("Running\n", ok("status-util", "--app", "util", "--token", "t1"));
        ok("stop-util", "--app", "util", "--token", "t1");
        assertEquals("NotRunning\n", ok("status-util", "--app", "util", "--token", "t1"));
    }

    @Test
    public void copyRecursive() throws Exception
    {
        new File(dir, "src/sub").mkdirs();
        Files.write(new File(dir, "src/sub/f").toPath(), "x".getBytes());
        // Copying a directory without --recursive ends Failed, which is printed while the exit
        // status stays 0.
        assertEquals("Failed\n", ok("start-util", "--type", "copy", "--app", "util", "--from", "h1", "--to", "h2",
                                    "--src", dir + "/src", "--dest", dir + "/dest"));
        // The quotes are part of the --src word, and the copy still succeeds.
        ok("start-util", "--type", "copy", "--app", "util", "--recursive", "--from", "h1", "--to", "h2",
           "--src", "\"" + dir + "/src\"", "--dest", dir + "/dest");
        assertEquals("x", new String(Files.readAllBytes(new File(dir, "dest/sub/f").toPath())));
    }

    @Test
    public void backupThenRollbackRestoresDirectory() throws Exception
    {
        File data = new File(dir, "data");
        data.mkdir();
        Files.write(new File(data, "f").toPath(), "old".getBytes());
        ok("start-util", "--type", "backup", "--app", "util", "--host", "h1", "--dir", data.getPath());
        Files.write(new File(data, "f").toPath(), "new".getBytes());
        // MOVE in capitals is accepted as a method. After the move, data is gone, and --backups 1
        // means data.2 must not exist.
        ok("start-util", "--type", "backup", "--app", "util", "--host", "h1", "--dir", data.getPath(),
           "--method", "MOVE", "--backups", "1");
        assertFalse(data.exists());
        assertFalse(new File(dir, "data.2").exists());
        // Rollback brings back the latest backup, the moved copy holding new.
        ok("start-util", "--type", "rollback", "--app", "util", "--host", "h1", "--dir", data.getPath());
        assertEquals("new", new String(Files.readAllBytes(new File(data, "f").toPath())));
    }
}
