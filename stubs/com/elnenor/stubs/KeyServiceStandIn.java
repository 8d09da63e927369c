/*
 * Tokens from /token are the SHA-256 digest of the posted company info, Base64url-encoded without
 * padding, so the same info always yields the same token. They collect in a concurrent set that
 * /key checks before it answers. keyRequests counts every /key call, refused ones included.
 */
package com.elnenor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the key service that SecurityKeyProvider calls, which can't be had here: a loopback
 * HTTP server. POST /token takes {"encryptedCompanyInfo": ...} and answers a bearer token made
 * from that company info; GET /key answers the security key JSON it was given, only for a token it
 * gave out (401 otherwise).
 */
public class KeyServiceStandIn implements AutoCloseable {
    private static final Pattern COMPANY_INFO = Pattern.compile("\"encryptedCompanyInfo\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final String keyJson;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public volatile String lastCompanyInfo;
    public final AtomicInteger keyRequests = new AtomicInteger();

    public KeyServiceStandIn(String keyJson) throws IOException {
        this.keyJson = keyJson;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", this::token);
        server.createContext("/key", this::key);
        server.start();
    }

    public String tokenUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/token";
    }

    public String keyUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/key";
    }

    private void token(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher companyInfo = COMPANY_INFO.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !companyInfo.find()) {
            reply(exchange, 400, "");
            return;
        }
        lastCompanyInfo = companyInfo.group(1);
        String token = tokenFor(lastCompanyInfo);
        tokens.add(token);
        reply(exchange, 200, "{\"Type\":\"Bearer\",\"Token\":\"" + token + "\"}");
    }

    private void key(HttpExchange exchange) throws IOException {
        keyRequests.incrementAndGet();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")
                && tokens.contains(authorization.substring("Bearer ".length()))) {
            reply(exchange, 200, keyJson);
        } else {
            reply(exchange, 401, "");
        }
    }

    private static String tokenFor(String companyInfo) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(companyInfo.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
