/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class ProvisioningWarningType
{
    private String message;

    public ProvisioningWarningType() { }

    public ProvisioningWarningType(String message)
    {
        this.message = message;
    }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
