/*
 * Is a checked exception for HTTP failures that can carry a status code, the response headers and
 * the response body. The code stays 0 and the other two stay null unless a constructor sets them.
 */
package com.elnenor.adyen.Exceptions;

import java.util.List;
import java.util.Map;

public class HTTPClientException extends Exception {
    private int code = 0;

    private Map<String, List<String>> responseHeaders = null;
    private String responseBody = null;

    public HTTPClientException(String message, Throwable e) {
        super(message, e);
    }

    public HTTPClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HTTPClientException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody) {
        // Delegates so that the code and message are set in one place before the extra fields are
        // added.
        this(code, message);
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }
}
