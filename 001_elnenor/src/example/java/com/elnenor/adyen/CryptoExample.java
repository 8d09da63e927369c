/*
 * Builds an ICryptoService through its factory and encrypts a one-field PaymentRequest JSON under
 * a header and a SecurityKey (passphrase, key identifier, key version, crypto version). It then
 * prints the Base64 blob and the decrypted text, which should equal the input.
 */
package com.elnenor.adyen;

import android.content.Context;

import com.elnenor.adyen.Contracts.ICryptoService;
import com.elnenor.adyen.Models.Common.MessageHeader;
import com.elnenor.adyen.Models.Common.SaleToPOISecuredMessage;
import com.elnenor.adyen.Models.Security.SecurityKey;
import com.elnenor.adyen.Services.CryptoService_Factory;
import com.elnenor.adyen.Services.DerivedKeyGenerator_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example, not part of the test run: secures a message as the till program would and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The factory takes providers, so the Robolectric application context and the key
        // generator are passed in as suppliers.
        ICryptoService crypto = CryptoService_Factory.create(() -> context, DerivedKeyGenerator_Factory.create()::get).get();
        SecurityKey key = new SecurityKey("example-passphrase", "ExampleKey", 1, 1);
        MessageHeader header = new MessageHeader("3.0", "Service", "Payment", "Request", "1", "Till1", "Terminal1");

        SaleToPOISecuredMessage message = crypto.encrypt("{\"PaymentRequest\":{\"Amount\":9.99}}", header, key);
        // trim drops surrounding whitespace, such as a trailing line break, so the blob prints on
        // one line.
        System.out.println("Secured blob: " + message.getNexoBlob().trim());
        System.out.println("Read back:    " + crypto.decrypt(message, key));
    }
}
