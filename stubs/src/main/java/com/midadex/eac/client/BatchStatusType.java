/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

/** The status of a batch job, such as a script or a utility, which ends by itself. */
public class BatchStatusType extends StatusType
{
    public BatchStatusType() { }

    public BatchStatusType(StateType state, String failureMessage) { super(state, failureMessage); }
}
