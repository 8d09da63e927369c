/*
 * The HTTPS variant runs keytool as a child process to fill a temporary PKCS12 store, loads that
 * key into a TLS context, and keeps the certificate so callers can trust it. Requests run on a
 * cached thread pool, so a held request blocks only its own thread. received opens on the first
 * request. close opens release before stopping the server, so any held handler can finish; release
 * is opened only there.
 */
package com.elnenor.stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the payment terminal, which is a device: a loopback HTTP or HTTPS server. The HTTPS
 * one has its own self-signed certificate, made at start with the JDK's keytool, whose common name
 * is not the host name, as a terminal's is not. It answers each request with the chosen answer, or
 * else echoes the body, with the chosen status code; it keeps the last request's headers and can
 * hold its answer until released.
 */
public class TerminalStandIn implements AutoCloseable {
    private static final String PASSWORD = "standin";
    private static final String ALIAS = "terminal";

    private final HttpServer server;
    private Certificate certificate;

    public volatile int status = 200;
    public volatile String answer;
    public volatile Headers lastHeaders;
    public volatile boolean hold;
    public final CountDownLatch received = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    public TerminalStandIn(boolean secure) throws Exception {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (secure) {
            HttpsServer https = HttpsServer.create(loopback, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(makeSslContext()));
            server = https;
        } else {
            server = HttpServer.create(loopback, 0);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        String scheme = server instanceof HttpsServer ? "https" : "http";
        return scheme + "://localhost:" + server.getAddress().getPort() + path;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    private SSLContext makeSslContext() throws Exception {
        File store = File.createTempFile("terminal", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=Terminal-StandIn", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the stand-in's certificate");
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        certificate = keyStore.getCertificate(ALIAS);

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        received.countDown();
        if (hold) {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        byte[] reply = (answer != null ? answer : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        } catch (IOException callerGone) {
            // The caller may have cancelled while the answer was held.
        }
    }

    @Override
    public void close() {
        release.countDown();
        server.stop(0);
    }
}
