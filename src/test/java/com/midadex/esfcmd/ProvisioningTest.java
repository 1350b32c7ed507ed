/*
 * Covers the application lifecycle through the command line: defining from --app alone or from a
 * file, describing, listing and removing, and adding, updating and removing hosts, components and
 * scripts. Most tests read back describe-app XML and search for exact attribute text, so they
 * depend on the order and quoting the serializer writes. Each test uses its own application ID
 * because all tests in the class share one server.
 */
package com.midadex.esfcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** define-app, describe-app, remove-app, list-apps and the add, update and remove commands. */
public class ProvisioningTest extends EacCmdTestCase
{
    @Test
    public void defineAppFromAppAloneIsListed() throws Exception
    {
        ok("define-app", "--app", "plain");
        assertTrue(ok("list-apps").contains("plain\n"));
        // An app defined without a file is written as an empty, self-closed application element.
        assertTrue(ok("describe-app", "--app", "plain").contains("<application applicationID=\"plain\"/>"));
    }

    @Test
    public void defineAppFromDefTakesAppOverride() throws Exception
    {
        String def = file("def.xml", "<application applicationID=\"inFile\"><host hostID=\"h1\"/>"
                                     + "<script scriptID=\"s1\" cmd=\"true\" workingDir=\"/tmp\"/></application>");
        // --app wins over the applicationID in the file, so the app is stored as override and
        // inFile is never defined.
        ok("define-app", "--def", def, "--app", "override");
        String xml = ok("describe-app", "--app", "override");
        assertTrue(xml, xml.contains("<application applicationID=\"override\">"));
        assertTrue(xml, xml.contains("<host hostID=\"h1\"/>"));
        assertTrue(xml, xml.contains("<script scriptID=\"s1\" cmd=\"true\" workingDir=\"/tmp\"/>"));
        assertFalse(ok("list-apps").contains("inFile"));
    }

    @Test
    public void describeAppCanonicalOrdersByID() throws Exception
    {
        define("order", "<host hostID=\"b\"/><host hostID=\"a\"/>");
        String plain = ok("describe-app", "--app", "order");
        // Without --canonical, hosts keep definition order, b before a; with --canonical they are
        // sorted by ID, so a comes first.
        assertTrue(plain, plain.indexOf("\"b\"") < plain.indexOf("\"a\""));
        String canonical = ok("describe-app", "--app", "order", "--canonical");
        assertTrue(canonical, canonical.indexOf("\"a\"") < canonical.indexOf("\"b\""));
    }

    @Test
    public void describedAppDefinesAgain() throws Exception
    {
        define("round", "<host hostID=\"h1\"/><component componentID=\"c1\"/>");
        String xml = ok("describe-app", "--app", "round");
        ok("define-app", "--app", "trip", "--def", file("round-out.xml", xml));
        // Describing, redefining from that output and describing again gives the same XML apart
        // from the ID, so describe-app output is itself a valid definition file.
        assertEquals(xml.replace("round", "trip"), ok("describe-app", "--app", "trip"));
    }

    @Test
    public void removeApp() throws Exception
    {
        ok("define-app", "--app", "gone");
        ok("remove-app", "--app", "gone");
        assertFalse(ok("list-apps").contains("gone"));
    }

    @Test
    public void addUpdateAndRemoveHost() throws Exception
    {
        define("hosts", "<host hostID=\"h1\"/>");
        // --host replaces the ID in the file, so host other from host.xml is added as h2.
        ok("add-host", "--app", "hosts", "--host", "h2", "--def", file("host.xml", "<host hostID=\"other\"/>"));
        assertTrue(ok("describe-app", "--app", "hosts").contains("<host hostID=\"h2\"/>"));
        // A whole application file is accepted here, and --host names the host to take from it;
        // the file's ID x plays no part.
        ok("update-host", "--app", "hosts", "--host", "h2", "--def", file("hosts-app.xml",
            "<application applicationID=\"x\"><host hostID=\"h1\"/><host hostID=\"h2\"/></application>"));
        ok("remove-host", "--app", "hosts", "--host", "h1");
        String xml = ok("describe-app", "--app", "hosts");
        assertFalse(xml, xml.contains("\"h1\""));
        assertTrue(xml, xml.contains("\"h2\""));
    }

    @Test
    public void addUpdateAndRemoveComponent() throws Exception
    {
        ok("define-app", "--app", "comps");
        ok("add-component", "--app", "comps", "--def", file("comp.xml", "<component componentID=\"c1\"/>"));
        assertTrue(ok("describe-app", "--app", "comps").contains("<component componentID=\"c1\"/>"));
        ok("start", "--app", "comps", "--comp", "c1");
        // c1 is running, so this update fails with exit 1; with --force it succeeds, the same rule
        // remove-app applies.
        eac("update-component", "--app", "comps", "--def", file("comp.xml", "<component componentID=\"c1\"/>"));
        assertEquals(1, status);
        ok("update-component", "--app", "comps", "--force", "--def", file("comp.xml", "<component componentID=\"c1\"/>"));
        ok("remove-component", "--app", "comps", "--comp", "c1");
        assertFalse(ok("describe-app", "--app", "comps").contains("c1"));
    }

    @Test
    public void addScriptFromDefAndFromCmd() throws Exception
    {
        ok("define-app", "--app", "scripts");
        ok("add-script", "--app", "scripts", "--def", file("script.xml", "<script scriptID=\"s1\" cmd=\"echo one\"/>"));
        // --script after --cmd is part of the command, not a second --script option, because the
        // duplicate check stops at --cmd.
        ok("add-script", "--app", "scripts", "--script", "s2", "--wd", "/tmp", "--log-file", "/tmp/s2.log",
           "--cmd", "echo", "two", "--script");
        String xml = ok("describe-app", "--app", "scripts");
        assertTrue(xml, xml.contains("<script scriptID=\"s1\" cmd=\"echo one\"/>"));
        // Attributes come out as scriptID, cmd, workingDir, logFile. s1 was given no working
        // directory, so it has no workingDir attribute.
        assertTrue(xml, xml.contains("<script scriptID=\"s2\" cmd=\"echo two --script\" workingDir=\"/tmp\" logFile=\"/tmp/s2.log\"/>"));
    }

    @Test
    public void updateAndRemoveScript() throws Exception
    {
        define("upd", "<script scriptID=\"s1\" cmd=\"echo one\"/>");
        // With --cmd, update-script changes only the command; the words after --cmd are joined as
        // "echo new".
        ok("update-script", "--app", "upd", "--script", "s1", "--cmd", "echo", "new");
        assertTrue(ok("describe-app", "--app", "upd").contains("cmd=\"echo new\""));
        // As with hosts, --script replaces the file's ID x, so s1 is updated and no script x is
        // added.
        ok("update-script", "--app", "upd", "--script", "s1", "--def", file("upd-script.xml", "<script scriptID=\"x\" cmd=\"echo file\"/>"));
        assertTrue(ok("describe-app", "--app", "upd").contains("<script scriptID=\"s1\" cmd=\"echo file\"/>"));
        ok("remove-script", "--app", "upd", "--script", "s1");
        assertFalse(ok("describe-app", "--app", "upd").contains("s1"));
    }
}
