/*
 * Signals a missing or wrong command line; main catches it to print usage.
 */
package com.midadex.esfcmd;

public class UsageException extends Exception {

    public UsageException() { super(); }

    public UsageException(String msg) { super(msg); }

}
