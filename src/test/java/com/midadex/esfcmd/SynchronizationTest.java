/*
 * Checks the flag commands, each on its own app. set-flag prints true when it creates the flag and
 * false when the flag already exists, and list-flags prints one flag per line.
 */
package com.midadex.esfcmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** set-flag, remove-flag, remove-all-flags and list-flags. */
public class SynchronizationTest extends EacCmdTestCase
{
    @Test
    public void setFlagTellsWhetherItSetTheFlag() throws Exception
    {
        ok("define-app", "--app", "flags");
        assertEquals("true\n", ok("set-flag", "--app", "flags", "--flag", "f2"));
        assertEquals("false\n", ok("set-flag", "--app", "flags", "--flag", "f2"));
        ok("set-flag", "--app", "flags", "--flag", "f1");
        // f1 is listed before f2 even though f2 was set first.
        assertEquals("f1\nf2\n", ok("list-flags", "--app", "flags"));
    }

    @Test
    public void removeFlagAndRemoveAllFlags() throws Exception
    {
        ok("define-app", "--app", "unflag");
        ok("set-flag", "--app", "unflag", "--flag", "f1");
        ok("set-flag", "--app", "unflag", "--flag", "f2");
        ok("remove-flag", "--app", "unflag", "--flag", "f1");
        assertEquals("f2\n", ok("list-flags", "--app", "unflag"));
        ok("remove-all-flags", "--app", "unflag");
        // With no flags, list-flags prints nothing and still exits 0.
        assertEquals("", ok("list-flags", "--app", "unflag"));
    }
}
