/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public enum StateType
{
    Running, NotRunning, Failed;

    public String getValue() { return name(); }

    public static StateType fromString(String value) { return valueOf(value); }
}
