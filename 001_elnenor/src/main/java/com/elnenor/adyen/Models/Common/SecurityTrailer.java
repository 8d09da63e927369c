package com.elnenor.adyen.Models.Common;

/**
 * Carries what a receiver needs besides the cipher text: crypto version, nonce, key identifier,
 * HMAC of the plain text and key version. The byte arrays are stored and returned as given, so
 * changing one afterwards changes the trailer too.
 */
public class SecurityTrailer {

    private int AdyenCryptoVersion;
    private byte[] Nonce;
    private String KeyIdentifier;
    private byte[] Hmac;
    private int KeyVersion;


    public SecurityTrailer(int adyenCryptoVersion, byte[] nonce, String keyIdentifier, byte[] hmac, int keyVersion) {
        this.AdyenCryptoVersion = adyenCryptoVersion;
        this.Nonce = nonce;
        this.KeyIdentifier = keyIdentifier;
        this.Hmac = hmac;
        this.KeyVersion = keyVersion;
    }

    public int getAdyenCryptoVersion() {
        return AdyenCryptoVersion;
    }

    public byte[] getNonce() {
        return Nonce;
    }

    public String getKeyIdentifier() {
        return KeyIdentifier;
    }

    public byte[] getHmac() {
        return Hmac;
    }

    public int getKeyVersion() {
        return KeyVersion;
    }
}
