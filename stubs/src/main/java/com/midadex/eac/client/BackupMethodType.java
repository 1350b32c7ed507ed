/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public enum BackupMethodType
{
    Copy, Move;

    public String getValue() { return name(); }

    public static BackupMethodType fromString(String value) { return valueOf(value); }
}
