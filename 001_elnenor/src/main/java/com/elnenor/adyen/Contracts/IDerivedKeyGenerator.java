/*
 * Turns a passphrase into key material, and may fail when the derivation algorithm or key spec is
 * unavailable or rejected.
 */
package com.elnenor.adyen.Contracts;

import com.elnenor.adyen.Models.Security.DerivedKey;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public interface IDerivedKeyGenerator {

    DerivedKey deriveKeyMaterial(String passphrase) throws NoSuchAlgorithmException, InvalidKeySpecException;
}
