/*
 * Is the key record for CryptoService. The passphrase feeds key derivation, while the identifier,
 * key version and crypto version are copied into each trailer. The boxed Integer fields may be
 * null, and CryptoService's validation rejects that.
 */
package com.elnenor.adyen.Models.Security;

public class SecurityKey {
    private String Passphrase;
    private String KeyIdentifier;
    private Integer KeyVersion;
    private Integer AdyenCryptoVersion;

    public SecurityKey(String passphrase, String keyIdentifier, Integer keyVersion, Integer adyenCryptoVersion) {
        Passphrase = passphrase;
        KeyIdentifier = keyIdentifier;
        KeyVersion = keyVersion;
        AdyenCryptoVersion = adyenCryptoVersion;
    }

    public String getPassphrase() {
        return Passphrase;
    }

    public String getKeyIdentifier() {
        return KeyIdentifier;
    }

    public Integer getKeyVersion() {
        return KeyVersion;
    }

    public Integer getAdyenCryptoVersion() {
        return AdyenCryptoVersion;
    }
}
