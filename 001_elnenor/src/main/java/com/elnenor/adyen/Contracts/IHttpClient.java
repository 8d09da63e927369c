package com.elnenor.adyen.Contracts;

import com.elnenor.adyen.Models.Common.Config;

import java.util.HashMap;

/**
 * Every request method declares Exception, so callers must expect any failure type from the
 * transport.
 */
public interface IHttpClient {

    /**
     * Aborts whichever request is running. It declares no checked exception, so it cannot report a
     * failure to the caller.
     */
    void cancelInProgressRequest();

    /**
     * Send a json encoded object and return the response
     * @param url The full url to send to
     * @param jObjectToSend The object to send as Json
     * @param config Connection and read timeouts for the request
     * @return returns the response from the API
     */
    String request(String url, String jObjectToSend, Config config) throws Exception;

    /**
     * Send a json encoded object and return the response
     * @param url The full url to send to
     * @param jObjectToSend The object to send as Json
     * @param config Connection and read timeouts for the request
     * @param notifier A notification to send back once the request as been established
     * @return returns the response from the API
     */
    String request(String url, String jObjectToSend, Config config, ISendNotifier notifier) throws Exception;

    /**
     * Send a json encoded object using POST and return the raw response string
     * @param url The full url to send to
     * @param jObjectToSend The object to send as Json
     * @param config Connection and read timeouts for the request
     * @param notifier A notification to send back once the request as been established
     * @return returns the response from the API
     */
    String plainPostRequest(String url, String jObjectToSend, Config config, ISendNotifier notifier) throws Exception;

    /**
     * Performs a GET request returning the response
     * @param url The full url to send to
     * @param config Connection and read timeouts for the request
     * @return returns the response from the API
     */
    String performGet(String url, Config config, HashMap<String, String> headers) throws Exception;
}
