package com.elnenor.adyen.Models.Security;

/**
 * Key material derived from a passphrase: the AES cipher key, the HMAC key and the IV.
 */
public class DerivedKey {
    private byte[] CipherKey;
    private byte[] HmacKey;
    private byte[] Iv;

    public DerivedKey(byte[] cipherKey, byte[] hmacKey, byte[] iv) {
        CipherKey = cipherKey;
        HmacKey = hmacKey;
        Iv = iv;
    }

    public byte[] getCipherKey() {
        return CipherKey;
    }

    public byte[] getHmacKey() {
        return HmacKey;
    }

    public byte[] getIv() {
        return Iv;
    }
}
