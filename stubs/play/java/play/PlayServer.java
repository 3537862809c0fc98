/*
 * Stand-in for Google's OAuth token service and the Play Developer API (both are Google's store
 * services and cannot be had here). A small HTTP server on loopback, state in memory, release notes
 * seeded from stubs/play/play-seed.json. It answers the token call that the credential library makes
 * (a service-account JWT, checked against the public key registered for that account) and the two
 * Play Developer API calls that ApiClient makes: creating an edit and reading an edit's track.
 * The app reaches it through the "playapiurl" preference; the service-account key names its token_uri.
 */
package play;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayServer {
    public static final String SEED = "stubs/play/play-seed.json";
    static final String SCOPE = "https://www.googleapis.com/auth/androidpublisher";
    static final Pattern EDITS = Pattern.compile("/androidpublisher/v3/applications/([^/]+)/edits");
    static final Pattern TRACK = Pattern.compile("/androidpublisher/v3/applications/([^/]+)/edits/([^/]+)/tracks/([^/]+)");

    /** Tracks by package name, each track by its name, from the seed. */
    public final JSONObject apps;
    /** Service accounts allowed to sign in: public key by client e-mail. */
    public final Map<String, PublicKey> serviceAccounts = new HashMap<>();
    public final Set<String> accessTokens = new HashSet<>();
    /** Package name of each open edit, by edit id. */
    public final Map<String, String> edits = new HashMap<>();
    /** Calls refused for a missing or unknown access token. */
    public volatile int refused;
    public HttpServer server;

    public PlayServer(Path seed) throws Exception {
        apps = new JSONObject(Files.readString(seed)).getJSONObject("apps");
    }

    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void dispatch(HttpExchange http) throws IOException {
        String body = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = http.getRequestURI().getPath();
        String authorization = http.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        String reply;
        try {
            Matcher edit = EDITS.matcher(path);
            Matcher track = TRACK.matcher(path);
            if (path.equals("/token") && http.getRequestMethod().equals("POST")) {
                reply = token(body);
            } else if (authorization == null || !accessTokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
                status = 401;
                refused++;
                reply = new JSONObject().put("error", "The access token is missing or not valid.").toString();
            } else if (edit.matches() && http.getRequestMethod().equals("POST") && apps.has(edit.group(1))) {
                String id = UUID.randomUUID().toString();
                edits.put(id, edit.group(1));
                // The expiry time is reported but never enforced, whereas the Play Developer API
                // stops accepting an edit once it expires.
                reply = new JSONObject().put("id", id).put("expiryTimeSeconds", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).toString();
            } else if (track.matches() && track.group(1).equals(edits.get(track.group(2)))
                    && apps.getJSONObject(track.group(1)).has(track.group(3))) {
                reply = new JSONObject(apps.getJSONObject(track.group(1)).getJSONObject(track.group(3)).toString())
                        .put("track", track.group(3)).toString();
            } else {
                status = 404;
                reply = new JSONObject().put("error", "Not found.").toString();
            }
        } catch (Exception e) {
            status = 400;
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.sendResponseHeaders(status, out.length);
        try (OutputStream stream = http.getResponseBody()) {
            stream.write(out);
        }
    }

    /** A JWT-bearer grant: the assertion must be signed by a registered account, unexpired and for the Play scope. */
    String token(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type"))) throw new IllegalArgumentException("unsupported grant_type");
        String[] jwt = form.getOrDefault("assertion", "").split("\\.");
        // Unlike Google's token endpoint, only iss, exp and scope are checked here: the aud and
        // iat claims and the JWT header are not, and any failure comes back as a 400 with a bare
        // message instead of an OAuth error code such as invalid_grant.
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        PublicKey key = serviceAccounts.get(claims.optString("iss"));
        Signature signature = Signature.getInstance("SHA256withRSA");
        if (key == null) throw new IllegalArgumentException("unknown service account");
        signature.initVerify(key);
        signature.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
        if (!signature.verify(Base64.getUrlDecoder().decode(jwt[2]))) throw new IllegalArgumentException("bad signature");
        if (claims.getLong("exp") < System.currentTimeMillis() / 1000) throw new IllegalArgumentException("assertion expired");
        if (!(" " + claims.optString("scope") + " ").contains(" " + SCOPE + " ")) throw new IllegalArgumentException("scope not granted");
        String token = UUID.randomUUID().toString();
        // Tokens stay valid for the server's whole life, while Google's lapse after the reported
        // expires_in of 3600 seconds.
        accessTokens.add(token);
        return new JSONObject().put("access_token", token).put("expires_in", 3600).put("token_type", "Bearer").toString();
    }
}
