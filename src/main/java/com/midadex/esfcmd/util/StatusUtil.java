/*
 * Writes a job status to standard output: the state on one line, then the failure message on the
 * next line, but only when verbose is set and the message is not empty.
 */
package com.midadex.esfcmd.util;

import com.midadex.eac.client.StatusType;

/** Prints the status of a component, script or utility. */
public class StatusUtil
{
    /** Prints the state; verbose adds the failure message when the status has one. */
    public static void print(StatusType status, boolean verbose)
    {
        System.out.println(status.getState());
        if (verbose && !CommandLineHelper.isNullOrEmpty(status.getFailureMessage())) {
            System.out.println(status.getFailureMessage());
        }
    }
}
