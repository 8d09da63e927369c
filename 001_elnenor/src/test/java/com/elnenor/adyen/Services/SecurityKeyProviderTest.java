/*
 * Drives SecurityKeyProvider with in-memory parts: a Gson-backed JSON converter, a HashMap
 * preference store, a fixed cookie repository, a host name provider returning HOST, and a real
 * crypto service. cacheKey must read the company cookies, send the encrypted company info to
 * KeyServiceStandIn, keep the returned key, and store it encrypted in preferences. getKey then
 * answers from memory or, in a new provider, from that store. The preference map belongs to the
 * test instance, so providers made within one test share it, and each test starts with it empty.
 */
package com.elnenor.adyen.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.elnenor.adyen.Contracts.ICryptoService;
import com.elnenor.adyen.Contracts.IHttpClient;
import com.elnenor.adyen.Models.Requests.InitializationRequest;
import com.elnenor.adyen.Models.Security.SecurityKey;
import com.elnenor.adyen.R;
import com.elnenor.common.Cookies.ICookieRepository;
import com.elnenor.common.Json.IJsonConversion;
import com.elnenor.common.Preferences.ISharedPreferenceRepository;
import com.elnenor.stubs.KeyServiceStandIn;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecurityKeyProviderTest {
    /**
     * With HOST in mixed case, the tests pass only if the provider lower-cases it and appends
     * /till to reach TILL, the one URL the cookie checks answer for.
     */
    private static final String HOST = "https://Till.Example.com";
    private static final String TILL = "https://till.example.com/till";
    /**
     * The JSON keys match SecurityKey's fields, so Gson can rebuild a SecurityKey from this text
     * and from the stored copy.
     */
    private static final String KEY_JSON =
            "{\"Passphrase\":\"terminal-passphrase\",\"KeyIdentifier\":\"KeyId7\",\"KeyVersion\":3,\"AdyenCryptoVersion\":1}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private final Map<String, String> preferences = new HashMap<>();
    private final ICryptoService crypto = CryptoService_Factory.create(() -> context, DerivedKeyGenerator_Factory.create()::get).get();

    private final IJsonConversion json = new IJsonConversion() {
        public <T> T fromJson(String text, Class<T> type) {
            return gson.fromJson(text, type);
        }
        public String toJson(Object object) {
            return gson.toJson(object);
        }
    };
    private final ISharedPreferenceRepository preferenceRepository = new ISharedPreferenceRepository() {
        public String getString(String key, String defaultValue) {
            return preferences.getOrDefault(key, defaultValue);
        }
        public void setString(String key, String value) {
            preferences.put(key, value);
        }
    };
    // The till's cookies, kept under the lower-cased Till URL: the encrypted company info and the company's id
    private final ICookieRepository cookies = new ICookieRepository() {
        public String getCookieString(String url) {
            return url.equals(TILL) ? "lang=en; ECDLI=encrypted-company-info; CompanyID=company-guid" : "";
        }
        public boolean doesCookieExist(String name, String url) {
            return url.equals(TILL) && (name.equals("ECDLI") || name.equals("CompanyID"));
        }
        // Unlike the other two lookups, this one ignores the URL and picks by name alone.
        public String getCookieValue(String url, String name) {
            return name.equals("CompanyID") ? "company-guid" : "encrypted-company-info";
        }
    };

    private SecurityKeyProvider provider() {
        // Only the context provider is given; the mode, certificate and validator providers are
        // null, and the calls made in these tests run without them.
        IHttpClient http = HttpClient_Factory.create(() -> null, () -> null, () -> context, () -> null).get();
        // The host name provider is a lambda returning HOST for any Context.
        return SecurityKeyProvider_Factory.create(() -> cookies, () -> http, () -> json, () -> ctx -> HOST,
                () -> crypto, () -> preferenceRepository, () -> context).get();
    }

    private InitializationRequest request(KeyServiceStandIn service) {
        // Gson fills paymentsApiUrl and tokenUrl from the service and authUrl from HOST; the JSON
        // keys must match the class's field names.
        return gson.fromJson("{\"paymentsApiUrl\":\"" + service.keyUrl() + "\",\"tokenUrl\":\"" + service.tokenUrl()
                + "\",\"authUrl\":\"" + HOST + "/auth\"}", InitializationRequest.class);
    }

    private static void assertTerminalKey(SecurityKey key) {
        assertEquals("terminal-passphrase", key.getPassphrase());
        assertEquals("KeyId7", key.getKeyIdentifier());
        assertEquals(Integer.valueOf(3), key.getKeyVersion());
        assertEquals(Integer.valueOf(1), key.getAdyenCryptoVersion());
    }

    @Test
    public void cacheKeyLoadsAndStoresTheKey() throws Exception {
        try (KeyServiceStandIn service = new KeyServiceStandIn(KEY_JSON)) {
            SecurityKeyProvider provider = provider();

            provider.cacheKey(request(service));

            // The service must have received the ECDLI cookie's value as the company info.
            assertEquals("encrypted-company-info", service.lastCompanyInfo);
            assertTerminalKey(provider.getKey());
            // Exactly one key request for the one cacheKey call.
            assertEquals(1, service.keyRequests.get());
            // The entry under ADYEN_CRYPTO is the key as JSON, encrypted with the CompanyID
            // cookie's value as the passphrase.
            assertTerminalKey(gson.fromJson(crypto.decrypt(preferences.get("ADYEN_CRYPTO"), "company-guid"), SecurityKey.class));
        }
    }

    @Test
    public void storedKeyIsRestoredWhenTheServiceIsGone() throws Exception {
        try (KeyServiceStandIn service = new KeyServiceStandIn(KEY_JSON)) {
            // The service closes at the end of this block, so the next getKey cannot fetch the key
            // from it.
            provider().cacheKey(request(service));
        }

        // A new provider holds no key in memory and must rebuild it from the shared preference
        // map.
        assertTerminalKey(provider().getKey());
    }

    @Test
    public void nothingStoredRaisesSecurityKeyException() {
        // A fresh test instance has empty preferences and has cached no key.
        SecurityKeyException error = assertThrows(SecurityKeyException.class, () -> provider().getKey());

        // The outer message says nothing valid is stored, and its cause carries not_initialized.
        assertEquals(context.getString(R.string.no_valid_token_stored), error.getMessage());
        assertEquals(context.getString(R.string.not_initialized), error.getCause().getMessage());
    }
}
