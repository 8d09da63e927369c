/*
 * Exercises ICryptoService in two forms. The first is the secured message: a header, a Base64
 * blob, and a trailer holding the key identifier, versions, nonce and HMAC. The second is a bare
 * Base64 string locked by a passphrase alone. Each test builds its own service through the
 * factories with the Robolectric context. The error tests compare exception messages with the
 * app's string resources, so changing those resources or the thrown text changes what passes.
 */
package com.elnenor.adyen.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.Base64;

import com.elnenor.adyen.Contracts.ICryptoService;
import com.elnenor.adyen.Models.Common.MessageHeader;
import com.elnenor.adyen.Models.Common.SaleToPOISecuredMessage;
import com.elnenor.adyen.Models.Common.SecurityTrailer;
import com.elnenor.adyen.Models.Security.SecurityKey;
import com.elnenor.adyen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoServiceTest {
    private static final String TEXT = "{\"SaleToPOIRequest\":{\"PaymentRequest\":{\"Amount\":12.5}}}";
    private static final SecurityKey KEY = new SecurityKey("secret-passphrase", "KeyId1", 1, 1);
    private static final MessageHeader HEADER = new MessageHeader("3.0", "Service", "Payment", "Request", "123", "Till1", "Terminal1");

    private final Context context = RuntimeEnvironment.getApplication();
    private final ICryptoService crypto = CryptoService_Factory.create(() -> context, DerivedKeyGenerator_Factory.create()::get).get();

    @Test
    public void securedMessageReadsBackWithItsTrailer() throws Exception {
        SaleToPOISecuredMessage message = crypto.encrypt(TEXT, HEADER, KEY);

        SecurityTrailer trailer = message.getSecurityTrailer();
        assertEquals("KeyId1", trailer.getKeyIdentifier());
        assertEquals(1, trailer.getKeyVersion());
        assertEquals(1, trailer.getAdyenCryptoVersion());
        // The trailer must carry a 16-byte nonce and a 32-byte HMAC. Decrypt must then accept the
        // message and give back TEXT unchanged.
        assertEquals(16, trailer.getNonce().length);
        assertEquals(32, trailer.getHmac().length);
        assertEquals(TEXT, crypto.decrypt(message, KEY));
    }

    @Test
    public void changedHmacOrBlobIsRefused() throws Exception {
        SaleToPOISecuredMessage message = crypto.encrypt(TEXT, HEADER, KEY);
        SecurityTrailer trailer = message.getSecurityTrailer();

        // Cloning means only this copy is altered and the original message's trailer stays intact.
        // Flipping the low bit of byte 5 yields an HMAC that can no longer match.
        byte[] hmac = trailer.getHmac().clone();
        hmac[5] ^= 1;
        SaleToPOISecuredMessage badHmac = new SaleToPOISecuredMessage(HEADER, message.getNexoBlob(),
                new SecurityTrailer(1, trailer.getNonce(), "KeyId1", hmac, 1));
        Exception refused = assertThrows(Exception.class, () -> crypto.decrypt(badHmac, KEY));
        // An HMAC mismatch must surface with exactly the hmac_validation_failed text.
        assertEquals(context.getString(R.string.hmac_validation_failed), refused.getMessage());

        // Keeps the good trailer but flips one bit at byte 3 of the decoded blob, so the cipher
        // text no longer fits its HMAC. Here any exception is enough.
        byte[] blob = Base64.decode(message.getNexoBlob(), Base64.DEFAULT);
        blob[3] ^= 1;
        SaleToPOISecuredMessage badBlob = new SaleToPOISecuredMessage(HEADER,
                Base64.encodeToString(blob, Base64.DEFAULT), trailer);
        assertThrows(Exception.class, () -> crypto.decrypt(badBlob, KEY));

        // Same identifier and versions but a different passphrase must also be refused.
        SecurityKey otherKey = new SecurityKey("other-passphrase", "KeyId1", 1, 1);
        assertThrows(Exception.class, () -> crypto.decrypt(message, otherKey));
    }

    @Test
    public void incompleteKeysAreRefused() throws Exception {
        String invalid = context.getString(R.string.invalid_security_key);
        // A real secured message is made with the valid KEY first, so each decrypt check below
        // gets a well-formed message and only the key is wrong.
        SaleToPOISecuredMessage message = crypto.encrypt(TEXT, HEADER, KEY);
        // One null key, then one key per missing part: empty passphrase, null passphrase, null
        // identifier, null key version, null crypto version.
        SecurityKey[] keys = {
                null,
                new SecurityKey("", "KeyId1", 1, 1),
                new SecurityKey(null, "KeyId1", 1, 1),
                new SecurityKey("secret-passphrase", null, 1, 1),
                new SecurityKey("secret-passphrase", "KeyId1", null, 1),
                new SecurityKey("secret-passphrase", "KeyId1", 1, null),
        };
        for (SecurityKey key : keys) {
            // Both directions must reject every one of these keys with the same
            // invalid_security_key text.
            assertEquals(invalid, assertThrows(Exception.class, () -> crypto.encrypt(TEXT, HEADER, key)).getMessage());
            assertEquals(invalid, assertThrows(Exception.class, () -> crypto.decrypt(message, key)).getMessage());
        }
    }

    @Test
    public void passphraseStringRoundTrips() throws Exception {
        // The two-argument form takes a plain string as the passphrase and returns a Base64 blob
        // with no trailer.
        String blob = crypto.encrypt(TEXT, "CompanyGuid");

        // Worked size: TEXT is 55 ASCII bytes, which pads to 64. With the 16-byte nonce, raw
        // should be 80 bytes, and 80 % 16 is 0.
        byte[] raw = Base64.decode(blob, Base64.DEFAULT);
        // 16-byte nonce, then the cipher text padded to whole 16-byte blocks
        assertEquals(0, raw.length % 16);
        // Encrypting the same text twice must give different blobs, so each call has to draw a new
        // nonce.
        assertNotEquals(blob, crypto.encrypt(TEXT, "CompanyGuid"));
        assertEquals(TEXT, crypto.decrypt(blob, "CompanyGuid"));
    }

    @Test
    public void wrongPassphraseDoesNotGiveTheTextBack() throws Exception {
        String blob = crypto.encrypt(TEXT, "CompanyGuid");
        String readBack;
        // A wrong passphrase may fail on padding or may decrypt to other bytes. Either counts as a
        // pass as long as TEXT does not come back, so a thrown error becomes null.
        try {
            readBack = crypto.decrypt(blob, "AnotherGuid");
        } catch (Exception paddingError) {
            readBack = null;
        }
        assertNotEquals(TEXT, readBack);
    }
}
