package com.elnenor.adyen.Models.Common;

/**
 * Connection and read timeouts for an HTTP request.
 */
public class Config {
    private int ConnectionTimeoutMillis = 30000;
    private int ReadTimeoutMillis = 60000;

    public int getConnectionTimeoutMillis() {
        return ConnectionTimeoutMillis;
    }

    public int getReadTimeoutMillis() {
        return ReadTimeoutMillis;
    }
}
