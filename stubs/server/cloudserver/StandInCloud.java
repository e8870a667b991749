/*
 * Stand-in for the camera cloud's HTTP API (accounts and sign-in, devices and shares, relay info,
 * device settings, notification messages, push registration, user files, event timeline and
 * thumbnails, purchase and trial answers). A small JDK HTTP server on loopback, started by the
 * tests and the start command; the client reaches it through CLDNS's base-URL setting. It keeps in
 * memory what the calls change, starting from a seed file, and checks no signatures. Purchase and
 * trial answers are "unpaid / not allowed" unless a test sets a package itself.
 */
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

public final class StandInCloud {
    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject state;
    private static long loadedAt;
    private static final Map<String, BiFunction<JsonObject, Map<String, byte[]>, JsonElement>> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();

    // ---- the tests' API ----

    /** Starts the server on a free loopback port with the state of the seed file; returns its base URL. */
    public static String start(String seedPath) throws IOException {
        stop();
        synchronized (StandInCloud.class) {
            return startServer(seedPath);
        }
    }

    private static String startServer(String seedPath) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        loadedAt = System.currentTimeMillis();
        for (String key : new String[]{"messages", "userFiles", "pushRegistrations", "subscriptions", "mails", "thumbnailRequests", "storedFiles", "uploads", "materials", "feedback", "rnChecks", "deletedNvrs"}) {
            if (!state.has(key)) {
                state.add(key, new JsonArray());
            }
        }
        if (!state.has("packages")) {
            state.add("packages", new JsonObject());
        }
        // what only a camera knows: its SD card, feeder, on/off status and state, from its seed entry
        for (JsonElement device : state.getAsJsonArray("devices")) {
            JsonObject dev = device.getAsJsonObject();
            shareable(dev);
            com.arcsoft.fullrelayjni.TCPBufferProxy.setSdCard(str(dev, "deviceid"), dev.has("sdCard") ? dev.get("sdCard").toString() : null);
            com.arcsoft.fullrelayjni.TCPBufferProxy.setFeeder(str(dev, "deviceid"), dev.has("feeder") ? dev.getAsJsonObject("feeder").get("food").getAsInt() : null);
            com.arcsoft.fullrelayjni.TCPBufferProxy.setFoodStuck(str(dev, "deviceid"), dev.has("feeder") && dev.getAsJsonObject("feeder").has("foodstuck")
                    && dev.getAsJsonObject("feeder").get("foodstuck").getAsInt() == 1);
            com.arcsoft.fullrelayjni.TCPBufferProxy.setCamera(str(dev, "deviceid"), dev.has("devicestatus") ? dev.get("devicestatus").getAsInt() : 1,
                    dev.has("camera") ? dev.get("camera").toString() : null);
            // events seeded as minutes before the start and their length in seconds, dated as the sections are
            for (JsonElement e : dev.has("events") ? dev.getAsJsonArray("events") : new JsonArray()) {
                JsonObject ev = e.getAsJsonObject();
                if (ev.has("minutesAgo")) {
                    long start = System.currentTimeMillis() - ev.get("minutesAgo").getAsLong() * 60_000L;
                    ev.addProperty("startTime", start);
                    ev.addProperty("endTime", start + (ev.has("seconds") ? ev.get("seconds").getAsLong() * 1000L : 0));
                }
            }
        }
        // a feeder's feedings reach its event timeline (a food-dispensed event, 491, with the portions)
        com.arcsoft.fullrelayjni.TCPBufferProxy.setFeedingLog(StandInCloud::recordFeeding);
        // a camera turned on or off is listed so
        com.arcsoft.fullrelayjni.TCPBufferProxy.setStatusLog(StandInCloud::recordStatus);
        // the relay library's lookup finds a camera at the relay the relay list gives it
        com.arcsoft.fullrelayjni.TCPBufferProxy.setLookup(StandInCloud::relayListed);
        // a camera going online or offline is listed so
        com.arcsoft.fullrelayjni.TCPBufferProxy.setOnlineLog(StandInCloud::recordOnline);
        // a camera restarting for a firmware update is listed offline, then online on the firmware's version
        com.arcsoft.fullrelayjni.TCPBufferProxy.setFirmware(StandInCloud::newerFirmware, StandInCloud::recordFirmware);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StandInCloud::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static void stop() {
        // stopped outside the lock: stopping waits for the server's thread, which may wait for the lock
        HttpServer running;
        synchronized (StandInCloud.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** The in-memory state (accounts, devices, settings, messages, files …) as JSON, for assertions. */
    public static synchronized JsonObject state() {
        return state;
    }

    /** Test-only: the service package a user or device has bought (JSON as the purchase server sends it). */
    public static synchronized void setPackage(String key, String packageJson) {
        state.getAsJsonObject("packages").add(key, JsonParser.parseString(packageJson));
    }

    // ---- HTTP ----

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith("/upload/")) {
                JsonObject upload = null;
                synchronized (StandInCloud.class) {
                    for (JsonElement u : arr("uploads")) {
                        if (str(u.getAsJsonObject(), "path").equals(path)) {
                            upload = u.getAsJsonObject();
                            upload.addProperty("content", Base64.getEncoder().encodeToString(raw));
                        }
                    }
                }
                status = upload == null ? 404 : 200;
                out = new byte[0];
            } else if ("GET".equals(exchange.getRequestMethod())) {
                out = getFile(path, query(exchange.getRequestURI().getRawQuery()));
                type = "image/png";
                // the files are as new as the state they came from (the thumbnail task reads this header)
                exchange.getResponseHeaders().set("x-last-modified", String.valueOf(loadedAt));
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Map<String, byte[]> files = new HashMap<>();
                JsonObject body = parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), raw, files);
                BiFunction<JsonObject, Map<String, byte[]>, JsonElement> route = ROUTES.get(path);
                if (route == null) {
                    status = 404;
                    out = "{\"code\":404,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonElement reply;
                    synchronized (StandInCloud.class) {
                        reply = route.apply(body, files);
                    }
                    out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                    if (AI_QUERY_STREAM.equals(path)) {
                        out = sseFrames(reply.getAsJsonArray());
                        type = "text/event-stream";
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** A JSON body, or a multipart form whose text parts become the JSON fields and whose file parts go to files. */
    private static JsonObject parseBody(String contentType, byte[] raw, Map<String, byte[]> files) {
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            JsonObject fields = new JsonObject();
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                if (headers.contains("filename=")) {
                    files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    fields.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return fields;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    // ---- helpers over the state ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(String key) {
        return state.getAsJsonArray(key);
    }

    /** The account a token signs in, or null. */
    private static JsonObject account(String token) {
        for (JsonElement a : arr("accounts")) {
            if (token != null && token.equals(str(a.getAsJsonObject(), "token"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject accountBy(String field, String value) {
        for (JsonElement a : arr("accounts")) {
            if (value != null && value.equalsIgnoreCase(str(a.getAsJsonObject(), field))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject device(String srcId) {
        for (JsonElement d : arr("devices")) {
            if (str(d.getAsJsonObject(), "deviceid").equals(srcId)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device a share token opens. */
    private static JsonObject sharedDevice(String token) {
        for (JsonElement d : arr("devices")) {
            JsonObject dev = d.getAsJsonObject();
            if (token != null && token.equals(str(dev, "shareToken"))) {
                return dev;
            }
        }
        return null;
    }

    /** Whether the token is the owner's, or the device is shared with its account, or it is the device's share token. */
    private static boolean canSee(String token, JsonObject dev) {
        JsonObject acc = account(token);
        if (acc != null) {
            long uid = acc.get("uid").getAsLong();
            return dev.get("owner").getAsLong() == uid
                    || (dev.has("sharedWith") && dev.getAsJsonArray("sharedWith").contains(new com.google.gson.JsonPrimitive(uid)));
        }
        return dev == sharedDevice(token);
    }

    /** Compares dotted versions part by part as numbers, e.g. 2.0.9 < 2.1.0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject fail(int failflag, String failmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("failflag", failflag);
        o.addProperty("failmsg", failmsg);
        return o;
    }

    private static JsonObject cloudError(int code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", error);
        o.addProperty("description", error);
        return o;
    }

    /** Removes the account's binding to the sign-in provider idp; 11705 when there is none. */
    private static JsonObject unbind(String uid, String idp) {
        JsonObject acc = accountBy("uid", uid);
        if (acc != null && acc.has("bindings")) {
            JsonArray bindings = acc.getAsJsonArray("bindings");
            for (int i = 0; i < bindings.size(); i++) {
                if (idp.equals(str(bindings.get(i).getAsJsonObject(), "idp"))) {
                    bindings.remove(i);
                    return cloudError(0, "");
                }
            }
        }
        return cloudError(11705, "not_bound");
    }

    /** The activation mail of a new e-mail account; its link (activate(email) in a test) sets the account active. */
    private static JsonObject activationMail(String email) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("type", "activate");
        return mail;
    }

    /** Test-only: the user opens the link of the activation mail. */
    public static synchronized void activate(String email) {
        JsonObject acc = accountBy("email", email);
        if (acc != null) {
            acc.addProperty("status", 0);
        }
    }

    private static JsonObject loginReply(JsonObject acc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("token", str(acc, "token"));
        o.addProperty("unified_id", str(acc, "unifiedId"));
        o.addProperty("uid", acc.get("uid").getAsLong());
        o.addProperty("email", str(acc, "email"));
        o.addProperty("mobile", str(acc, "mobile"));
        o.addProperty("username", str(acc, "email"));
        o.addProperty("status", acc.has("status") ? acc.get("status").getAsInt() : 0);
        return o;
    }

    private static List<String> list(JsonObject body, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        } else if (e != null && !e.isJsonNull()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The device ids of a "deviceList" text: a JSON array of ids or of {deviceId} objects. */
    private static List<String> deviceIdsOf(String text) {
        List<String> out = new ArrayList<>();
        if (text != null && text.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                out.add(e.isJsonObject() ? str(e.getAsJsonObject(), "deviceId") : e.getAsString());
            }
        }
        return out;
    }

    /** Every camera, shared or not, has a share id and the share token it opens (seeded ones keep theirs). */
    private static void shareable(JsonObject dev) {
        if (!dev.has("shareid")) {
            dev.addProperty("shareid", "share-" + str(dev, "deviceid"));
            dev.addProperty("shareToken", "stok-" + str(dev, "deviceid"));
        }
    }

    private static JsonObject shareCode(String code) {
        for (JsonElement c : state.has("shareCodes") ? arr("shareCodes") : new JsonArray()) {
            if (str(c.getAsJsonObject(), "code").equals(code)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject messageOf(String id) {
        for (JsonElement m : arr("messages")) {
            if (str(m.getAsJsonObject(), "msgId").equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** Where a face a camera saw (its n-th) is fetched: its seed "picture". */
    private static String facePicture(JsonObject dev, int n) {
        return baseUrl + "/face/pic/file?device_id=" + str(dev, "deviceid") + "&n=" + n;
    }

    private static byte[] getFile(String path, Map<String, String> q) {
        if ("/face/pic/file".equals(path)) {
            JsonObject dev = device(q.getOrDefault("device_id", ""));
            JsonArray faces = dev != null && dev.has("faces") ? dev.getAsJsonArray("faces") : new JsonArray();
            int n = Integer.parseInt(q.getOrDefault("n", "-1"));
            return n >= 0 && n < faces.size() ? Base64.getDecoder().decode(str(faces.get(n).getAsJsonObject(), "picture")) : null;
        }
        if ("/storage/file/thumbnail".equals(path)) {
            JsonObject dev = device(q.getOrDefault("device_id", ""));
            if (dev != null && canSee(q.get("token"), dev) && dev.has("thumbnail")) {
                return Base64.getDecoder().decode(str(dev, "thumbnail"));
            }
        }
        if ("/storage/file/download".equals(path) || "/storage/ptz/file".equals(path)) {
            String id = q.containsKey("file_id") ? q.get("file_id") : q.get("id");
            for (JsonElement f : arr("storedFiles")) {
                JsonObject file = f.getAsJsonObject();
                if (str(file, "id").equals(id)) {
                    return Base64.getDecoder().decode(str(file, "content"));
                }
            }
        }
        // a clip's file and picture on its storage server (the clip list's download and thumbnail addresses)
        if ("/core/v1/file/download".equals(path) || "/core/v1/file/thumbnail".equals(path)) {
            JsonObject dev = device(q.getOrDefault("client_id", ""));
            for (JsonElement c : dev != null && canSee(q.get("token"), dev) && dev.has("clips") ? dev.getAsJsonArray("clips") : new JsonArray()) {
                JsonObject clip = c.getAsJsonObject();
                String key = path.endsWith("download") ? "content" : "thumbnail";
                if (str(clip, "clipId").equals(q.get("fileId")) && clip.has(key)) {
                    return Base64.getDecoder().decode(str(clip, key));
                }
            }
        }
        if (path.startsWith("/rn/") && path.endsWith(".zip") && state.has("rnBundles")) {
            JsonObject bundle = state.getAsJsonObject("rnBundles").getAsJsonObject(path.substring(4, path.length() - 4));
            return bundle == null ? null : Base64.getDecoder().decode(str(bundle, "zip"));
        }
        if ("/storage/userfile/download".equals(path)) {
            for (JsonElement f : arr("userFiles")) {
                if (str(f.getAsJsonObject(), "id").equals(q.get("id"))) {
                    return Base64.getDecoder().decode(str(f.getAsJsonObject(), "content"));
                }
            }
        }
        return null;
    }

    // ---- the paths the client sends ----

    static {
        // accounts
        ROUTES.put("/oauth/accessToken", (b, f) -> {
            JsonObject acc = account(str(b, "access_token"));
            return acc == null ? cloudError(1101, "invalid_token") : loginReply(acc);
        });
        ROUTES.put("/core/v1/auth/login", (b, f) -> {
            String name = str(b, "email");
            JsonObject acc = accountBy("email", name) != null ? accountBy("email", name) : accountBy("mobile", name);
            if (acc == null) {
                return cloudError(11604, "user_not_exist");
            }
            if (!String.valueOf(str(b, "password")).equals(str(acc, "password"))) {
                return cloudError(11008, "invalid_password");
            }
            if (acc.has("status") && acc.get("status").getAsInt() == 10) {
                return cloudError(10011, "email_not_confirmed");
            }
            // one session token an account: a new sign-in keeps the account's others valid
            if (!acc.has("token")) {
                acc.addProperty("token", UUID.randomUUID().toString());
            }
            return loginReply(acc);
        });
        ROUTES.put("/core/v1/auth/register", (b, f) -> {
            String email = str(b, "email") != null ? str(b, "email") : str(b, "mobile");
            if (email == null || accountBy("email", email) != null) {
                return cloudError(11013, "account_exists");
            }
            JsonObject acc = new JsonObject();
            long uid = 1000 + arr("accounts").size() + 1;
            acc.addProperty("uid", uid);
            acc.addProperty("email", email);
            acc.addProperty("password", str(b, "password"));
            acc.addProperty("unifiedId", "u-" + uid);
            acc.addProperty("token", UUID.randomUUID().toString());
            acc.addProperty("status", "true".equals(str(b, "direct_activate")) ? 0 : 10);
            arr("accounts").add(acc);
            if ("1".equals(str(b, "is_send_email"))) {
                arr("mails").add(activationMail(email));
            }
            return loginReply(acc);
        });
        ROUTES.put("/core/v1/user/activate_mail", (b, f) -> {
            JsonObject acc = accountBy("email", str(b, "email"));
            if (acc == null) {
                return cloudError(11604, "user_not_exist");
            }
            if (!acc.has("status") || acc.get("status").getAsInt() != 10) {
                return cloudError(11226, "user_activated");
            }
            arr("mails").add(activationMail(str(b, "email")));
            return cloudError(0, "");
        });
        ROUTES.put("/oauth/deleteUserByUnifiedId", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            if (acc == null || !String.valueOf(str(b, "unified_id")).equals(str(acc, "unifiedId"))) {
                return cloudError(1101, "invalid_token");
            }
            arr("accounts").remove(acc);
            return cloudError(0, "");
        });
        ROUTES.put("/oauth/getUserBindings", (b, f) -> {
            JsonObject acc = accountBy("unifiedId", str(b, "unified_id"));
            if (acc == null) {
                return cloudError(11604, "user_not_exist");
            }
            JsonObject reply = cloudError(0, "");
            // the account's own e-mail/phone sign-in (type "1"), then its sign-in providers
            JsonArray data = new JsonArray();
            JsonObject own = new JsonObject();
            own.addProperty("idp", "account");
            own.addProperty("type", "1");
            own.addProperty("email", str(acc, "email"));
            own.addProperty("mobile", str(acc, "mobile"));
            data.add(own);
            if (acc.has("bindings")) {
                data.addAll(acc.getAsJsonArray("bindings"));
            }
            reply.add("data", data);
            return reply;
        });
        ROUTES.put("/oauth/thirdParty/facebook/unbind", (b, f) -> unbind(str(b, "uid"), "facebook"));
        ROUTES.put("/oauth/thirdParty/wechat/unbind", (b, f) -> unbind(str(b, "uid"), "wechat"));
        ROUTES.put("/oauth/checkcode/emailSend", (b, f) -> {
            JsonObject acc = accountBy("email", str(b, "email"));
            if (acc == null) {
                return envelope(1404, "no such account", null);
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("to", str(b, "email"));
            mail.addProperty("type", str(b, "type"));
            mail.addProperty("code", String.valueOf(100000 + arr("mails").size()));
            arr("mails").add(mail);
            return envelope(200, "ok", null);
        });
        ROUTES.put("/smb/user/resetPassword", (b, f) -> {
            JsonObject acc = accountBy("email", str(b, "account"));
            for (JsonElement m : arr("mails")) {
                JsonObject mail = m.getAsJsonObject();
                if (acc != null && str(mail, "to").equalsIgnoreCase(str(acc, "email")) && String.valueOf(str(mail, "code")).equals(str(b, "check_code"))) {
                    acc.addProperty("password", str(b, "new_password"));
                    acc.addProperty("status", 0);
                    return envelope(0, "ok", null);
                }
            }
            return envelope(1201, "invalid check code", null);
        });
        ROUTES.put("/smb/user/changePassword", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            if (acc == null || !String.valueOf(str(b, "old_password")).equals(str(acc, "password"))) {
                return envelope(1002, "wrong password", null);
            }
            acc.addProperty("password", str(b, "new_password"));
            return envelope(0, "ok", null);
        });
        ROUTES.put("/lecam/service/user/updatePwd", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            if (acc == null || !String.valueOf(str(b, "old_password")).equals(str(acc, "password"))) {
                return fail(acc == null ? 1101 : 11008, "wrong password");
            }
            acc.addProperty("password", str(b, "new_password"));
            return fail(0, "");
        });
        ROUTES.put("/smb/user/logout", (b, f) -> envelope(account(str(b, "token")) == null ? 1101 : 0, "", null));

        // common
        ROUTES.put("/complex/iam/countries", (b, f) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("message", "ok");
            o.add("data", state.get("countries"));
            return o;
        });
        // the stand-in holds no JS bundles, so every check answers "no update" (no url)
        ROUTES.put("/auto-update/app/rn/check", (b, f) -> {
            arr("rnChecks").add(b);
            JsonObject o = new JsonObject();
            o.addProperty("failflag", "0");
            o.addProperty("failmsg", "");
            // a bundle newer than the app's (state "rnBundles": type -> version, zip) is offered for download
            JsonObject bundle = state.has("rnBundles") ? state.getAsJsonObject("rnBundles").getAsJsonObject(str(b, "type")) : null;
            if (bundle != null && !str(bundle, "version").equals(str(b, "current"))) {
                JsonObject data = new JsonObject();
                data.addProperty("version", str(bundle, "version"));
                data.addProperty("url", baseUrl + "/rn/" + str(b, "type") + ".zip");
                o.add("data", data);
            } else {
                o.add("data", JsonNull.INSTANCE);
            }
            return o;
        });

        // firmware: each asked camera's version against the seed's latest for its model; an update
        // (with its url) only when the camera's is older
        ROUTES.put("/auto-update/device/check", (b, f) -> {
            JsonArray out = new JsonArray();
            for (String srcId : list(b, "deviceIds")) {
                JsonObject dev = device(srcId);
                if (dev == null || !canSee(str(b, "token"), dev) || str(dev, "firmwareVersion") == null) {
                    continue;
                }
                for (JsonElement l : arr("firmware")) {
                    JsonObject latest = l.getAsJsonObject();
                    if (!str(latest, "deviceModel").equals(str(dev, "deviceModel"))) {
                        continue;
                    }
                    boolean older = compareVersions(str(dev, "firmwareVersion"), str(latest, "version")) < 0;
                    JsonObject current = new JsonObject();
                    current.addProperty("serviceType", 1);
                    current.addProperty("serviceVersion", str(dev, "firmwareVersion"));
                    JsonObject info = new JsonObject();
                    info.addProperty("srcId", srcId);
                    info.addProperty("serviceType", 1);
                    info.addProperty("newServiceVersion", str(latest, "version"));
                    info.add("currentServiceVersionList", new JsonArray());
                    info.getAsJsonArray("currentServiceVersionList").add(current);
                    info.addProperty("updateType", older ? "Available" : "NotAvailable");
                    if (older) {
                        info.addProperty("updateUrl", str(latest, "url"));
                        info.addProperty("checksum", str(latest, "checksum"));
                    }
                    out.add(info);
                }
            }
            JsonObject o = new JsonObject();
            o.add("deviceUpdateInfoList", out);
            return o;
        });

        // devices and shares
        ROUTES.put("/lecam/service/device/getDeviceList", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            if (acc == null) {
                return fail(1101, "invalid token");
            }
            long uid = acc.get("uid").getAsLong();
            String only = str(b, "device_id");
            JsonArray out = new JsonArray();
            for (JsonElement d : arr("devices")) {
                JsonObject dev = d.getAsJsonObject();
                if (!canSee(str(b, "token"), dev) || (only != null && !only.equals(str(dev, "deviceid")))) {
                    continue;
                }
                JsonObject info = dev.deepCopy();
                boolean shared = dev.get("owner").getAsLong() != uid;
                info.addProperty("sharestatus", shared ? 1 : 0);
                info.addProperty("shareid", str(dev, "shareid"));
                for (String hidden : new String[]{"owner", "sharedWith", "shareToken", "thumbnail", "events", "relay", "channels"}) {
                    info.remove(hidden);
                }
                out.add(info);
            }
            JsonObject o = fail(0, "");
            o.add("devicelist", out);
            return o;
        });
        BiFunction<JsonObject, Map<String, byte[]>, JsonElement> shareToken = (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            for (JsonElement d : arr("devices")) {
                JsonObject dev = d.getAsJsonObject();
                if (acc != null && String.valueOf(str(b, "shareid")).equals(str(dev, "shareid")) && canSee(str(b, "token"), dev)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("code", 0);
                    o.addProperty("token", str(dev, "shareToken"));
                    return o;
                }
            }
            return cloudError(1404, "share_not_found");
        };
        ROUTES.put("/lecam/service/share/shareIdToToken", shareToken);
        ROUTES.put("/lecam/service/share/v2/shareIdToToken", shareToken);
        ROUTES.put("/lecam/service/relay/v6/getRelayIpInfoList", (b, f) -> {
            JsonObject data = new JsonObject();
            JsonElement devices = b.get("devices");
            if (devices != null && devices.isJsonArray()) {
                for (JsonElement e : devices.getAsJsonArray()) {
                    JsonObject req = e.getAsJsonObject();
                    JsonObject dev = device(str(req, "device_id"));
                    if (dev == null || !canSee(str(b, "token"), dev)) {
                        continue;
                    }
                    String key = req.has("nvr_no") ? str(req, "device_id") + "@" + str(req, "nvr_no") : str(req, "device_id");
                    JsonArray relays = new JsonArray();
                    if (dev.get("online").getAsInt() == 1 && dev.has("relay")) {
                        relays = dev.getAsJsonArray("relay");
                    }
                    // a sleeping camera is listed on its sleep channel until it is woken
                    if (relays.size() > 0 && com.arcsoft.fullrelayjni.TCPBufferProxy.isAsleep(str(dev, "deviceid"))) {
                        JsonObject sleeping = new JsonObject();
                        sleeping.addProperty("channelName", "sleep_on");
                        relays = new JsonArray();
                        relays.add(sleeping);
                    }
                    data.add(key, relays);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("failflag", "0");
            o.add("data", data);
            return o;
        });
        ROUTES.put("/timeline/event/recentByDevice", (b, f) -> {
            List<String> types = list(b, "event_types");
            JsonObject byDevice = new JsonObject();
            for (String srcId : list(b, "device_ids")) {
                JsonObject dev = device(srcId);
                if (dev == null || !canSee(str(b, "token"), dev) || !dev.has("events")) {
                    continue;
                }
                Map<Integer, JsonObject> latest = new LinkedHashMap<>();
                for (JsonElement e : dev.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    int type = ev.get("eventType").getAsInt();
                    if ((types.isEmpty() || types.contains(String.valueOf(type)))
                            && (!latest.containsKey(type) || latest.get(type).get("startTime").getAsLong() < ev.get("startTime").getAsLong())) {
                        latest.put(type, ev);
                    }
                }
                JsonArray events = new JsonArray();
                latest.values().forEach(events::add);
                byDevice.add(srcId, events);
            }
            JsonObject data = new JsonObject();
            data.add("byDevice", byDevice);
            return envelope(200, "ok", data);
        });

        ROUTES.put("/lecam/service/device/queryThumbnail", (b, f) -> {
            for (String srcId : list(b, "device_ids")) {
                JsonObject dev = device(srcId);
                if (dev == null || !canSee(str(b, "token"), dev)) {
                    return fail(1404, "no such device " + srcId);
                }
            }
            arr("thumbnailRequests").add(b);
            return fail(0, "");
        });
        ROUTES.put("/lecam/service/device/region", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            JsonObject o = new JsonObject();
            boolean seen = dev != null && canSee(str(b, "token"), dev);
            o.addProperty("code", seen ? "0" : "1404");
            o.addProperty("data", seen ? "local" : null);
            return o;
        });
        ROUTES.put("/lecam/service/device/gbAwake", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            JsonObject o = new JsonObject();
            if (dev == null || !canSee(str(b, "token"), dev) || dev.get("online").getAsInt() != 1 || !dev.has("relay")) {
                o.addProperty("code", "1404");
                return o;
            }
            JsonObject relay = dev.getAsJsonArray("relay").get(0).getAsJsonObject();
            o.addProperty("code", "0");
            o.addProperty("ip", str(relay, "publicIp"));
            o.addProperty("downloadPort", relay.get("downloadPort").getAsInt());
            return o;
        });
        // the camera is asked to wake; the answer names the relay it now uses
        ROUTES.put("/lecam/service/device/wakeUp", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            boolean seen = dev != null && canSee(str(b, "token"), dev);
            JsonObject o = envelope(seen ? 0 : 1404, seen ? "ok" : "device not found", null);
            if (seen && dev.get("online").getAsInt() == 1 && dev.has("relay") && com.arcsoft.fullrelayjni.TCPBufferProxy.wake(str(dev, "deviceid"))) {
                JsonObject relay = dev.getAsJsonArray("relay").get(0).getAsJsonObject();
                o.addProperty("relayhost", str(relay, "publicIp"));
                o.addProperty("relayport", relay.get("downloadPort").getAsInt());
                o.addProperty("wssUrl", str(relay, "wss"));
            }
            return o;
        });
        ROUTES.put("/lecam/service/share/check", (b, f) -> {
            JsonObject code = shareCode(str(b, "share_code"));
            return envelope(account(str(b, "token")) == null ? 1101 : code == null ? 1404 : 0, code == null ? "no such share code" : "ok", null);
        });
        ROUTES.put("/lecam/service/share/accept", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject code = shareCode(str(b, "share_code"));
            JsonObject dev = code == null ? null : device(str(code, "deviceid"));
            if (acc == null || dev == null) {
                return envelope(acc == null ? 1101 : 1404, "share not accepted", null);
            }
            if (!dev.has("sharedWith")) {
                dev.add("sharedWith", new JsonArray());
            }
            dev.getAsJsonArray("sharedWith").add(acc.get("uid"));
            arr("shareCodes").remove(code);
            return envelope(0, "ok", null);
        });
        ROUTES.put("/lecam/service/share/cancel", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (acc == null || dev == null || !dev.has("sharedWith") || !dev.getAsJsonArray("sharedWith").remove(acc.get("uid"))) {
                return fail(1404, "no such share");
            }
            return fail(0, "");
        });
        ROUTES.put("/lecam/service/device/delete", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            // ---- multi ----
            // an NVR's channel (channel_no >= 0) leaves the NVR's channel list; deleting the NVR took its channels with it
            long channelNo = str(b, "channel_no") == null ? -1 : (long) Double.parseDouble(str(b, "channel_no"));
            if (channelNo >= 0 && acc != null && dev == null && arr("deletedNvrs").contains(new com.google.gson.JsonPrimitive(acc.get("uid").getAsLong() + "/" + str(b, "device_id")))) {
                return fail(0, "");
            }
            if (channelNo >= 0 && acc != null && dev != null && dev.has("channels") && dev.get("owner").getAsLong() == acc.get("uid").getAsLong()) {
                JsonArray channels = dev.getAsJsonArray("channels");
                for (JsonElement c : channels) {
                    if (String.valueOf(channelNo).equals(str(c.getAsJsonObject(), "channelNo"))) {
                        channels.remove(c);
                        return fail(0, "");
                    }
                }
                return fail(1404, "no such channel of the device");
            }
            // ---- end multi ----
            if (acc == null || dev == null || dev.get("owner").getAsLong() != acc.get("uid").getAsLong()) {
                return fail(1404, "no such device of the account");
            }
            if (dev.has("channels")) {
                arr("deletedNvrs").add(acc.get("uid").getAsLong() + "/" + str(dev, "deviceid"));
            }
            arr("devices").remove(dev);
            state.getAsJsonObject("settings").remove(str(dev, "deviceid"));
            return fail(0, "");
        });
        ROUTES.put("/lecam/service/sim/companyInfo", (b, f) -> {
            JsonElement company = state.has("simCompanies") ? state.getAsJsonObject("simCompanies").get(String.valueOf(str(b, "sim_sp"))) : null;
            JsonObject o = new JsonObject();
            o.addProperty("code", company == null ? "404" : "200");
            o.add("data", company == null ? JsonNull.INSTANCE : company);
            return o;
        });
        ROUTES.put("/timeline/event/existByDay", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return envelope(1404, "device not found", null);
            }
            long start = b.get("start_time").getAsLong();
            long end = b.get("end_time").getAsLong();
            java.util.TreeSet<Long> days = new java.util.TreeSet<>();
            for (JsonElement e : dev.getAsJsonArray("events")) {
                long t = e.getAsJsonObject().get("startTime").getAsLong();
                if (t >= start && t <= end) {
                    days.add(t - Math.floorMod(t, 86400000L));
                }
            }
            JsonObject data = new JsonObject();
            data.add("byDay", GSON.toJsonTree(days));
            return envelope(200, "ok", data);
        });
        // the stand-in's cameras are no NVRs: their channel lists are empty
        // ---- multi ----
        // An NVR's channels: each channel of the NVRs the token sees (or of the one NVR asked for), under the NVR's id
        ROUTES.put("/smb/device/secondList", (b, f) -> {
            JsonObject o = fail(account(str(b, "token")) == null && sharedDevice(str(b, "token")) == null ? 1101 : 0, "");
            JsonArray out = new JsonArray();
            String only = str(b, "device_id");
            for (JsonElement d : arr("devices")) {
                JsonObject dev = d.getAsJsonObject();
                if (!dev.has("channels") || !canSee(str(b, "token"), dev) || (only != null && !only.isEmpty() && !only.equals(str(dev, "deviceid")))) {
                    continue;
                }
                for (JsonElement c : dev.getAsJsonArray("channels")) {
                    JsonObject channel = c.getAsJsonObject().deepCopy();
                    channel.addProperty("deviceid", str(dev, "deviceid"));
                    out.add(channel);
                }
            }
            o.add("devicelist", out);
            return o;
        });
        // ---- end multi ----
        ROUTES.put("/ads/v1/balance/current", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject o = new JsonObject();
            o.addProperty("code", acc == null ? "401" : "200");
            JsonObject balance = new JsonObject();
            balance.addProperty("validBalance", acc != null && acc.has("balance") ? str(acc, "balance") : "0.00");
            o.add("data", acc == null ? JsonNull.INSTANCE : balance);
            return o;
        });

        // device settings: one profile per device, {"general": {"<name>": value}}
        ROUTES.put("/setting/get", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return envelope(1404, "device not found", null);
            }
            return envelope(200, "ok", state.getAsJsonObject("settings").get(str(dev, "deviceid")));
        });
        ROUTES.put("/setting/multi/get", (b, f) -> {
            JsonObject data = new JsonObject();
            for (String srcId : list(b, "device_ids")) {
                JsonObject dev = device(srcId);
                if (dev != null && canSee(str(b, "token"), dev) && state.getAsJsonObject("settings").has(srcId)) {
                    data.add(srcId, state.getAsJsonObject("settings").get(srcId));
                }
            }
            return envelope(200, "ok", data);
        });
        ROUTES.put("/setting/save", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            String path = String.valueOf(str(b, "path"));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return fail(1404, "device not found");
            }
            if (!path.startsWith("profile/")) {
                return fail(1400, "bad path " + path);
            }
            JsonObject settings = state.getAsJsonObject("settings");
            if (!settings.has(str(dev, "deviceid"))) {
                settings.add(str(dev, "deviceid"), new JsonObject());
            }
            JsonObject node = settings.getAsJsonObject(str(dev, "deviceid"));
            String[] names = path.substring("profile/".length()).split("/");
            for (int i = 0; i < names.length - 1; i++) {
                if (!node.has(names[i]) || !node.get(names[i]).isJsonObject()) {
                    node.add(names[i], new JsonObject());
                }
                node = node.getAsJsonObject(names[i]);
            }
            node.add(names[names.length - 1], b.get("value"));
            return fail(0, "");
        });

        // notification centre
        ROUTES.put("/notice/message/listAll", (b, f) -> {
            if (account(str(b, "token")) == null) {
                return envelope(1101, "invalid token", null);
            }
            JsonObject data = new JsonObject();
            data.add("list", arr("messages").deepCopy());
            return envelope(200, "ok", data);
        });
        ROUTES.put("/notice/message/templates", (b, f) -> {
            List<String> ids = list(b, "template_ids");
            JsonArray out = new JsonArray();
            for (JsonElement t : state.has("messageTemplates") ? state.getAsJsonArray("messageTemplates") : new JsonArray()) {
                if (ids.contains(str(t.getAsJsonObject(), "templateCode"))) {
                    out.add(t);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", out);
            return envelope(200, "ok", data);
        });
        ROUTES.put("/notice/message/read", (b, f) -> {
            List<String> ids = list(b, "ids");
            for (String id : ids) {
                JsonObject m = messageOf(id);
                if (m == null) {
                    return envelope(1404, "no message " + id, null);
                }
                m.addProperty("read", "1");
            }
            return envelope(200, "ok", new com.google.gson.JsonPrimitive(true));
        });
        ROUTES.put("/notice/message/readAll", (b, f) -> {
            arr("messages").forEach(m -> m.getAsJsonObject().addProperty("read", "1"));
            return envelope(200, "ok", new com.google.gson.JsonPrimitive(true));
        });
        ROUTES.put("/notice/message/delete", (b, f) -> {
            List<String> ids = list(b, "ids");
            JsonArray kept = new JsonArray();
            arr("messages").forEach(m -> {
                if (!ids.contains(str(m.getAsJsonObject(), "msgId"))) {
                    kept.add(m);
                }
            });
            state.add("messages", kept);
            return envelope(200, "ok", new com.google.gson.JsonPrimitive(true));
        });
        ROUTES.put("/notice/message/existUnread", (b, f) -> {
            boolean unread = false;
            for (JsonElement m : arr("messages")) {
                unread |= "0".equals(str(m.getAsJsonObject(), "read"));
            }
            return envelope(200, "ok", new com.google.gson.JsonPrimitive(unread));
        });

        // user files
        ROUTES.put("/storage/userfile/list", (b, f) -> {
            if (account(str(b, "token")) == null) {
                return envelope(1101, "invalid token", null);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("userFiles")) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                file.addProperty("size", Base64.getDecoder().decode(str(file, "content")).length);
                file.remove("content");
                file.addProperty("downUrl", baseUrl + "/storage/userfile/download?id=" + str(file, "id"));
                out.add(file);
            }
            return envelope(200, "ok", out);
        });
        ROUTES.put("/storage/userfile/add", (b, f) -> {
            byte[] content = f.get("file");
            if (account(str(b, "token")) == null || content == null) {
                return envelope(1400, "no file", null);
            }
            JsonObject file = new JsonObject();
            String id = "f" + (arr("userFiles").size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
            file.addProperty("id", id);
            file.addProperty("name", str(b, "name"));
            file.addProperty("type", str(b, "type"));
            file.addProperty("createTime", System.currentTimeMillis());
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            arr("userFiles").add(file);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            return envelope(200, "ok", data);
        });
        ROUTES.put("/storage/userfile/getBatch", (b, f) -> {
            List<String> ids = list(b, "ids");
            JsonArray out = new JsonArray();
            for (JsonElement e : ROUTES.get("/storage/userfile/list").apply(b, f).getAsJsonObject().getAsJsonArray("data")) {
                if (ids.contains(str(e.getAsJsonObject(), "id"))) {
                    out.add(e);
                }
            }
            return envelope(200, "ok", out);
        });
        BiFunction<JsonObject, Map<String, byte[]>, JsonElement> systemFiles = (b, f) -> {
            List<String> ids = list(b, "ids");
            JsonArray out = new JsonArray();
            for (JsonElement e : state.has("systemFiles") ? arr("systemFiles") : new JsonArray()) {
                JsonObject file = e.getAsJsonObject();
                if (String.valueOf(str(b, "type")).equals(str(file, "type")) && (ids.isEmpty() || ids.contains(str(file, "id")))) {
                    out.add(file);
                }
            }
            return envelope(200, "ok", out);
        };
        ROUTES.put("/storage/systemfile/list", systemFiles);
        ROUTES.put("/storage/systemfile/getBatch", systemFiles);
        ROUTES.put("/storage/userfile/rename", (b, f) -> {
            for (JsonElement e : arr("userFiles")) {
                if (str(e.getAsJsonObject(), "id").equals(str(b, "id"))) {
                    e.getAsJsonObject().addProperty("name", str(b, "name"));
                    return envelope(200, "ok", new com.google.gson.JsonPrimitive(str(b, "id")));
                }
            }
            return envelope(1404, "no file " + str(b, "id"), null);
        });
        ROUTES.put("/storage/userfile/deleteBatch", (b, f) -> {
            List<String> ids = list(b, "ids");
            JsonArray kept = new JsonArray();
            arr("userFiles").forEach(e -> {
                if (!ids.contains(str(e.getAsJsonObject(), "id"))) {
                    kept.add(e);
                }
            });
            int removed = arr("userFiles").size() - kept.size();
            state.add("userFiles", kept);
            return removed == 0 ? envelope(1404, "no such files", null) : envelope(200, "ok", new com.google.gson.JsonPrimitive(String.join(",", ids)));
        });

        // push
        ROUTES.put("/upns/device/register", (b, f) -> {
            if (account(str(b, "token")) == null || str(b, "push_token") == null) {
                return envelope(1101, "invalid token", null);
            }
            arr("pushRegistrations").add(b);
            return envelope(0, "ok", null);
        });
        ROUTES.put("/upns/subscribe/all", (b, f) -> {
            if (account(str(b, "token")) == null) {
                return envelope(1101, "invalid token", null);
            }
            arr("subscriptions").add(b);
            return envelope(0, "ok", null);
        });
        ROUTES.put("/upns/message/count", (b, f) -> {
            int unread = 0;
            for (JsonElement m : arr("messages")) {
                unread += "0".equals(str(m.getAsJsonObject(), "read")) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", account(str(b, "token")) == null ? 1101 : 0);
            o.addProperty("msg_cnt", unread);
            return o;
        });

        // purchase: unpaid and no trial unless a test set a package
        ROUTES.put("/ms/purchase/order/v2/zeroService/trial/allow", (b, f) -> {
            JsonArray deviceList = new JsonArray();
            for (String srcId : list(b, "deviceIds")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("deviceId", srcId);
                JsonElement trial = state.getAsJsonObject("packages").get("trial:" + srcId);
                entry.add("packageInfo", trial == null ? new JsonArray() : trial);
                deviceList.add(entry);
            }
            JsonObject data = new JsonObject();
            data.add("deviceList", deviceList);
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.addProperty("msg", "ok");
            o.add("data", data);
            return o;
        });
        ROUTES.put("/ms/purchase/user/trial", (b, f) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.addProperty("data", state.getAsJsonObject("packages").has("userTrial"));
            return o;
        });
        ROUTES.put("/app/order/user/getCurrentPackage", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonElement bought = acc == null ? null : state.getAsJsonObject("packages").get("user:" + acc.get("uid").getAsLong());
            JsonObject data = new JsonObject();
            data.add("currentService", bought == null ? new JsonArray() : bought);
            data.add("standbyService", new JsonArray());
            data.add("expireService", new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("code", acc == null ? "401" : "200");
            o.addProperty("msg", acc == null ? "invalid token" : "ok");
            o.add("data", data);
            return o;
        });
        ROUTES.put("/app/order/v1/cloud/allow", (b, f) -> {
            JsonArray data = new JsonArray();
            for (String srcId : deviceIdsOf(str(b, "deviceList"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("deviceId", srcId);
                boolean allowed = state.getAsJsonObject("packages").has("cloud:" + srcId);
                entry.addProperty("allowed", allowed);
                entry.addProperty("activated", allowed);
                entry.addProperty("isOpened", allowed);
                data.add(entry);
            }
            return envelope(200, "ok", data);
        });
        ROUTES.put("/app/order/device/batch/getLastCurrentGoodsInfo", (b, f) -> {
            // a camera's packages: none unless a test set "device:<id>"
            JsonArray data = new JsonArray();
            for (String srcId : deviceIdsOf(str(b, "deviceList"))) {
                JsonElement bought = state.getAsJsonObject("packages").get("device:" + srcId);
                if (bought != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("deviceId", srcId);
                    entry.add("currentGoodsRspList", bought);
                    data.add(entry);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.add("data", data);
            return o;
        });
        ROUTES.put("/ms/purchase/v1/relevance/detail", (b, f) -> {
            JsonElement bought = state.getAsJsonObject("packages").get("goods:" + str(b, "id"));
            return envelope(bought == null ? 1404 : 200, bought == null ? "no such goods" : "ok", bought);
        });
        ROUTES.put("/app/order/v1/trial/open", (b, f) -> {
            boolean allowed = state.getAsJsonObject("packages").has("trial:" + str(b, "device_id"));
            return envelope(allowed ? 0 : 1501, allowed ? "ok" : "trial not allowed", null);
        });

        // ads: the seed's ad set-up (none: an empty chain, so no ad is shown) and no ads of the app's own
        ROUTES.put("/ads/v1/advert/all", (b, f) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", "ok");
            return o;
        });
        ROUTES.put("/ads/v1/code/conf", (b, f) -> {
            JsonObject conf = state.has("adsConfig") ? state.getAsJsonObject("adsConfig") : new JsonObject();
            if (!conf.has("advertiserChain")) {
                conf.add("advertiserChain", new JsonArray());
                conf.add("businessConfig", new JsonArray());
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.addProperty("msg", "ok");
            o.add("data", conf);
            return o;
        });

        // stored files: preset pictures and voices (multipart uploads), clips made from the timeline
        BiFunction<String, JsonObject, BiFunction<JsonObject, Map<String, byte[]>, JsonElement>> store = (kind, unused) -> (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            byte[] content = f.get("file");
            if (acc == null || content == null || (dev != null && !canSee(str(b, "token"), dev))) {
                return envelope(1400, "not stored", null);
            }
            JsonObject file = new JsonObject();
            String id = kind + "-" + (arr("storedFiles").size() + 1);
            file.addProperty("id", id);
            file.addProperty("kind", kind);
            file.addProperty("uid", acc.get("uid").getAsLong());
            file.addProperty("deviceid", str(b, "device_id"));
            file.addProperty("name", str(b, "name"));
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            arr("storedFiles").add(file);
            JsonObject data = new JsonObject();
            data.addProperty("fileId", id);
            data.addProperty("uid", acc.get("uid").getAsLong());
            return envelope(0, "ok", data);
        };
        ROUTES.put("/storage/ptz/upload", store.apply("ptz", null));
        ROUTES.put("/storage/voice/upload", store.apply("voice", null));
        ROUTES.put("/storage/ptz/delete", (b, f) -> {
            for (JsonElement e : arr("storedFiles")) {
                JsonObject file = e.getAsJsonObject();
                if (str(file, "id").equals(str(b, "file_id")) && str(file, "uid").equals(str(b, "uid"))) {
                    arr("storedFiles").remove(e);
                    return envelope(0, "ok", null);
                }
            }
            return envelope(1404, "no such file", null);
        });
        ROUTES.put("/storage/clip/make", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return cloudError(1404, "device_not_found");
            }
            if (!dev.has("clips")) {
                dev.add("clips", new JsonArray());
            }
            JsonObject clip = new JsonObject();
            String id = "clip-" + str(dev, "deviceid") + "-" + (dev.getAsJsonArray("clips").size() + 1);
            for (String key : new String[]{"name", "start_time", "end_time", "channel_id"}) {
                clip.add(key, b.get(key));
            }
            clip.addProperty("clipId", id);
            dev.getAsJsonArray("clips").add(clip);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("clipId", id);
            return o;
        });
        // ---- album ----
        ROUTES.put("/storage/clip/list", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return cloudError(1404, "device_not_found");
            }
            JsonArray clips = new JsonArray();
            for (JsonElement c : dev.has("clips") ? dev.getAsJsonArray("clips") : new JsonArray()) {
                JsonObject clip = c.getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("file_id", str(clip, "clipId"));
                file.addProperty("file_name", str(clip, "name"));
                file.add("file_time", clip.get("start_time"));
                file.addProperty("file_type", clip.has("file_type") ? clip.get("file_type").getAsInt() : 0);
                // the clip's storage server: renames and deletes go back to it
                file.addProperty("region", baseUrl);
                file.addProperty("downUrl", baseUrl);
                clips.add(file);
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_more", false);
            data.addProperty("device_id", str(dev, "deviceid"));
            data.add("data_list", clips);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
        // a share link of a clip: the clip keeps how long and with which password it is shared
        ROUTES.put("/storage/clip/share", (b, f) -> {
            for (JsonElement d : arr("devices")) {
                for (JsonElement c : d.getAsJsonObject().has("clips") ? d.getAsJsonObject().getAsJsonArray("clips") : new JsonArray()) {
                    JsonObject clip = c.getAsJsonObject();
                    if (str(clip, "clipId").equals(str(b, "file_id")) && canSee(str(b, "token"), d.getAsJsonObject())) {
                        JsonObject share = new JsonObject();
                        share.add("password", b.get("password"));
                        share.add("valid_days", b.get("valid_days"));
                        clip.add("share", share);
                        JsonObject o = cloudError(0, "");
                        o.addProperty("share_url", baseUrl + "/share/" + str(clip, "clipId"));
                        return o;
                    }
                }
            }
            return cloudError(1404, "clip_not_found");
        });
        // ---- end album ----
        ROUTES.put("/storage/clip/rename", (b, f) -> {
            for (JsonElement d : arr("devices")) {
                for (JsonElement c : d.getAsJsonObject().has("clips") ? d.getAsJsonObject().getAsJsonArray("clips") : new JsonArray()) {
                    if (str(c.getAsJsonObject(), "clipId").equals(str(b, "clip_id")) && canSee(str(b, "token"), d.getAsJsonObject())) {
                        c.getAsJsonObject().addProperty("name", str(b, "name"));
                        return cloudError(0, "");
                    }
                }
            }
            return cloudError(1404, "clip_not_found");
        });
        ROUTES.put("/storage/clip/delete", (b, f) -> {
            List<String> ids = list(b, "clip_ids");
            int removed = 0;
            for (JsonElement d : arr("devices")) {
                JsonObject dev = d.getAsJsonObject();
                if (!dev.has("clips") || !canSee(str(b, "token"), dev)) {
                    continue;
                }
                JsonArray kept = new JsonArray();
                for (JsonElement c : dev.getAsJsonArray("clips")) {
                    if (ids.contains(str(c.getAsJsonObject(), "clipId"))) {
                        removed++;
                    } else {
                        kept.add(c);
                    }
                }
                dev.add("clips", kept);
            }
            return cloudError(removed == 0 ? 1404 : 0, removed == 0 ? "clip_not_found" : "");
        });
        ROUTES.put("/timeline/section/delete", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return cloudError(1404, "device_not_found");
            }
            long start = b.get("start_time").getAsLong();
            long end = b.get("end_time").getAsLong();
            JsonArray kept = new JsonArray();
            for (JsonElement e : dev.getAsJsonArray("events")) {
                long t = e.getAsJsonObject().get("startTime").getAsLong();
                if (t < start || t >= end) {
                    kept.add(e);
                }
            }
            dev.add("events", kept);
            return cloudError(0, "");
        });
        ROUTES.put("/timeline/event/delete", (b, f) -> {
            List<String> ids = list(b, "event_ids");
            int removed = 0;
            for (JsonElement d : arr("devices")) {
                JsonObject dev = d.getAsJsonObject();
                if (!canSee(str(b, "token"), dev)) {
                    continue;
                }
                JsonArray kept = new JsonArray();
                for (JsonElement e : dev.getAsJsonArray("events")) {
                    if (ids.contains(str(e.getAsJsonObject(), "eventId"))) {
                        removed++;
                    } else {
                        kept.add(e);
                    }
                }
                dev.add("events", kept);
            }
            return cloudError(removed == 0 ? 1404 : 200, removed == 0 ? "event_not_found" : "");
        });
        ROUTES.put("/storage/highlight/list", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return envelope(1404, "device not found", null);
            }
            JsonArray out = new JsonArray();
            for (JsonElement h : dev.has("highlights") ? dev.getAsJsonArray("highlights") : new JsonArray()) {
                JsonObject item = h.getAsJsonObject().deepCopy();
                item.addProperty("deviceId", str(dev, "deviceid"));
                if (item.has("daysAgo")) {
                    // the seed's highlights stay recent: a clip of so many days before today
                    item.addProperty("clipDate", new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.US)
                            .format(new java.util.Date(System.currentTimeMillis() - item.get("daysAgo").getAsLong() * 86_400_000L)));
                }
                out.add(item);
            }
            return envelope(0, "ok", out);
        });
        ROUTES.put("/timeline/petfeeder/region/list", (b, f) -> {
            JsonObject regions = ROUTES.get("/timeline/region/list").apply(b, f).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("code", regions.get("code").getAsInt());
            o.add("data", regions.has("data") ? regions.getAsJsonObject("data").get("regionList") : new JsonArray());
            return o;
        });

        // feedback: a pre-signed upload URL (PUT), the uploaded file recorded in the material library, the feedback itself
        ROUTES.put("/file/url/upload", (b, f) -> {
            if (account(str(b, "token")) == null) {
                return envelope(1101, "invalid token", null);
            }
            String path = "/upload/" + str(b, "type") + "-" + (arr("uploads").size() + 1) + "." + str(b, "suffix");
            JsonObject upload = new JsonObject();
            upload.addProperty("path", path);
            arr("uploads").add(upload);
            JsonObject data = new JsonObject();
            data.addProperty("url", baseUrl + path);
            data.addProperty("path", path);
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.add("data", data);
            return o;
        });
        ROUTES.put("/file/material/add", (b, f) -> {
            for (JsonElement u : arr("uploads")) {
                if (str(u.getAsJsonObject(), "path").equals(str(b, "path")) && u.getAsJsonObject().has("content")) {
                    arr("materials").add(b);
                    JsonObject o = new JsonObject();
                    o.addProperty("code", "200");
                    o.addProperty("data", str(b, "path"));
                    return o;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "404");
            o.addProperty("msg", "nothing uploaded at " + str(b, "path"));
            return o;
        });
        ROUTES.put("/feedback/add", (b, f) -> {
            JsonObject o = new JsonObject();
            boolean known = account(str(b, "token")) != null;
            if (known) {
                arr("feedback").add(b);
            }
            o.addProperty("code", known ? "0" : "401");
            o.addProperty("data", known ? "fb-" + arr("feedback").size() : null);
            return o;
        });

        ROUTES.put("/face/device/top3", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return envelope(1404, "device not found", null);
            }
            JsonArray faces = new JsonArray();
            JsonArray seen = dev.has("faces") ? dev.getAsJsonArray("faces") : new JsonArray();
            for (int i = 0; i < seen.size() && i < 3; i++) {
                JsonObject face = seen.get(i).getAsJsonObject().deepCopy();
                face.remove("picture");
                face.addProperty("personPic", facePicture(dev, i));
                faces.add(face);
            }
            return envelope(0, "ok", faces);
        });
        // the people the account's cameras know by face (a face with a person id), once each, with a picture
        ROUTES.put("/person/list", (b, f) -> {
            JsonArray people = new JsonArray();
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (JsonElement d : arr("devices")) {
                JsonObject dev = d.getAsJsonObject();
                JsonArray seen = dev.has("faces") && canSee(str(b, "token"), dev) ? dev.getAsJsonArray("faces") : new JsonArray();
                for (int i = 0; i < seen.size(); i++) {
                    JsonObject face = seen.get(i).getAsJsonObject();
                    if (face.has("personId") && listed.add(str(face, "personId"))) {
                        JsonObject person = new JsonObject();
                        person.addProperty("personId", str(face, "personId"));
                        person.addProperty("personName", str(face, "personName"));
                        person.addProperty("personType", "1");
                        person.addProperty("picUrl", facePicture(dev, i));
                        people.add(person);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", people);
            return envelope(0, "ok", data);
        });

        // complex server: the AI events on offer, and files (alarm voices) uploaded there
        ROUTES.put("/complex/ai/customer/events/get", (b, f) -> {
            JsonObject data = new JsonObject();
            data.add("customerEvents", state.has("aiEvents") ? arr("aiEvents") : new JsonArray());
            return envelope(0, "ok", data);
        });
        ROUTES.put("/complex/file/upload", (b, f) -> ROUTES.get("/storage/voice/upload").apply(b, f));

        // cloud storage: one region on this server covering all time
        ROUTES.put("/timeline/region/list", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return cloudError(1404, "device_not_found");
            }
            JsonObject region = new JsonObject();
            region.addProperty("region", "local");
            region.addProperty("cds_url", baseUrl);
            region.addProperty("link_gateway", baseUrl);
            region.addProperty("vis_gateway", baseUrl);
            region.addProperty("start_time", 0L);
            region.addProperty("end_time", 0L);
            JsonArray regions = new JsonArray();
            regions.add(region);
            JsonObject data = new JsonObject();
            data.add("regionList", regions);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
        ROUTES.put("/timeline/event/v7/list", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return envelope(1404, "device not found", null);
            }
            long start = b.get("start_time").getAsLong();
            long end = b.get("end_time").getAsLong();
            int pageSize = b.get("page_size").getAsInt() > 0 ? b.get("page_size").getAsInt() : 20;
            int from = str(b, "next") == null || str(b, "next").isEmpty() ? 0 : Integer.parseInt(str(b, "next"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : dev.getAsJsonArray("events")) {
                long t = e.getAsJsonObject().get("startTime").getAsLong();
                if (t >= start && (end < 0 || t < end)) {
                    JsonObject ev = e.getAsJsonObject().deepCopy();
                    ev.addProperty("deviceId", str(dev, "deviceid"));
                    ev.addProperty("region", "local");
                    ev.addProperty("linkGateway", baseUrl);
                    hits.add(ev);
                }
            }
            hits.sort((x, y) -> Long.compare(y.get("startTime").getAsLong(), x.get("startTime").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(hits.size(), from + pageSize); i++) {
                page.add(hits.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", page);
            data.addProperty("hasMore", from + pageSize < hits.size());
            data.addProperty("next", String.valueOf(from + pageSize));
            return envelope(200, "ok", data);
        });
        ROUTES.put("/timeline/section/recentThumbnail", (b, f) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("devices")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject dev = device(String.valueOf(str(item, "deviceId")));
                if (dev == null || !canSee(str(b, "token"), dev) || !dev.has("thumbnail")) {
                    continue;
                }
                JsonObject thumb = new JsonObject();
                thumb.addProperty("deviceId", str(dev, "deviceid"));
                thumb.addProperty("channelId", str(item, "channelId"));
                thumb.addProperty("picUrl", baseUrl + "/storage/file/thumbnail?device_id=" + str(dev, "deviceid") + "&token=" + str(b, "token"));
                out.add(thumb);
            }
            JsonObject data = new JsonObject();
            data.add("devices", out);
            return envelope(out.size() == 0 ? 1404 : 0, out.size() == 0 ? "no thumbnail" : "ok", data);
        });

        // ---- mine ----
        // the app language and time zone kept on the account (an unknown account is refused)
        ROUTES.put("/oauth/syncUserInfo", (b, f) -> {
            JsonObject acc = accountBy("unifiedId", str(b, "unified_id"));
            if (acc == null) {
                return cloudError(11604, "user_not_exist");
            }
            acc.addProperty("locale", str(b, "locale"));
            acc.addProperty("timeZone", str(b, "time_zone"));
            return cloudError(0, "");
        });

        // ---- events ----
        // the AI text search: each listed camera the token sees, its events of the days asked whose
        // description holds every word of the query, as server-sent frames ending with "complete"
        ROUTES.put("/timeline/event/aiQueryStream", (b, f) -> {
            java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd");
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            long from = java.time.LocalDate.parse(str(b, "startDate"), day).atStartOfDay(zone).toInstant().toEpochMilli();
            long to = java.time.LocalDate.parse(str(b, "endDate"), day).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
            String[] words = String.valueOf(str(b, "aiQuery")).toLowerCase(java.util.Locale.ROOT).trim().split("\\s+");
            JsonArray body = new JsonArray();
            for (JsonElement d : JsonParser.parseString(str(b, "devices")).getAsJsonArray()) {
                JsonObject dev = device(str(d.getAsJsonObject(), "deviceId"));
                if (dev == null || !canSee(str(b, "token"), dev)) {
                    continue;
                }
                for (JsonElement e : dev.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    long t = ev.get("startTime").getAsLong();
                    String text = ev.has("description") ? str(ev, "description").toLowerCase(java.util.Locale.ROOT) : "";
                    if (t < from || t >= to || !java.util.Arrays.stream(words).allMatch(text::contains)) {
                        continue;
                    }
                    JsonObject hit = ev.deepCopy();
                    hit.addProperty("deviceId", str(dev, "deviceid"));
                    hit.addProperty("channelId", "");
                    hit.addProperty("region", "local");
                    hit.addProperty("az", "local");
                    hit.addProperty("picUrl", "");
                    hit.addProperty("time", String.valueOf(t));
                    body.add(hit);
                }
            }
            JsonArray frames = new JsonArray();
            JsonObject found = new JsonObject();
            found.add("body", body);
            found.addProperty("bodyType", "event");
            found.addProperty("complete", false);
            frames.add(envelope(200, "ok", found));
            JsonObject done = new JsonObject();
            done.addProperty("complete", true);
            frames.add(envelope(200, "ok", done));
            return frames;
        });
        // ---- end events ----
        // ---- playback ----
        // a camera's recorded cloud sections, seeded as minutes before now and their length, newest first
        ROUTES.put("/timeline/section/list", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_id")));
            if (dev == null || !canSee(str(b, "token"), dev)) {
                return cloudError(1404, "device_not_found");
            }
            long start = b.get("start_time").getAsLong();
            long end = b.get("end_time").getAsLong();
            long now = System.currentTimeMillis();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : dev.has("sections") ? dev.getAsJsonArray("sections") : new JsonArray()) {
                long from = now - e.getAsJsonObject().get("minutesAgo").getAsLong() * 60_000L;
                long to = from + e.getAsJsonObject().get("minutes").getAsLong() * 60_000L;
                if (to > start && (end < 0 || from < end)) {
                    JsonObject section = new JsonObject();
                    section.addProperty("start_time", from);
                    section.addProperty("end_time", to);
                    section.addProperty("region", "local");
                    hits.add(section);
                }
            }
            hits.sort((x, y) -> Long.compare(y.get("start_time").getAsLong(), x.get("start_time").getAsLong()));
            JsonArray list = new JsonArray();
            hits.forEach(list::add);
            JsonObject data = new JsonObject();
            data.addProperty("start_time", start);
            data.addProperty("end_time", end);
            data.addProperty("has_more", false);
            data.addProperty("page_size", hits.size());
            data.add("section_list", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
        // ---- end playback ----
    }

    private static final String AI_QUERY_STREAM = "/timeline/event/aiQueryStream";

    /** Server-sent events: one "data:" frame a reply. */
    private static byte[] sseFrames(JsonArray frames) {
        StringBuilder text = new StringBuilder();
        for (JsonElement frame : frames) {
            text.append("data:").append(GSON.toJson(frame)).append("\n\n");
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- add device ----

    /** Check ids given to accounts adding a camera: id → {uid, deviceid once a camera bound with it}. */
    private static JsonObject checkIds() {
        if (!state.has("checkIds")) {
            state.add("checkIds", new JsonObject());
        }
        return state.getAsJsonObject("checkIds");
    }

    /** Whether the cloud lists the camera online with a relay (what the relay library's lookup finds). */
    private static synchronized boolean relayListed(String deviceId) {
        JsonObject dev = device(deviceId);
        return dev != null && dev.get("online").getAsInt() == 1 && dev.has("relay") && !com.arcsoft.fullrelayjni.TCPBufferProxy.isAsleep(deviceId);
    }

    /** A camera online or offline, as the relay list gives it; its relay (JSON), null for a camera the cloud does not hold. */
    private static synchronized String recordOnline(String deviceId, boolean online) {
        JsonObject dev = device(deviceId);
        if (dev == null) {
            return null;
        }
        dev.addProperty("online", online ? 1 : 0);
        return dev.has("relay") ? dev.getAsJsonArray("relay").get(0).toString() : "{}";
    }

    /**
     * Test-only: another phone changes the account's password through the cloud; the account's open
     * app is told over the relay ("changePassword"). False for an unknown account.
     */
    public static synchronized boolean changePasswordElsewhere(String email, String newPassword) {
        JsonObject acc = accountBy("email", email);
        if (acc == null) {
            return false;
        }
        acc.addProperty("password", newPassword);
        JsonObject message = new JsonObject();
        message.addProperty("action", "changePassword");
        message.addProperty("username", email);
        com.arcsoft.fullrelayjni.TCPBufferProxy.accountMessage(message.toString());
        return true;
    }

    /** Test-only: another phone removes the account through the cloud; its open app is told ("closeAccount"). */
    public static synchronized boolean removeAccountElsewhere(String email) {
        JsonObject acc = accountBy("email", email);
        if (acc == null) {
            return false;
        }
        arr("accounts").remove(acc);
        JsonObject message = new JsonObject();
        message.addProperty("action", "closeAccount");
        message.addProperty("unifiedId", str(acc, "unifiedId"));
        com.arcsoft.fullrelayjni.TCPBufferProxy.accountMessage(message.toString());
        return true;
    }

    /**
     * Test-only: another phone sets the camera's video quality through the cloud (its dvc_hdv3 "On" for HD, "Off");
     * the cloud hands the camera the change, which reports it (sub-request 505). False for a camera without the setting
     * or one already so.
     */
    public static boolean setQualityElsewhere(String deviceId, boolean hd) {
        synchronized (StandInCloud.class) {
            JsonElement settings = state.getAsJsonObject("settings").get(deviceId);
            JsonObject general = settings == null ? null : settings.getAsJsonObject().getAsJsonObject("general");
            JsonObject hdv3 = general == null ? null : general.getAsJsonObject("dvc_hdv3");
            if (hdv3 == null || (hd ? "On" : "Off").equals(str(hdv3, "value"))) {
                return false;
            }
            hdv3.addProperty("value", hd ? "On" : "Off");
        }
        com.arcsoft.fullrelayjni.TCPBufferProxy.settingChanged(deviceId, 505, hd ? 1 : 0);
        return true;
    }

    /** Test-only: the cloud revokes the account's session token; the app's device layer hears it is no longer valid (type 7). */
    public static boolean revokeToken(String email) {
        synchronized (StandInCloud.class) {
            JsonObject acc = accountBy("email", email);
            if (acc == null || !acc.has("token")) {
                return false;
            }
            acc.remove("token");
        }
        sdk.DeviceManager.getInstance().onMessage(7, 0, "", new byte[0]);
        return true;
    }

    /** A camera turned on (1) or off (0), as the device list gives it. */
    private static synchronized void recordStatus(String deviceId, int status) {
        JsonObject dev = device(deviceId);
        if (dev != null) {
            dev.addProperty("devicestatus", status);
        }
    }

    /** The url of the firmware list's version for the camera's model when it is newer than the camera's; null when none is. */
    private static synchronized String newerFirmware(String deviceId) {
        JsonObject dev = device(deviceId);
        for (JsonElement f : dev == null || str(dev, "firmwareVersion") == null ? new JsonArray() : arr("firmware")) {
            JsonObject latest = f.getAsJsonObject();
            if (str(latest, "deviceModel").equals(str(dev, "deviceModel")) && compareVersions(str(dev, "firmwareVersion"), str(latest, "version")) < 0) {
                return str(latest, "url");
            }
        }
        return null;
    }

    /** A camera restarting for a firmware update: offline (url null), then online on the version the firmware list gives the url. */
    private static synchronized void recordFirmware(String deviceId, String url) {
        JsonObject dev = device(deviceId);
        if (dev == null) {
            return;
        }
        dev.addProperty("online", url == null ? 0 : 1);
        for (JsonElement f : url == null ? new JsonArray() : arr("firmware")) {
            if (url.equals(str(f.getAsJsonObject(), "url"))) {
                dev.addProperty("firmwareVersion", str(f.getAsJsonObject(), "version"));
            }
        }
    }

    /** A feeder's feeding, in its event timeline. */
    private static synchronized void recordFeeding(String deviceId, int portions) {
        JsonObject dev = device(deviceId);
        if (dev == null) {
            return;
        }
        if (!dev.has("events")) {
            dev.add("events", new JsonArray());
        }
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("eventId", "ev-fed-" + now);
        event.addProperty("eventType", 491);
        event.addProperty("startTime", now);
        event.addProperty("endTime", now);
        event.addProperty("extraField", "{\"feedNum\":" + portions + "}");
        event.addProperty("count", portions);
        dev.getAsJsonArray("events").add(event);
    }

    /**
     * Test-only: a camera reaches the cloud with the check id it was shown (as a camera does after
     * scanning the Wi-Fi QR code) and is bound to the account that asked for the id, under the app's
     * product key; returns its id,
     * or null for an unknown check id.
     */
    public static synchronized String registerCamera(String checkId, String name) {
        JsonObject entry = checkId == null ? null : checkIds().getAsJsonObject(checkId);
        if (entry == null) {
            return null;
        }
        String deviceId = "cam-" + checkId;
        JsonObject dev = new JsonObject();
        dev.addProperty("deviceid", deviceId);
        dev.addProperty("devicename", name);
        dev.add("owner", entry.get("uid"));
        dev.addProperty("online", 1);
        dev.addProperty("devicestatus", 1);
        dev.addProperty("model", "IPC-2");
        dev.addProperty("deviceModel", "C20");
        dev.addProperty("deviceType", "ipc");
        dev.addProperty("firmwareVersion", "2.0.9");
        dev.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        dev.addProperty("timezone", "UTC");
        dev.add("productkey", entry.get("productkey"));
        // online at a relay from the start, as the seed's online cameras are
        JsonObject relay = new JsonObject();
        relay.addProperty("channelName", "720p");
        relay.addProperty("publicIp", "127.0.0.1");
        relay.addProperty("downloadPort", 8800);
        relay.addProperty("wss", "wss-" + checkId);
        JsonArray relays = new JsonArray();
        relays.add(relay);
        dev.add("relay", relays);
        shareable(dev);
        arr("devices").add(dev);
        com.arcsoft.fullrelayjni.TCPBufferProxy.setCamera(deviceId, 1, null);
        entry.addProperty("deviceid", deviceId);
        return deviceId;
    }

    static {
        ROUTES.put("/lecam/service/device/checkId", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject o = new JsonObject();
            if (acc == null) {
                o.addProperty("code", 1101);
                return o;
            }
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            JsonObject entry = new JsonObject();
            entry.add("uid", acc.get("uid"));
            // the camera joins under the product of the app that asked (the program's own key)
            entry.addProperty("productkey", str(b, "client_id"));
            checkIds().add(id, entry);
            o.addProperty("code", 0);
            o.addProperty("checkId", id);
            return o;
        });
        ROUTES.put("/lecam/service/device/bindCheck", (b, f) -> {
            JsonObject acc = account(str(b, "token"));
            JsonObject entry = checkIds().getAsJsonObject(String.valueOf(str(b, "check_id")));
            if (acc == null || entry == null || !entry.get("uid").equals(acc.get("uid"))) {
                return envelope(1404, "no such check id", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("bound", entry.has("deviceid"));
            if (entry.has("deviceid")) {
                data.add("deviceId", entry.get("deviceid"));
                data.addProperty("bindAccount", str(acc, "email"));
            }
            return envelope(0, "ok", data);
        });
        // the model of a device the cloud knows by its id (a scanned code); an unknown one has none
        ROUTES.put("/lecam/service/device/queryModel", (b, f) -> {
            JsonObject dev = device(String.valueOf(str(b, "device_sn")));
            JsonObject data = new JsonObject();
            if (dev != null && dev.has("model")) {
                data.add("model", dev.get("model"));
            }
            return envelope(0, "ok", data);
        });
    }
}
