/*
 * Decides whether an X509 certificate is acceptable for the given Environment, returning true to
 * accept it.
 */
package com.elnenor.adyen.Contracts;

import com.elnenor.adyen.Constants.Environment;

import java.security.cert.X509Certificate;

public interface ITerminalCommonNameValidator {
    boolean validateCertificate(X509Certificate cert, Environment environment);
}
