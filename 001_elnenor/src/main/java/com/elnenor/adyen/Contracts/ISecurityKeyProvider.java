/*
 * Hands out a SecurityKey through getKey and takes an InitializationRequest through cacheKey.
 */
package com.elnenor.adyen.Contracts;

import com.elnenor.adyen.Models.Requests.InitializationRequest;
import com.elnenor.adyen.Models.Security.SecurityKey;

public interface ISecurityKeyProvider {
    SecurityKey getKey() throws Exception;
    void cacheKey(InitializationRequest request);
}
