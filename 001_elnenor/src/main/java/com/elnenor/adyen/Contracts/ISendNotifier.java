/*
 * Is called back once a request has been sent, and may throw InterruptedException.
 */
package com.elnenor.adyen.Contracts;

public interface ISendNotifier {
    void onRequestSent() throws InterruptedException;
}
