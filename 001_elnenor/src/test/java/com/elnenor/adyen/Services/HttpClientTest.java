/*
 * Runs HttpClient against a local TerminalStandIn server: built with true for the TLS calls
 * through request, and with false for plainPostRequest and performGet. The fields certProvider,
 * approve and askedEnvironment are read by the lambdas given to the factory only when a client
 * uses them, so a test can change them between calls. client() builds a new HttpClient each time.
 * The tests check the answer body, the sent callback, the headers the server saw, trust limited to
 * the provided certificate, the validator's verdict, status-code exceptions and cancellation.
 */
package com.elnenor.adyen.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnenor.adyen.Constants.Environment;
import com.elnenor.adyen.Contracts.ICertProvider;
import com.elnenor.adyen.Contracts.IModeProvider;
import com.elnenor.adyen.Contracts.ITerminalCommonNameValidator;
import com.elnenor.adyen.Exceptions.HTTPClientException;
import com.elnenor.adyen.Exceptions.UnauthorizedException;
import com.elnenor.adyen.Models.Common.Config;
import com.elnenor.stubs.TerminalStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private static final String BODY = "{\"SaleToPOIRequest\":{}}";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Always reports LIVE and ignores SetEnvironment, so every validator call should receive LIVE.
     */
    private final IModeProvider modeProvider = new IModeProvider() {
        public void SetEnvironment(Environment environment) {}
        public Environment getEnvironment() {
            return Environment.LIVE;
        }
    };
    private TerminalStandIn terminal;
    private ICertProvider certProvider;
    private Environment askedEnvironment;
    private boolean approve = true;
    /**
     * Records the environment it was asked about. It approves only while approve is true and the
     * certificate's subject is the one the terminal presents.
     */
    private final ITerminalCommonNameValidator validator = (X509Certificate cert, Environment environment) -> {
        askedEnvironment = environment;
        return approve && cert.getSubjectX500Principal().getName().equals("CN=Terminal-StandIn");
    };

    @Before
    public void startTerminal() throws Exception {
        // Each test gets a fresh TLS terminal, and the client trusts exactly that terminal's
        // certificate unless a test swaps certProvider.
        terminal = new TerminalStandIn(true);
        certProvider = terminal::getCertificate;
    }

    @After
    public void stopTerminal() {
        // Runs after every test, failed ones included, so no server is left open.
        terminal.close();
    }

    private HttpClient client() {
        return HttpClient_Factory.create(() -> modeProvider, () -> certProvider, () -> context, () -> validator).get();
    }

    @Test
    public void terminalRequestGoesOverHttpsAndNotifies() throws Exception {
        CountDownLatch sent = new CountDownLatch(1);

        // The fourth argument is a callback the client must invoke, here counting down the latch.
        String answer = client().request(terminal.url("/sync"), BODY, new Config(), sent::countDown);

        assertEquals(BODY, answer);
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertEquals(Environment.LIVE, askedEnvironment);
        // The server records the last request's headers, and the body must have gone out as JSON.
        assertEquals("application/json", terminal.lastHeaders.getFirst("Content-Type"));
    }

    @Test
    public void terminalRequestRefusesAnotherCertificateOrAFailedValidation() throws Exception {
        // Trusting only another terminal's certificate makes the handshake with the first terminal
        // fail before any answer is read.
        try (TerminalStandIn other = new TerminalStandIn(true)) {
            certProvider = other::getCertificate;
            assertThrows(SSLHandshakeException.class, () -> client().request(terminal.url("/sync"), BODY, new Config()));
        }

        certProvider = terminal::getCertificate;
        // With the right certificate but a refusing validator, the failure is an IOException whose
        // message names hostname, so the validator's verdict acts as the hostname check.
        approve = false;
        Exception refused = assertThrows(IOException.class, () -> client().request(terminal.url("/sync"), BODY, new Config()));
        assertTrue(refused.getMessage().contains("hostname"));
        // A recorded LIVE shows the validator was consulted during these calls.
        assertEquals(Environment.LIVE, askedEnvironment);
    }

    @Test
    public void plainPostAndGetReturnTheAnswer() throws Exception {
        try (TerminalStandIn plain = new TerminalStandIn(false)) {
            // plainPostRequest accepts a null fourth argument.
            assertEquals(BODY, client().plainPostRequest(plain.url("/token"), BODY, new Config(), null));

            plain.answer = "{\"Passphrase\":\"p\"}";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer abc");
            // performGet must send the given headers, and the server's record of Authorization
            // shows it did.
            assertEquals(plain.answer, client().performGet(plain.url("/key"), new Config(), headers));
            assertEquals("Bearer abc", plain.lastHeaders.getFirst("Authorization"));
        }
    }

    @Test
    public void failureCodesRaiseTheirExceptions() throws Exception {
        try (TerminalStandIn plain = new TerminalStandIn(false)) {
            plain.status = 401;
            // A 401 on POST maps to UnauthorizedException.
            assertThrows(UnauthorizedException.class, () -> client().plainPostRequest(plain.url("/token"), BODY, new Config(), null));
            // GET does not single out 401
            assertThrows(HTTPClientException.class, () -> client().performGet(plain.url("/key"), new Config(), new HashMap<>()));

            plain.status = 500;
            plain.answer = "failed";
            // Another failure code, here 500 with a text body, gives the general
            // HTTPClientException.
            assertThrows(HTTPClientException.class, () -> client().plainPostRequest(plain.url("/token"), BODY, new Config(), null));
        }
    }

    @Test
    public void cancelEndsAHeldRequest() throws Exception {
        // hold makes the terminal keep the request open without answering.
        terminal.hold = true;
        HttpClient client = client();
        // The request blocks, so it runs on another thread. Checked exceptions are wrapped because
        // the supplier cannot throw them.
        CompletableFuture<String> pending = CompletableFuture.supplyAsync(() -> {
            try {
                return client.request(terminal.url("/sync"), BODY, new Config());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Waits until the terminal has the request, so the cancel below hits a request in flight
        // rather than one not yet started.
        assertTrue(terminal.received.await(10, TimeUnit.SECONDS));

        client.cancelInProgressRequest();

        // The held request must end with an exception within 10 seconds. A TimeoutException
        // instead would fail this assertion.
        assertThrows(ExecutionException.class, () -> pending.get(10, TimeUnit.SECONDS));
    }
}
