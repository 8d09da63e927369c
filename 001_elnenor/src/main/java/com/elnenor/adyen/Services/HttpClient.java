package com.elnenor.adyen.Services;

import android.content.Context;

import com.elnenor.adyen.Constants.Environment;
import com.elnenor.adyen.Contracts.ICertProvider;
import com.elnenor.adyen.Contracts.IHttpClient;
import com.elnenor.adyen.Contracts.IModeProvider;
import com.elnenor.adyen.Contracts.ISendNotifier;
import com.elnenor.adyen.Contracts.ITerminalCommonNameValidator;
import com.elnenor.adyen.Exceptions.HTTPClientException;
import com.elnenor.adyen.Exceptions.UnauthorizedException;
import com.elnenor.adyen.Models.Common.Config;
import com.elnenor.adyen.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.inject.Inject;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Http client for POST and GET requests
 */

public class HttpClient implements IHttpClient {
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    private static final String CHARSET = "UTF-8";
    private static final String ACCEPT_CHARSET = "Accept-Charset";
    public static final String APPLICATION_JSON_TYPE = "application/json";
    public static final String CONTENT_TYPE = "Content-Type";
    private static final String SSL_CONTEXT_PROTOCOL = "SSL";
    private static final String TerminalCertificateKey = "TerminalCertificate";
    private static final int UNAUTHORIZED_RESPONSE_CODE = 401;

    /**
     * Only POST requests store their connection here, so cancelInProgressRequest can disconnect a
     * blocked POST but never a GET. Each POST overwrites it, so only the most recent one can be
     * cancelled.
     */
    private volatile HttpURLConnection connection;

    private ICertProvider adyenCertProvider;
    private IModeProvider modeProvider;
    private ITerminalCommonNameValidator commonNameValidator;
    private Context context;

    @Inject
    public HttpClient(IModeProvider modeProvider,
                      ICertProvider adyenCertProvider,
                      Context context,
                      ITerminalCommonNameValidator commonNameValidator) {
        this.modeProvider = modeProvider;
        this.adyenCertProvider = adyenCertProvider;
        this.context = context;
        this.commonNameValidator = commonNameValidator;
    }

    /**
     * Performs a GET request. This method will throw an exception if the response
     * status code is not a success code.
     *
     * @param url      The url we wish to get data from
     * @param config   Timeout config
     * @param headers  Headers to be sent up with the request
     * @return The response body
     * @throws Exception If the http request fails
     */
    @Override
    public String performGet(final String url,
                             final Config config,
                             final HashMap<String, String> headers) throws Exception {
        // GET requests keep the platform's default trust and hostname checks, because the terminal
        // certificate is only installed for POSTs. headers must not be null because it is
        // iterated.
        HttpURLConnection request = createRequest(url, METHOD_GET);
        request.setConnectTimeout(config.getConnectionTimeoutMillis());
        request.setReadTimeout(config.getReadTimeoutMillis());

        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.setRequestProperty(header.getKey(), header.getValue());
        }

        return doGetRequest(request);
    }

    private String internalPostRequest(boolean installCertificates,
                                       final String url,
                                       final String requestBody,
                                       final Config config,
                                       final ISendNotifier sendNotifier) throws Exception {
        HttpURLConnection request = createRequest(url, METHOD_POST);

        // The socket factory and the hostname verifier must both be set before doPostRequest opens
        // the connection, because an HTTPS connection reads them when it connects.
        if (installCertificates) {
            // Trust the terminal certificate supplied by the cert provider
            installCertificateVerifier(request, adyenCertProvider.getCert());

            // Install the certificate CN validator
            installCertificateCommonNameValidator(request, modeProvider.getEnvironment());
        }

        request.setConnectTimeout(config.getConnectionTimeoutMillis());
        request.setReadTimeout(config.getReadTimeoutMillis());
        request.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON_TYPE);

        // Stored before the blocking send, so another thread can cancel the request while it waits
        // for the response.
        this.connection = request;

        return doPostRequest(request, requestBody, sendNotifier);
    }

    /**
     * Attempts to send a HTTP POST request and fetch some data from a given url.
     * This method will throw an exception if an unauthorized request is given
     * (status code 401).
     *
     * @param url         Url to get data from
     * @param requestBody The body of the request
     * @param config      Connection and read timeouts for the HTTP request
     * @return The response body
     * @throws Exception If the http request fails
     */
    @Override
    public String request(final String url,
                          final String requestBody,
                          final Config config,
                          final ISendNotifier sendNotifier) throws Exception {
        // Terminal requests trust only the provider's certificate and check the peer's common name
        // for the current environment.
        return internalPostRequest(true, url, requestBody, config, sendNotifier);
    }

    @Override
    public String plainPostRequest(final String url,
                                   final String requestBody,
                                   final Config config,
                                   final ISendNotifier sendNotifier) throws Exception {
        // No custom trust store or common name check is installed. The token request uses this
        // path and relies on the platform's default HTTPS checks.
        return internalPostRequest(false, url, requestBody, config, sendNotifier);
    }

    @Override
    public void cancelInProgressRequest() {
        if(connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Attempts to send a HTTP POST request and fetch some data from a given url.
     * This method will throw an exception if an unauthorized request is given
     * (status code 401).
     *
     * @param url         Url to get data from
     * @param requestBody The body of the request
     * @param config      Connection and read timeouts for the HTTP request
     * @return The response body of the request
     * @throws Exception If the http request fails
     */
    @Override
    public String request(final String url,
                          final String requestBody,
                          final Config config) throws Exception {
        // Same as the four-argument overload, but without a send notification.
        return request(url, requestBody, config, null);
    }

    /**
     * The \\A delimiter matches only at the start of input, so the whole stream is read as one
     * token. An empty stream, as with a 204 reply, yields null rather than an empty string.
     */
    private static String getResponseBody(final InputStream response) throws IOException {
        Scanner s = new Scanner(response, "UTF-8").useDelimiter("\\A");
        String body = s.hasNext() ? s.next() : null;
        // Clean up connection
        s.close();
        response.close();
        return body;
    }

    private HttpURLConnection createRequest(final String url,
                                            final String method) throws IOException {
        URL addr = new URL(url);
        HttpURLConnection con = (HttpURLConnection) addr.openConnection();
        con.setUseCaches(false);

        // Output must be enabled before the connection is used, otherwise getOutputStream throws.
        if (method.equals(METHOD_POST)) {
            con.setDoOutput(true);
        }
        con.setRequestMethod(method);
        con.setRequestProperty(ACCEPT_CHARSET, CHARSET);

        return con;
    }

    private String doPostRequest(HttpURLConnection conn,
                                 final String body,
                                 final ISendNotifier sendNotifier)
            throws IOException, HTTPClientException, UnauthorizedException {
        // Opening the output stream connects, so all request properties and security settings must
        // already be set by this point.
        OutputStream os = conn.getOutputStream();

        // A null body sends an empty request.
        if (body != null) {
            os.write(body.getBytes());
        }
        os.flush();

        // The notifier runs on its own thread so it cannot delay reading the response. It fires
        // after the body is flushed and can run while the response is still awaited.
        if (sendNotifier != null) {
            new Thread() {
                public void run() {
                    try {
                        sendNotifier.onRequestSent();

                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

            }.start();
        }

        int responseCode = conn.getResponseCode();

        // A 401 is checked first and raised as UnauthorizedException. Every other failure becomes
        // HTTPClientException.
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            conn.disconnect();
            throw new UnauthorizedException();
        }

        // Only 200, 201, 202 and 204 count as success. Any other code, including other 2xx codes,
        // is raised along with its headers and error body.
        if (!Arrays.asList(HttpURLConnection.HTTP_OK,
                HttpURLConnection.HTTP_ACCEPTED,
                HttpURLConnection.HTTP_NO_CONTENT,
                HttpURLConnection.HTTP_CREATED).contains(responseCode)) {
            // Look for error message if available
            String responseBody = null;
            // The error stream is null when the server sent no body.
            if (conn.getErrorStream() != null) {
                responseBody = getResponseBody(conn.getErrorStream());
            }
            throw new HTTPClientException(responseCode, "HTTP Exception", conn.getHeaderFields(), responseBody);
        }

        String response = getResponseBody(conn.getInputStream());
        // Clean up connection
        conn.disconnect();
        return response;
    }

    private String doGetRequest(HttpURLConnection conn)
            throws IOException, HTTPClientException {
        // Unlike POST, a 401 is not special-cased here and surfaces as HTTPClientException.
        int responseCode = conn.getResponseCode();

        if (!Arrays.asList(HttpURLConnection.HTTP_OK,
                HttpURLConnection.HTTP_ACCEPTED,
                HttpURLConnection.HTTP_NO_CONTENT,
                HttpURLConnection.HTTP_CREATED).contains(responseCode)) {
            // Look for error message if available
            String responseBody = null;
            if (conn.getErrorStream() != null) {
                responseBody = getResponseBody(conn.getErrorStream());
            }
            throw new HTTPClientException(responseCode, "HTTP Exception", conn.getHeaderFields(), responseBody);
        }

        String response = getResponseBody(conn.getInputStream());
        // Clean up connection
        conn.disconnect();
        return response;
    }

    /**
     * The trust store holds only the given certificate, so the server's chain must lead to it, and
     * the system's default CAs are not trusted on this connection. Non-HTTPS connections are left
     * unchanged.
     */
    private void installCertificateVerifier(final URLConnection connection, final Certificate cert)
            throws HTTPClientException {
        // Supply a custom CA certificate if we're using an HTTPS
        if (connection instanceof HttpsURLConnection) {
            // Start with a HTTPS connection
            HttpsURLConnection conn = (HttpsURLConnection) connection;

            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null initialises an empty store; entries cannot be added before a
                // load.
                keyStore.load(null, null);
                keyStore.setCertificateEntry(TerminalCertificateKey, cert);

                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

                trustManagerFactory.init(keyStore);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance(SSL_CONTEXT_PROTOCOL);

                sslContext.init(null, trustManagers, new SecureRandom());

                // Assign that to the 'conn'
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (GeneralSecurityException | IOException e) {
                // Key store, trust manager and context failures are all reported as one
                // HTTPClientException with the cause attached.
                throw new HTTPClientException(context.getString(R.string.error_installing_verifier), e);
            }
        }
    }

    /**
     * The hostname argument is ignored. The connection is accepted only when the validator
     * approves the leaf certificate for the given environment. An empty or missing peer chain, or
     * an unverified peer, rejects it.
     */
    private void installCertificateCommonNameValidator(final HttpURLConnection connection, final Environment environment) {
        // Supply a custom hostname verifier if we're using an HTTPS
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection conn = (HttpsURLConnection) connection;
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    try {
                        boolean certificateValid = false;
                        if (sslSession.getPeerCertificates() != null &&
                                sslSession.getPeerCertificates().length > 0) {
                            // Index 0 is the server's own certificate, not an issuer.
                            X509Certificate certificate = (X509Certificate)sslSession.getPeerCertificates()[0];
                            certificateValid = commonNameValidator.validateCertificate(certificate, environment);
                        }

                        return certificateValid;
                    } catch (SSLPeerUnverifiedException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            });
        }
    }
}
