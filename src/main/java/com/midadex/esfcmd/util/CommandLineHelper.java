/*
 * Reads the command-line word list and the settings in eaccmd.properties in the current working
 * directory. The properties load once, lazily, into a process-wide instance. The static helpers
 * work on the raw list, where an option is a word starting with -- and its value is the next word.
 * checkForUnknownArgs and checkForDuplicateArgs reject bad command lines with UsageException, and
 * getCmd turns every word after --cmd into the command text.
 */
package com.midadex.esfcmd.util;

import com.midadex.esfcmd.UsageException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.axis.types.UnsignedShort;

/**
 * Reads the command line and the eaccmd.properties file in the working directory.
 */
public class CommandLineHelper
{
    /** Every option that Main's usage text lists. */
    private static final Set<String> KNOWN_ARGS = new HashSet<String>(Arrays.asList(
        "--async", "--verbose", "--app", "--def", "--canonical", "--force", "--comp", "--host",
        "--script", "--wd", "--log-file", "--cmd", "--flag", "--pattern", "--dir", "--type",
        "--token", "--recursive", "--from", "--to", "--src", "--dest", "--method", "--backups"));

    private static CommandLineHelper s_Instance;

    private final Properties m_Properties = new Properties();

    private CommandLineHelper() throws IOException
    {
        File file = new File("eaccmd.properties");
        // A missing file is not an error. The properties stay empty, and required values then fail
        // in getRequiredPropertyValue.
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                m_Properties.load(in);
            }
            finally {
                // Closed in finally so the stream is released even when load throws on malformed
                // input; that exception still reaches the caller of getInstance.
                in.close();
            }
        }
    }

    /** The helper holding eaccmd.properties, read once. */
    public static synchronized CommandLineHelper getInstance() throws IOException
    {
        // synchronized ensures that concurrent first calls create only one instance. If the
        // constructor throws, s_Instance stays null, and a later call reads the file again.
        if (s_Instance == null) {
            s_Instance = new CommandLineHelper();
        }
        return s_Instance;
    }

    public Properties getProperties()
    {
        return m_Properties;
    }

    public String getRequiredPropertyValue(String key, String label) throws UsageException
    {
        String value = m_Properties.getProperty(key);
        // A key present with an empty value counts as missing. A value of only spaces passes this
        // check and comes back as an empty string after trim.
        if (isNullOrEmpty(value)) {
            throw new UsageException("Required property <" + label + "> is missing from eaccmd.properties");
        }
        return value.trim();
    }

    /** True for host:port, where port is a number. */
    public static boolean isHostPort(String arg)
    {
        // The host may hold anything except colons and whitespace, and the port must be digits
        // only. So localhost:8888 matches, while localhost, :8888, host:8a and a host containing
        // colons do not.
        return arg.matches("[^:\\s]+:\\d+");
    }

    public static String getHost(String hostPort)
    {
        // Cuts at the last colon, so localhost:8888 gives localhost. Call this only on strings
        // that passed isHostPort: with no colon, lastIndexOf gives -1 and substring throws.
        return hostPort.substring(0, hostPort.lastIndexOf(':'));
    }

    public static UnsignedShort getPort(String hostPort)
    {
        // The text after the last colon goes to UnsignedShort unchanged; for localhost:8888 that
        // is 8888.
        return new UnsignedShort(hostPort.substring(hostPort.lastIndexOf(':') + 1));
    }

    public static boolean hasArg(String name, List<String> args)
    {
        return args.contains(name);
    }

    /** The word after the option, or null when the option or its value is absent. */
    public static String getArgValue(String name, List<String> args)
    {
        int i = args.indexOf(name);
        // Only the first occurrence counts, and the next word is returned even if it is itself an
        // option: in [--app, --def, x], --app yields --def.
        return (i < 0 || i + 1 >= args.size()) ? null : args.get(i + 1);
    }

    public static String getRequiredArgValue(String name, List<String> args, String label) throws UsageException
    {
        String value = getArgValue(name, args);
        // An empty-string value is treated like an absent one.
        if (isNullOrEmpty(value)) {
            throw new UsageException("Required argument <" + label + "> is missing");
        }
        return value;
    }

    public static boolean isNullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /** All words after --cmd, joined by spaces; null without --cmd. */
    public static String getCmd(List<String> args)
    {
        int i = args.indexOf("--cmd");
        if (i < 0) {
            return null;
        }
        StringBuilder cmd = new StringBuilder();
        // Words that start with -- are kept too, so --cmd echo two --script gives "echo two
        // --script". A --cmd with nothing after it gives an empty string, not null.
        for (String word : args.subList(i + 1, args.size())) {
            cmd.append(cmd.length() == 0 ? "" : " ").append(word);
        }
        return cmd.toString();
    }

    public static void checkForUnknownArgs(List<String> args) throws UsageException
    {
        for (String arg : args) {
            // Words after --cmd are checked as well. A command word such as --x is rejected, while
            // --script passes because it is a known option.
            if (arg.startsWith("--") && !KNOWN_ARGS.contains(arg)) {
                throw new UsageException("Unknown argument: " + arg);
            }
        }
    }

    /** An option given twice is an error; the words after --cmd belong to the command. */
    public static void checkForDuplicateArgs(List<String> args) throws UsageException
    {
        Set<String> seen = new HashSet<String>();
        for (String arg : args) {
            // add returns false for a word already seen. The --cmd test comes after it, so --cmd
            // itself is counted and nothing after it is.
            if (arg.startsWith("--") && !seen.add(arg)) {
                throw new UsageException("Duplicate argument: " + arg);
            }
            if (arg.equals("--cmd")) {
                return;
            }
        }
    }
}
