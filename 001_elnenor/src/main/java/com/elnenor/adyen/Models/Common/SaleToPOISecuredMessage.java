/*
 * Bundles a message header, the Base64 cipher text and the trailer needed to check and decrypt it.
 * CryptoService.encrypt builds one, and CryptoService.decrypt reads the blob and trailer back.
 */
package com.elnenor.adyen.Models.Common;

public class SaleToPOISecuredMessage {
    private MessageHeader MessageHeader;
    private String NexoBlob;
    private SecurityTrailer SecurityTrailer;

    public SaleToPOISecuredMessage(MessageHeader header, String nexoBlob, SecurityTrailer securityTrailer) {
        this.MessageHeader = header;
        this.NexoBlob = nexoBlob;
        this.SecurityTrailer = securityTrailer;
    }

    public String getNexoBlob() {
        return NexoBlob;
    }

    public SecurityTrailer getSecurityTrailer() {
        return SecurityTrailer;
    }
}
