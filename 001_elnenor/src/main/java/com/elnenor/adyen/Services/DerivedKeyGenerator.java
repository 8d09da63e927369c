/*
 * Stretches a passphrase with PBKDF2-HMAC-SHA1, a fixed salt and 4000 iterations into 80 bytes. It
 * then splits those bytes into the cipher key, HMAC key and IV that CryptoService uses. The output
 * depends only on the passphrase, so every side holding it derives identical material.
 */
package com.elnenor.adyen.Services;

import com.elnenor.adyen.Contracts.IDerivedKeyGenerator;
import com.elnenor.adyen.Models.Security.DerivedKey;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.inject.Inject;

public class DerivedKeyGenerator implements IDerivedKeyGenerator {

    /**
     * Changing the algorithm, SALT or ITERATIONS changes every derived key, so messages made with
     * the old values no longer decrypt.
     */
    private static final String KEY_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String SALT = "AdyenNexoV1Salt";
    private static final int ITERATIONS = 4000;

    @Inject
    public DerivedKeyGenerator() {}

    @Override
    public DerivedKey deriveKeyMaterial(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // (32 + 32 + 16) * 8 = 640 bits, which is 80 bytes, exactly what readKeyData slices.
        int keyLength = (32 + 32 + 16) * 8;   // cipher key, hmac key and iv, in bits
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM);
        KeySpec spec = new PBEKeySpec(key.toCharArray(), SALT.getBytes(), ITERATIONS, keyLength);
        byte[] pbkdf2 = factory.generateSecret(spec).getEncoded();
        return readKeyData(pbkdf2);
    }

    private DerivedKey readKeyData(byte[] pbkdf2) {
        // Bytes 0 to 31 form the cipher key, 32 to 63 the HMAC key and 64 to 79 the IV, and this
        // order must match on every side.
        byte[] cipherKey = Arrays.copyOfRange(pbkdf2, 0, 32);
        byte[] hmacKey = Arrays.copyOfRange(pbkdf2, 32, 64);
        byte[] iv = Arrays.copyOfRange(pbkdf2, 64, 80);

        return new DerivedKey(cipherKey, hmacKey, iv);
    }
}
