/*
 * Stand-in for the learning portal's REST backend (the real portal cannot be had here). A small HTTP
 * server on loopback that keeps its state in memory, seeded from stubs/portal/portal-seed.json, and
 * answers the endpoints named by the app's service.ApiInterface. Encrypted bodies are sealed and opened
 * with the app's own crypto.CryptoUtils, as the portal must.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=portal.PortalServer
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import crypto.CryptoUtils;

public class PortalServer {
    public static final String SEED = "stubs/portal/portal-seed.json";

    /** One request's input and the server's answer; handlers fill status and body. */
    public static final class Exchange {
        public final String body;
        public final Map<String, String> form;
        public int status = 200;
        public String response = "";
        public String contentType = "text/plain; charset=utf-8";

        Exchange(String body, Map<String, String> form) {
            this.body = body;
            this.form = form;
        }

        public void json(JSONObject reply) throws Exception {
            response = reply.toString();
            contentType = "application/json; charset=utf-8";
        }

        public void sealed(JSONObject reply) throws Exception {
            response = CryptoUtils.encrypt(reply.toString());
        }

        public void notFound() {
            status = 404;
            response = "";
        }
    }

    interface Handler {
        void handle(Exchange exchange) throws Exception;
    }

    public final Map<String, JSONObject> organisations = new LinkedHashMap<>();
    public final Map<String, JSONObject> learners = new LinkedHashMap<>();
    public final Map<String, Handler> routes = new HashMap<>();
    public HttpServer server;

    public PortalServer(Path seed) throws Exception {
        JSONObject data = new JSONObject(Files.readString(seed));
        JSONArray orgs = data.getJSONArray("organisations");
        for (int i = 0; i < orgs.length(); i++) organisations.put(orgs.getJSONObject(i).getString("slug"), orgs.getJSONObject(i));
        JSONArray people = data.getJSONArray("learners");
        for (int i = 0; i < people.length(); i++) learners.put(people.getJSONObject(i).getString("learnerId"), people.getJSONObject(i));

        routes.put("/rest/mobile/org/secure", this::orgSecure);
        routes.put("/rest/mobile/org", this::org);
        routes.put("/rest/mobile/config/secure", this::configSecure);
        routes.put("/rest/mobile/config", this::config);
    }

    /** Starts on loopback; port 0 takes a free one. Returns the base URL, e.g. http://127.0.0.1:8089 */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void dispatch(HttpExchange http) throws IOException {
        String body = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Exchange exchange = new Exchange(body, parseForm(body));
        Handler handler = routes.get(http.getRequestURI().getPath().replaceAll("/+", "/"));
        try {
            if (handler == null) exchange.notFound(); else handler.handle(exchange);
        } catch (Exception e) {
            exchange.status = 400;
            exchange.response = "Bad request: " + e.getMessage();
        }
        byte[] out = exchange.response.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", exchange.contentType);
        http.sendResponseHeaders(exchange.status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = http.getResponseBody()) {
            stream.write(out);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The organisation named by an organisation URL ".../login/<slug>", or null. */
    public JSONObject organisationByUrl(String orgUrl) throws Exception {
        int at = orgUrl.indexOf("/login/");
        if (at < 0) return null;
        String slug = orgUrl.substring(at + "/login/".length()).replaceAll("[/?#].*$", "");
        return organisations.get(slug);
    }

    public JSONObject organisationByKey(String clientKey) throws Exception {
        for (JSONObject org : organisations.values()) if (org.getString("clientKey").equals(clientKey)) return org;
        return null;
    }

    /** Encrypted portals answer the sealed organisation check; plain ones do not have it. */
    void orgSecure(Exchange exchange) throws Exception {
        JSONObject org = organisationByUrl(new JSONObject(CryptoUtils.decrypt(exchange.body)).getString("orgURL"));
        if (org == null || !org.getBoolean("encrypted")) {
            exchange.notFound();
            return;
        }
        exchange.sealed(new JSONObject().put("status", "true").put("name", org.getString("name")).put("baseUrl", baseUrl()));
    }

    void org(Exchange exchange) throws Exception {
        JSONObject org = organisationByUrl(exchange.body.trim());
        if (org == null) {
            exchange.json(new JSONObject().put("status", "false").put("message", "No organisation is registered at this URL."));
            return;
        }
        exchange.json(new JSONObject().put("status", "true").put("ssoUrl", org.getString("ssoUrl"))
                .put("ssoEnabled", org.getString("ssoEnabled")).put("otpWorkflow", org.getString("otpWorkflow"))
                .put("baseUrl", baseUrl()).put("clientKey", org.getString("clientKey")).put("message", ""));
    }

    /**
     * The client configuration for a client key. A refusal (unknown key, disabled organisation) still
     * carries the configuration fields, blank for an unknown key, with status "false" and the reason.
     */
    JSONObject configuration(String clientKey) throws Exception {
        JSONObject org = organisationByKey(clientKey);
        String refusal = org == null ? "The client key is not recognised."
                : !org.getBoolean("active") ? "This organisation's account is disabled." : null;
        JSONObject known = org == null ? new JSONObject().put("branding", new JSONObject()) : org;
        return new JSONObject().put("status", String.valueOf(refusal == null)).put("message", refusal == null ? "" : refusal)
                .put("ssoUrl", known.optString("ssoUrl")).put("ssoEnabled", known.optString("ssoEnabled"))
                .put("otpWorkflow", known.optString("otpWorkflow")).put("twoFactorEnabled", known.optString("twoFactorEnabled"))
                .put("clientId", known.optString("clientId")).put("languageId", known.optString("languageId", "1"))
                .put("branding", known.getJSONObject("branding").toString());
    }

    void configSecure(Exchange exchange) throws Exception {
        JSONObject config = configuration(new JSONObject(CryptoUtils.decrypt(exchange.body)).getString("clientkey"));
        exchange.sealed(new JSONObject().put("status", config.getString("status")).put("errorCode", config.getString("message"))
                .put("ssourl", config.getString("ssoUrl")).put("ssoenabled", config.getString("ssoEnabled"))
                .put("twoFactorEnabled", config.getString("twoFactorEnabled")).put("languageId", config.getString("languageId"))
                .put("clientid", config.getString("clientId")).put("otpWorkflow", config.getString("otpWorkflow"))
                .put("branding", config.getString("branding")));
    }

    void config(Exchange exchange) throws Exception {
        JSONObject config = configuration(exchange.form.getOrDefault("clientkey", ""));
        exchange.json(config.put("brandingKeys", config.remove("branding")).put("errorMessage", config.getString("message")));
    }

    public static void main(String[] args) throws Exception {
        PortalServer portal = new PortalServer(Path.of(SEED));
        String url = portal.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Portal stand-in at " + url + " (organisation URLs: " + url + "/login/<slug>, slugs "
                + portal.organisations.keySet() + ")");
    }
}
