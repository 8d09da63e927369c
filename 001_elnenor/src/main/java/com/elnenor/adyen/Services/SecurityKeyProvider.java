package com.elnenor.adyen.Services;

import android.content.Context;

import com.elnenor.adyen.Contracts.ICryptoService;
import com.elnenor.adyen.Contracts.IHttpClient;
import com.elnenor.adyen.Contracts.ISecurityKeyProvider;
import com.elnenor.adyen.Models.Common.Config;
import com.elnenor.adyen.Models.Requests.InitializationRequest;
import com.elnenor.adyen.Models.Responses.ElneNorApiTokenResponse;
import com.elnenor.adyen.Models.Security.SecurityKey;
import com.elnenor.adyen.R;
import com.elnenor.common.Cookies.ICookieRepository;
import com.elnenor.common.Json.IJsonConversion;
import com.elnenor.common.Preferences.ISharedPreferenceRepository;
import com.elnenor.common.Startup.IStartupHostNameProvider;
import com.elnenor.loggingmodule.Concretes.Logging;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Provides the key needed to authorise a request to the Adyen payment API
 */

public class SecurityKeyProvider implements ISecurityKeyProvider {
    private static final String COOKIE = "Cookie";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer";

    /**
     * Shared preference names for the JSON initialization request and for the encrypted fallback
     * copy of the last fetched key.
     */
    private static final String INIT_REQUEST_KEY = "ADYEN_INIT_DETAILS";
    private static final String KEY_STORAGE_KEY = "ADYEN_CRYPTO";

    private static String COMPANY_ID_COOKIE_NAME = "CompanyID";

    /**
     * In-memory cache. A key without an identifier counts as missing and is fetched again.
     */
    private SecurityKey securityKey;

    private ICookieRepository cookieRepository;
    private IHttpClient httpClient;
    private IJsonConversion jsonConversion;
    private IStartupHostNameProvider startupHostNameProvider;
    private ICryptoService cryptoService;
    private ISharedPreferenceRepository sharedPreferenceRepository;
    private Context context;

    @Inject
    public SecurityKeyProvider(ICookieRepository cookieRepository,
                               IHttpClient httpClient,
                               IJsonConversion jsonConversion,
                               IStartupHostNameProvider startupHostNameProvider,
                               ICryptoService cryptoService,
                               ISharedPreferenceRepository sharedPreferenceRepository,
                               Context context) {
        this.cookieRepository = cookieRepository;
        this.httpClient = httpClient;
        this.jsonConversion = jsonConversion;
        this.startupHostNameProvider = startupHostNameProvider;
        this.cryptoService = cryptoService;
        this.sharedPreferenceRepository = sharedPreferenceRepository;
        this.context = context;
    }

    @Override
    public SecurityKey getKey() throws Exception {
        // Any failure before a key is fetched, including missing initialization details, falls back
        // to the stored encrypted key.
        if (securityKey == null || securityKey.getKeyIdentifier() == null) {
            boolean fetched = false;
            try {
                final String preferenceKey = sharedPreferenceRepository.getString(INIT_REQUEST_KEY, null);
                if (preferenceKey == null) {
                    throw new UnsupportedOperationException(context.getString(R.string.not_initialized));
                }

                final InitializationRequest request = jsonConversion.fromJson(preferenceKey, InitializationRequest.class);
                final String securityKeyResponse = getFromServer(request);
                // The field is set before the key is stored. A failure while encrypting or saving
                // reaches the catch with the fresh key already in memory, and that key is returned.
                parseAndCacheKey(securityKeyResponse);
                fetched = true;

                // Store the parsed key encrypted so it can be restored if the server is unreachable
                String serializedKey = jsonConversion.toJson(securityKey);
                // The CompanyID cookie value is passed as the encryption key argument, so
                // restoring needs the same cookie that was present when storing.
                String encryptedKey = cryptoService.encrypt(serializedKey, getGuid());

                sharedPreferenceRepository.setString(KEY_STORAGE_KEY, encryptedKey);
            } catch (Exception ee) {
                Logging.d("Exception: " + ee.getMessage());
                if (fetched) {
                    return securityKey;
                }
                Logging.e("Unable to fetch key from server. Retrieving from storage");
                String encryptedSecurity = sharedPreferenceRepository.getString(KEY_STORAGE_KEY, null);
                if (encryptedSecurity != null) {
                    // If the CompanyID cookie is gone, getGuid throws here and that error escapes
                    // instead of SecurityKeyException.
                    String decryptedSecurity = cryptoService.decrypt(encryptedSecurity, getGuid());
                    parseAndCacheKey(decryptedSecurity);
                } else {
                    Logging.e("No stored key available.");
                    // The original fetch error is kept as the cause.
                    throw new SecurityKeyException(context.getString(R.string.no_valid_token_stored), ee);
                }
            }
        }

        return securityKey;
    }

    /**
     * Saves the initialization details, then tries to load a key at once; errors are only logged.
     * getKey does not refetch while a key with an identifier is cached, so new details take effect
     * only once that key is missing.
     */
    @Override
    public void cacheKey(InitializationRequest request) {
        try {
            String preferenceStoredRequest = jsonConversion.toJson(request);
            sharedPreferenceRepository.setString(INIT_REQUEST_KEY, preferenceStoredRequest);
            getKey();
        } catch (Exception e) {
            Logging.e("Attempt to cache security key failed");
            Logging.e(e);
        }
    }

    private void parseAndCacheKey(String data) throws Exception {
        SecurityKey key = jsonConversion.fromJson(data, SecurityKey.class);
        // Unparseable data leaves the previous key in place.
        if (key == null) {
            throw new SecurityKeyException(context.getString(R.string.invalid_security_key));
        }

        securityKey = key;
    }

    /**
     * Posts the ECDLI cookie value to the token URL without terminal certificate checks, then GETs
     * the key from the payments API using the returned token as a bearer. Example: the cookie
     * string "a=1; ECDLI=xyz; b=2" becomes "xyz". If no ECDLI cookie is present the pattern does
     * not match, and the whole cookie string is sent unchanged.
     */
    private String getFromServer(final InitializationRequest initRequest) throws Exception {
        // Build up the full hostname URL of the Till so we can find cookies
        String hostname = startupHostNameProvider.getHostName(context);
        String tillUrl = hostname + "/Till";
        // Lower case is important
        tillUrl = tillUrl.toLowerCase();

        // Get the cookies
        String cookies = cookieRepository.getCookieString(tillUrl);
        // Get the ECDLI cookie. The cookie has the form ECDLI=...;. The regex captures
        // the value between the '=' and the optional ';'
        cookies = cookies.replaceAll("^.*ECDLI=([^;]*).*$", "$1");
        // Build the request body
        String body = "{\"encryptedCompanyInfo\": \"" + cookies + "\"}";

        // Get the token
        String tokenResponse = httpClient.plainPostRequest(initRequest.getTokenUrl(), body, new Config(), null);
        ElneNorApiTokenResponse tokenResponseObj = jsonConversion.fromJson(tokenResponse, ElneNorApiTokenResponse.class);

        // Send the request to the server
        return httpClient.performGet(initRequest.getPaymentsApiUrl(), new Config(), getKeyRequestHeaders(tokenResponseObj.Token));
    }

    private HashMap<String, String> getTokenRequestHeaders(String hostname) {
        // Build up the full hostname URL of the Till so we can find cookies
        String tillUrl = hostname + "/Till";
        // Lower case is important
        tillUrl = tillUrl.toLowerCase();

        HashMap<String, String> headers = new HashMap<>();
        headers.put(COOKIE, cookieRepository.getCookieString(tillUrl));
        headers.put(HttpClient.CONTENT_TYPE, HttpClient.APPLICATION_JSON_TYPE);

        return headers;
    }

    private HashMap<String, String> getKeyRequestHeaders(String token) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(AUTHORIZATION, BEARER + " " + token);
        headers.put(HttpClient.CONTENT_TYPE, HttpClient.APPLICATION_JSON_TYPE);

        return headers;
    }

    /**
     * Returns the CompanyID cookie for the lower-cased Till URL, which is also the encryption key
     * argument for the stored key. Throws SecurityKeyException when that cookie is missing.
     */
    private String getGuid() throws Exception {
        // Get the hostname of this terminal
        String hostname = startupHostNameProvider.getHostName(context);
        // Build up the full hostname URL of the Till so we can find cookies
        String tillUrl = hostname + "/Till";
        // Lower case is important
        tillUrl = tillUrl.toLowerCase();

        // Check for company ID cookie
        if(!cookieRepository.doesCookieExist(COMPANY_ID_COOKIE_NAME, tillUrl)) {
            // Cookie hasn't been set. We can't generate the security key without it
            Logging.e("Company Guid cookie has not been set");
            throw new SecurityKeyException(context.getString(R.string.no_valid_token_stored));
        }

        return cookieRepository.getCookieValue(tillUrl, COMPANY_ID_COOKIE_NAME);
    }
}
