/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class StatusType
{
    private StateType state;
    private String failureMessage;

    public StatusType() { }

    public StatusType(StateType state, String failureMessage)
    {
        this.state = state;
        this.failureMessage = failureMessage;
    }

    public StateType getState() { return state; }
    public void setState(StateType state) { this.state = state; }
    public String getFailureMessage() { return failureMessage; }
    public void setFailureMessage(String failureMessage) { this.failureMessage = failureMessage; }
}
