/*
 * Supplies one certificate on request, and getCert may throw any checked exception.
 */
package com.elnenor.adyen.Contracts;

import java.security.cert.Certificate;

public interface ICertProvider {
    Certificate getCert() throws Exception;
}
