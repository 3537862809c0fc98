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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import crypto.CryptoUtils;

public class PortalServer {
    public static final String SEED = "stubs/portal/portal-seed.json";

    /** One request's input and the server's answer; handlers fill status and body. */
    public static final class Exchange {
        public final String body;
        public byte[] raw;
        public final Map<String, String> form;
        public int status = 200;
        public String response = "";
        public String contentType = "text/plain; charset=utf-8";
        /** The request's query parameters and headers, for the pages the app opens in a WebView. */
        public Map<String, String> query = new HashMap<>();
        public com.sun.net.httpserver.Headers headers;

        Exchange(String body, Map<String, String> form) {
            this.body = body;
            this.form = form;
        }

        public void json(JSONObject reply) throws Exception {
            response = reply.toString();
            contentType = "application/json; charset=utf-8";
        }

        public void sealed(Object reply) throws Exception {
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
    public final Map<String, JSONObject> conversations = new LinkedHashMap<>();
    public final List<JSONObject> messages = new ArrayList<>();
    public final Map<String, JSONObject> curricula = new LinkedHashMap<>();
    /** Files the app uploaded to conversations, by the path they are served at ("/uploads/..."). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Progress the app synced (media and document status), newest last. */
    public final List<JSONObject> progress = new ArrayList<>();
    /** Device registrations received, newest last. */
    public final List<JSONObject> devices = new ArrayList<>();
    /** Mails the portal "sent" (codes and links), newest last; also printed. */
    public final List<String> outbox = new ArrayList<>();
    /** One-time codes by "token", each {email, otp, codeType}. */
    public final Map<String, JSONObject> codes = new HashMap<>();
    /** Organisation slug + ":" + e-mail of learners whose reset code was verified. */
    public final Set<String> resetAllowed = new HashSet<>();
    public final SecureRandom random = new SecureRandom();
    public final Path images;
    public final Map<String, Handler> routes = new HashMap<>();
    public HttpServer server;

    public PortalServer(Path seed) throws Exception {
        JSONObject data = new JSONObject(Files.readString(seed));
        JSONArray orgs = data.getJSONArray("organisations");
        for (int i = 0; i < orgs.length(); i++) organisations.put(orgs.getJSONObject(i).getString("slug"), orgs.getJSONObject(i));
        JSONArray people = data.getJSONArray("learners");
        for (int i = 0; i < people.length(); i++) learners.put(people.getJSONObject(i).getString("learnerId"), people.getJSONObject(i));
        JSONArray groups = data.getJSONArray("conversations");
        for (int i = 0; i < groups.length(); i++) conversations.put(groups.getJSONObject(i).getString("groupId"), groups.getJSONObject(i));
        JSONArray sent = data.getJSONArray("messages");
        for (int i = 0; i < sent.length(); i++) messages.add(sent.getJSONObject(i));
        JSONArray courses = data.getJSONArray("curricula");
        for (int i = 0; i < courses.length(); i++) curricula.put(courses.getJSONObject(i).getString("currId"), courses.getJSONObject(i));
        images = seed.resolveSibling("images");

        routes.put("/rest/mobile/org/secure", this::orgSecure);
        routes.put("/rest/mobile/org", this::org);
        routes.put("/rest/mobile/config/secure", this::configSecure);
        routes.put("/rest/mobile/config", this::config);
        routes.put("/rest/mobile/learner/settings", this::learnerSettings);
        routes.put("/rest/mobile/learner/active", this::learnerActive);
        routes.put("/rest/mobile/device/register/secure", this::registerDeviceSecure);
        routes.put("/rest/mobile/device/register", this::registerDevice);
        routes.put("/rest/mobilechat/chat/conversations", this::conversationList);
        routes.put("/rest/mobilechat/chat/messages", this::chatMessages);
        routes.put("/rest/mobilechat/chat/history", this::chatHistory);
        routes.put("/rest/mobilechat/chat/status", this::groupMembers);
        routes.put("/rest/mobilechat/chat/sendMessage", this::sendMessage);
        routes.put("/rest/mobilechat/chat/sendFileMessage", this::sendFileMessage);
        routes.put("/rest/mobile/login", this::login);
        routes.put("/rest/mobile/login/otp/secure", this::loginCodeSecure);
        routes.put("/rest/mobile/login/otp", this::loginCode);
        routes.put("/rest/mobile/otp/verify/secure", this::verifyCodeSecure);
        routes.put("/rest/mobile/otp/verify", this::verifyCode);
        routes.put("/rest/mobile/recovery/otp", this::recoveryCodeSecure);
        routes.put("/rest/mobile/recovery/user", this::recoveryCode);
        routes.put("/rest/mobile/password/reset/secure", this::resetPasswordSecure);
        routes.put("/rest/mobile/password/reset", this::resetPassword);
        routes.put("/rest/mobile/recovery/link", this::recoveryLink);
        routes.put("/lr/my_learning.jsp", this::myLearning);
        routes.put("/rest/mobile/device/status", this::progressReport);
        routes.put("/rest/mobile/session/status", this::progressReport);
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
        byte[] raw = http.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(http.getRequestHeaders().getFirst("Content-Type"));
        // A multipart body (an uploaded file's bytes) is not a URL-encoded form.
        Exchange exchange = new Exchange(body, type.startsWith("multipart/") ? new HashMap<>() : parseForm(body));
        exchange.raw = raw;
        exchange.query = parseForm(String.valueOf(http.getRequestURI().getRawQuery()));
        exchange.headers = http.getRequestHeaders();
        String path = http.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] image = file(path);
        if (image != null) {
            http.getResponseHeaders().set("Content-Type", "application/octet-stream");
            http.sendResponseHeaders(200, image.length);
            try (OutputStream stream = http.getResponseBody()) {
                stream.write(image);
            }
            return;
        }
        Handler handler = routes.get(path);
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

    /** A served file's bytes (seed images and media, uploads), or null when there is none. */
    byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        Path file = path.startsWith("/images/") ? images.resolve(path.substring(8))
                : path.startsWith("/media/") ? images.resolveSibling("media").resolve(path.substring(7)) : null;
        return file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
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
    JSONObject configuration(String clientKey, String learnerId) throws Exception {
        JSONObject org = organisationByKey(clientKey);
        JSONObject learner = org == null ? null : learner(org.getString("clientId"), learnerId);
        String refusal = org == null ? "The client key is not recognised."
                : !org.getBoolean("active") ? "This organisation's account is disabled." : null;
        JSONObject known = org == null ? new JSONObject().put("branding", new JSONObject()) : org;
        return new JSONObject().put("status", String.valueOf(refusal == null)).put("message", refusal == null ? "" : refusal)
                .put("ssoUrl", known.optString("ssoUrl")).put("ssoEnabled", known.optString("ssoEnabled"))
                .put("otpWorkflow", known.optString("otpWorkflow")).put("twoFactorEnabled", known.optString("twoFactorEnabled"))
                .put("clientId", known.optString("clientId")).put("languageId", known.optString("languageId", "1"))
                .put("branding", known.getJSONObject("branding").toString()).put("email", learner == null ? "" : learner.getString("email"));
    }

    void configSecure(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        JSONObject config = configuration(request.getString("clientkey"), request.optString("learnerid"));
        exchange.sealed(new JSONObject().put("status", config.getString("status")).put("errorCode", config.getString("message"))
                .put("ssourl", config.getString("ssoUrl")).put("ssoenabled", config.getString("ssoEnabled"))
                .put("twoFactorEnabled", config.getString("twoFactorEnabled")).put("languageId", config.getString("languageId"))
                .put("clientid", config.getString("clientId")).put("otpWorkflow", config.getString("otpWorkflow"))
                .put("branding", config.getString("branding")).put("email", config.getString("email")));
    }

    void config(Exchange exchange) throws Exception {
        JSONObject config = configuration(exchange.form.getOrDefault("clientkey", ""), exchange.form.getOrDefault("learnerid", ""));
        exchange.json(config.put("brandingKeys", config.remove("branding")).put("errorMessage", config.getString("message")));
    }

    /** The learner with these (plain) client and learner ids, or null. */
    public JSONObject learner(String clientId, String learnerId) throws Exception {
        JSONObject learner = learners.get(learnerId);
        if (learner == null) return null;
        JSONObject org = organisations.get(learner.getString("org"));
        return org.getString("clientId").equals(clientId) ? learner : null;
    }

    /** The learner of the organisation with this client key whose username or e-mail is login, or null. */
    public JSONObject learnerByLogin(String clientKey, String login) throws Exception {
        JSONObject org = organisationByKey(clientKey);
        if (org == null) return null;
        for (JSONObject learner : learners.values()) {
            if (learner.getString("org").equals(org.getString("slug"))
                    && (learner.getString("username").equalsIgnoreCase(login) || learner.getString("email").equalsIgnoreCase(login))) {
                return learner;
            }
        }
        return null;
    }

    void learnerSettings(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        JSONObject learner = learner(request.getString("clientid"), request.getString("learnerid"));
        if (learner == null) {
            exchange.notFound();
            return;
        }
        exchange.sealed(new JSONObject().put("languageId", organisations.get(learner.getString("org")).getString("languageId"))
                .put("photopath", learner.optString("photo")));
    }

    /** "active" (sealed) while the learner may still use the app, "inactive" otherwise. */
    void learnerActive(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        JSONObject learner = learner(request.getString("clientId"), request.getString("learnerId"));
        exchange.response = CryptoUtils.encrypt(learner != null && learner.getBoolean("active") ? "active" : "inactive");
    }

    void registerDeviceSecure(Exchange exchange) throws Exception {
        devices.add(new JSONObject(CryptoUtils.decrypt(exchange.body)));
        exchange.sealed(new JSONObject().put("status", "true"));
    }

    void registerDevice(Exchange exchange) throws Exception {
        devices.add(new JSONObject(exchange.form));
        exchange.response = "registered";
    }

    void conversationList(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        String learnerId = request.getString("learnerId");
        JSONArray list = new JSONArray();
        if (learner(request.getString("clientId"), learnerId) != null) {
            for (JSONObject group : conversations.values()) {
                JSONArray members = group.getJSONArray("members");
                List<String> names = new ArrayList<>();
                boolean member = false;
                for (int i = 0; i < members.length(); i++) {
                    member |= members.getString(i).equals(learnerId);
                    names.add(learners.get(members.getString(i)).getString("firstName"));
                }
                if (!member) continue;
                int unread = 0;
                int lastRead = group.has("lastRead") ? group.getJSONObject("lastRead").optInt(learnerId) : 0;
                for (JSONObject message : messages) {
                    if (message.getString("groupId").equals(group.getString("groupId")) && message.getInt("messageId") > lastRead
                            && !message.getString("senderId").equals(learnerId)) unread++;
                }
                JSONObject last = new JSONObject().put("messageId", 0).put("text", "").put("mediaType", "TXT").put("dateTime", "").put("senderName", "");
                for (JSONObject message : messages) {
                    if (message.getString("groupId").equals(group.getString("groupId")) && message.getInt("messageId") > last.getInt("messageId")) last = message;
                }
                list.put(new JSONObject().put("groupId", group.getString("groupId")).put("groupName", group.getString("groupName"))
                        .put("lastMsgTime", last.getString("dateTime")).put("status", group.getString("status"))
                        .put("lastGroupMessageId", String.valueOf(last.getInt("messageId"))).put("lastMessage", last.getString("mediaType").equals("TXT") ? last.getString("text") : last.optString("filePath"))
                        .put("lastMsgType", last.getString("mediaType")).put("senderName", last.getString("senderName"))
                        .put("groupMembers", String.join(", ", names)).put("groupMembersCount", String.valueOf(members.length()))
                        .put("groupType", group.getString("groupType")).put("groupLogo", "").put("description", group.getString("description"))
                        .put("unreadMessageCount", String.valueOf(unread)));
            }
        }
        exchange.sealed(list);
    }

    void chatMessages(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        String learnerId = request.getString("learnerId");
        JSONArray list = new JSONArray();
        for (JSONObject message : messages) {
            JSONArray members = conversations.get(message.getString("groupId")).getJSONArray("members");
            for (int i = 0; i < members.length(); i++) if (members.getString(i).equals(learnerId)) list.put(wire(message));
        }
        exchange.response = CryptoUtils.encrypt(list.toString());
    }

    /**
     * A message as the app reads it: a text's body is also its filePath, every message has a caption,
     * and media carry the size of their stored file (0 when none is stored).
     */
    JSONObject wire(JSONObject message) throws Exception {
        JSONObject out = new JSONObject(message.toString());
        if (out.getString("mediaType").equals("TXT") && !out.has("filePath")) out.put("filePath", out.getString("text"));
        if (!out.has("caption")) out.put("caption", "");
        if (!out.getString("mediaType").equals("TXT") && !out.has("thumbnailPath")) out.put("thumbnailPath", out.optString("filePath"));
        byte[] file = file(out.optString("filePath"));
        if (!out.getString("mediaType").equals("TXT")) out.put("fileSize", String.valueOf(file == null ? 0 : file.length));
        return out;
    }

    /** The conversation of groupId if the (plain) learner is one of its members, else null. */
    JSONObject memberGroup(String clientId, String learnerId, String groupId) throws Exception {
        JSONObject group = conversations.get(groupId);
        if (group == null || learner(clientId, learnerId) == null) return null;
        return group.getJSONArray("members").toString().contains("\"" + learnerId + "\"") ? group : null;
    }

    /** A conversation's whole transcript, oldest first, for one of its members. */
    void chatHistory(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        if (memberGroup(request.getString("clientId"), request.getString("learnerId"), request.getString("groupId")) == null) {
            exchange.notFound();
            return;
        }
        JSONArray list = new JSONArray();
        for (JSONObject message : messages) if (message.getString("groupId").equals(request.getString("groupId"))) list.put(wire(message));
        exchange.sealed(list);
    }

    /** A conversation's members (name, e-mail, picture), for one of its members. */
    void groupMembers(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        JSONObject group = memberGroup(request.getString("clientId"), request.getString("learnerId"), request.getString("groupId"));
        if (group == null) {
            exchange.notFound();
            return;
        }
        JSONArray members = new JSONArray();
        for (int i = 0; i < group.getJSONArray("members").length(); i++) {
            JSONObject learner = learners.get(group.getJSONArray("members").getString(i));
            members.put(new JSONObject().put("learnerId", learner.getString("learnerId")).put("clientId", request.getString("clientId"))
                    .put("name", learner.getString("firstName")).put("firstName", learner.getString("firstName")).put("email", learner.getString("email"))
                    .put("profilePic", learner.has("photo") ? baseUrl() + learner.getString("photo") : ""));
        }
        exchange.sealed(new JSONObject().put("groupId", group.getString("groupId")).put("members", members));
    }

    /** Adds a message from a member to a conversation and returns it as stored. */
    JSONObject post(String learnerId, String groupId, String mediaType, String text, String filePath, String caption) throws Exception {
        int id = 0;
        for (JSONObject message : messages) id = Math.max(id, message.getInt("messageId"));
        JSONObject message = new JSONObject().put("messageId", id + 1).put("groupId", Integer.parseInt(groupId))
                .put("senderId", Integer.parseInt(learnerId)).put("senderName", learners.get(learnerId).getString("firstName"))
                .put("text", text).put("mediaType", mediaType).put("caption", caption)
                .put("dateTime", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                        .format(java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC)));
        if (filePath != null) message.put("filePath", filePath);
        messages.add(message);
        return wire(message);
    }

    void sendMessage(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        String text = request.optString("text").trim();
        if (text.isEmpty() || memberGroup(request.getString("clientId"), request.getString("learnerId"), request.getString("groupId")) == null) {
            exchange.notFound();
            return;
        }
        exchange.sealed(post(request.getString("learnerId"), request.getString("groupId"), "TXT", text, null, ""));
    }

    /** A multipart upload (learnerId sealed, groupId, caption, file): kept and served at /uploads/, posted as a message. */
    void sendFileMessage(Exchange exchange) throws Exception {
        byte[] body = exchange.raw;
        String type = exchange.headers.getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = null;
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int next = text.indexOf(boundary, at + boundary.length());
            if (next < 0) break;
            String part = text.substring(at + boundary.length() + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                file = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next;
        }
        String learnerId = CryptoUtils.decrypt(fields.getOrDefault("learnerId", ""));
        JSONObject group = conversations.get(fields.getOrDefault("groupId", ""));
        if (file == null || group == null || !group.getJSONArray("members").toString().contains("\"" + learnerId + "\"")) {
            exchange.notFound();
            return;
        }
        String lower = fileName.toLowerCase();
        String mediaType = lower.matches(".*\\.(mp4|3gp|webm)$") ? "VID" : lower.matches(".*\\.(wav|mp3|m4a|aac|ogg)$") ? "AUD" : "IMG";
        String served = "/uploads/" + UUID.randomUUID() + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(served, file);
        exchange.sealed(post(learnerId, fields.get("groupId"), mediaType, "", served, fields.getOrDefault("caption", "")));
    }

    void login(Exchange exchange) throws Exception {
        JSONObject learner = learnerByLogin(exchange.form.getOrDefault("clientkey", ""), exchange.form.getOrDefault("username", ""));
        if (learner == null || !learner.getString("password").equals(exchange.form.get("password"))) {
            exchange.json(new JSONObject().put("status", "false").put("message", "The username or password is incorrect."));
            return;
        }
        exchange.json(new JSONObject().put("status", "true").put("learnerId", learner.getString("learnerId"))
                .put("email", learner.getString("email")).put("firstName", learner.getString("firstName"))
                .put("languageId", organisations.get(learner.getString("org")).getString("languageId")));
    }

    /** Issues a one-time code for a learner, "mails" it and returns the token that names it. */
    String issueCode(JSONObject learner, String codeType) throws Exception {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        String token = UUID.randomUUID().toString();
        codes.put(token, new JSONObject().put("email", learner.getString("email")).put("otp", otp).put("codeType", codeType)
                .put("org", learner.getString("org")));
        String mail = "To " + learner.getString("email") + ": your " + codeType + " code is " + otp;
        outbox.add(mail);
        System.out.println("[portal] " + mail);
        return token;
    }

    /** The reply to a login-code request, in the encrypted path's key names. */
    JSONObject loginCodeReply(String clientKey, String login) throws Exception {
        JSONObject learner = learnerByLogin(clientKey, login);
        JSONObject org = organisationByKey(clientKey);
        String languageId = org == null ? "1" : org.getString("languageId");
        if (learner == null) {
            return new JSONObject().put("status", "false").put("languageId", languageId).put("errorCode", "No learner with this username.");
        }
        return new JSONObject().put("status", "true").put("languageId", languageId).put("email", learner.getString("email"))
                .put("firstname", learner.getString("firstName")).put("loginOTPTokenKey", issueCode(learner, "login"));
    }

    void loginCodeSecure(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        exchange.sealed(loginCodeReply(request.getString("clientkey"), request.getString("login")));
    }

    void loginCode(Exchange exchange) throws Exception {
        JSONObject reply = loginCodeReply(exchange.form.getOrDefault("clientkey", ""), exchange.form.getOrDefault("login", ""));
        exchange.json(reply.put("firstName", reply.remove("firstname")).put("loginOtpTokenKey", reply.remove("loginOTPTokenKey")));
    }

    /** Checks a one-time code; a login code signs the learner in, a reset code allows one password change. */
    JSONObject verifyReply(String clientKey, String email, String otp, String codeType, String token) throws Exception {
        JSONObject code = codes.get(token);
        JSONObject org = organisationByKey(clientKey);
        if (code == null || org == null || !code.getString("org").equals(org.getString("slug")) || !code.getString("email").equalsIgnoreCase(email)
                || !code.getString("codeType").equals(codeType) || !code.getString("otp").equals(otp)) {
            return new JSONObject().put("status", "false").put("errorCode", "The code is not valid.");
        }
        codes.remove(token);
        JSONObject learner = learnerByLogin(clientKey, email);
        JSONObject reply = new JSONObject().put("status", "true").put("learnerId", learner.getString("learnerId"))
                .put("email", learner.getString("email")).put("firstName", learner.getString("firstName"));
        if (codeType.equals("forgotPassword")) {
            resetAllowed.add(org.getString("slug") + ":" + email.toLowerCase());
            JSONObject rules = org.getJSONObject("passwordRules");
            for (String rule : new String[]{"pwdMinLength", "pwdMaxLength", "pwdSpecialCharacter", "pwdNumber", "pwdLetter", "pwdCapLetter"}) {
                reply.put(rule, rules.getString(rule));
            }
        }
        return reply;
    }

    void verifyCodeSecure(Exchange exchange) throws Exception {
        JSONObject r = new JSONObject(CryptoUtils.decrypt(exchange.body));
        exchange.sealed(verifyReply(r.getString("clientkey"), r.getString("email"), r.getString("otp"), r.getString("codeType"), r.getString("token")));
    }

    void verifyCode(Exchange exchange) throws Exception {
        Map<String, String> f = exchange.form;
        exchange.json(verifyReply(f.getOrDefault("clientkey", ""), f.getOrDefault("email", ""), f.getOrDefault("otp", ""),
                f.getOrDefault("codeType", ""), f.getOrDefault("token", "")));
    }

    /** The reply to a password-recovery code request. */
    JSONObject recoveryCodeReply(String clientKey, String username) throws Exception {
        JSONObject learner = learnerByLogin(clientKey, username);
        if (learner == null) return new JSONObject().put("status", "false").put("errorCode", "No learner with this username.");
        return new JSONObject().put("status", "true").put("email", learner.getString("email"))
                .put("languageId", organisations.get(learner.getString("org")).getString("languageId"))
                .put("firstName", learner.getString("firstName")).put("forgotPwdOTPTokenKey", issueCode(learner, "forgotPassword"));
    }

    void recoveryCodeSecure(Exchange exchange) throws Exception {
        JSONObject request = new JSONObject(CryptoUtils.decrypt(exchange.body));
        exchange.sealed(recoveryCodeReply(request.getString("clientkey"), request.getString("username")));
    }

    void recoveryCode(Exchange exchange) throws Exception {
        exchange.json(recoveryCodeReply(exchange.form.getOrDefault("clientkey", ""), exchange.form.getOrDefault("username", "")));
    }

    /** Changes a password once its reset code was verified; null when done, else the reason. */
    String changePassword(String clientKey, String email, String password) throws Exception {
        JSONObject org = organisationByKey(clientKey);
        JSONObject learner = learnerByLogin(clientKey, email);
        if (org == null || learner == null || !resetAllowed.contains(org.getString("slug") + ":" + email.toLowerCase())) {
            return "Verify the code sent to you first.";
        }
        JSONObject rules = org.getJSONObject("passwordRules");
        if (password.length() < rules.getInt("pwdMinLength") || password.length() > rules.getInt("pwdMaxLength")) {
            return "The password does not meet the rules.";
        }
        resetAllowed.remove(org.getString("slug") + ":" + email.toLowerCase());
        learner.put("password", password);
        return null;
    }

    void resetPasswordSecure(Exchange exchange) throws Exception {
        JSONObject r = new JSONObject(CryptoUtils.decrypt(exchange.body));
        String refusal = changePassword(r.getString("clientkey"), r.getString("email"), r.getString("newpwd"));
        exchange.sealed(refusal == null ? new JSONObject().put("status", "true") : new JSONObject().put("status", "false").put("errorCode", refusal));
    }

    void resetPassword(Exchange exchange) throws Exception {
        Map<String, String> f = exchange.form;
        String refusal = changePassword(f.getOrDefault("clientkey", ""), f.getOrDefault("email", ""), f.getOrDefault("newpwd", ""));
        exchange.json(new JSONObject().put("status", String.valueOf(refusal == null)).put("message", refusal == null ? "" : refusal));
    }

    /** Mails a reset link; the body (and reply) are sealed for encrypted portals, plain JSON otherwise. */
    void recoveryLink(Exchange exchange) throws Exception {
        boolean sealed = !exchange.body.trim().startsWith("{");
        JSONObject request = new JSONObject(sealed ? CryptoUtils.decrypt(exchange.body) : exchange.body);
        JSONObject learner = learnerByLogin(request.getString("clientkey"), request.getString("username"));
        JSONObject reply;
        if (learner == null) {
            reply = new JSONObject().put("status", "false").put("message", "No learner with this username.");
        } else {
            String mail = "To " + learner.getString("email") + ": reset your password at " + baseUrl() + "/reset/" + UUID.randomUUID();
            outbox.add(mail);
            System.out.println("[portal] " + mail);
            reply = new JSONObject().put("status", "true").put("message", "A password reset link has been sent to your e-mail address.");
        }
        if (sealed) exchange.sealed(reply); else exchange.json(reply);
    }

    /** Keeps a learner's synced progress on a media item or document (sealed JSON of the app's record). */
    void progressReport(Exchange exchange) throws Exception {
        JSONObject report = new JSONObject(CryptoUtils.decrypt(exchange.body));
        if (learner(report.getString("clientId"), report.getString("learnerId")) == null) {
            exchange.notFound();
            return;
        }
        progress.add(report);
        exchange.sealed(new JSONObject().put("status", "true"));
    }

    /**
     * The learner's learning page (HTML), the learner named by the sealed ids in the request headers:
     * the curricula assigned to them, or with currId the items of that one curriculum.
     */
    void myLearning(Exchange exchange) throws Exception {
        JSONObject learner = learner(CryptoUtils.decrypt(exchange.headers.getFirst("clientid")), CryptoUtils.decrypt(exchange.headers.getFirst("learnerid")));
        exchange.contentType = "text/html; charset=utf-8";
        if (learner == null) {
            exchange.status = 403;
            exchange.response = "<html><body><p>Please sign in.</p></body></html>";
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h1>" + learner.getString("firstName") + "'s learning</h1><ul>");
        JSONObject chosen = curricula.get(exchange.query.getOrDefault("currId", ""));
        for (JSONObject curriculum : chosen != null ? List.of(chosen) : curricula.values()) {
            if (!curriculum.getJSONArray("learners").toString().contains("\"" + learner.getString("learnerId") + "\"")) continue;
            page.append("<li><a href=\"?currId=").append(curriculum.getString("currId")).append("\">")
                    .append(curriculum.getString("name")).append("</a>");
            if (chosen != null) {
                JSONArray items = curriculum.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) page.append("<p>").append(items.getString(i)).append("</p>");
            }
            page.append("</li>");
        }
        exchange.response = page.append("</ul></body></html>").toString();
    }

    public static void main(String[] args) throws Exception {
        PortalServer portal = new PortalServer(Path.of(SEED));
        String url = portal.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Portal stand-in at " + url + " (organisation URLs: " + url + "/login/<slug>, slugs "
                + portal.organisations.keySet() + ")");
    }
}
