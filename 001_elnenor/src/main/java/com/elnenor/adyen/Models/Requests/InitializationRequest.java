/*
 * Is a read-only holder of the payments API, auth and token URLs, each of which stays null unless
 * its field gets assigned.
 */
package com.elnenor.adyen.Models.Requests;

public class InitializationRequest {
    private String paymentsApiUrl;
    private String authUrl;
    private String tokenUrl;

    public String getPaymentsApiUrl() {
        return paymentsApiUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }
}
