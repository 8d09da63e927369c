/*
 * Defines two encryption styles. One wraps text in a secured message, with a header and a trailer
 * built from a key record. The other works from a bare passphrase and exchanges plain strings, so
 * the caller must pass the same passphrase on both sides.
 */
package com.elnenor.adyen.Contracts;

import com.elnenor.adyen.Models.Common.MessageHeader;
import com.elnenor.adyen.Models.Common.SaleToPOISecuredMessage;
import com.elnenor.adyen.Models.Security.SecurityKey;

public interface ICryptoService {

    SaleToPOISecuredMessage encrypt(String stringToEncrypt, MessageHeader header, SecurityKey securityKey) throws Exception;

    String decrypt(SaleToPOISecuredMessage secureMessage, SecurityKey keyParameters) throws Exception;

    String encrypt(String stringToEncrypt, String passphrase) throws Exception;

    String decrypt(String stringToDecrypt, String passphrase) throws Exception;
}
