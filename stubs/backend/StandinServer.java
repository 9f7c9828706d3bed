/*
 * STAND-IN BACKEND, not the product's server: a small HTTPS server for tests and local runs that answers, for every host
 * name the app calls (see hosts beside this file), the app's main API and its cloud API from in-memory state seeded by
 * seed.json. It runs as its own process (JDK + fastjson only):
 *   java -cp target/classes:<fastjson jar> backend.StandinServer
 * System properties: standin.dir (folder holding seed.json and standin.p12, default stubs/backend),
 * standin.ports (default 443,8091, on the address of localhost in the hosts file), standin.forceUpdate=true (the cloud version check asks for a forced update).
 * Clients: -Djdk.net.hosts.file=stubs/backend/hosts -Djavax.net.ssl.trustStore=stubs/backend/standin.p12
 * -Djavax.net.ssl.trustStorePassword=standin. Each area of the app has its endpoints in its own *Api class, which
 * registers them here, and may keep its seed data in a seed-<area>.json beside seed.json (all are merged into seed).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer {

    /** Main API success code (one of those HttpVolley.isFailed accepts) and the code MainAct treats as a lost session. */
    static final String OK = "9004", SESSION_LOST = "0247";
    /** Cloud API: 200 is success; 400 and 403 are outside the statuses CloudHttpVolley accepts, so the app sees a failure. */
    static final String CLOUD_OK = "200", CLOUD_REFUSED = "400", CLOUD_NO_TOKEN = "403";

    /** A refused request: its code and message go into the envelope. */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as a handler sees it. */
    static class Req {
        String host, path;
        Headers headers;
        Map<String, String> query = new HashMap<>();
        JSONObject data = new JSONObject();          // the decoded request bean
        JSONObject user;                             // the session's user, for endpoints that need one
        final Map<String, byte[]> files = new HashMap<>();  // file parts of a multipart request
        String msg = "成功";                          // message of a successful answer
        final JSONObject extra = new JSONObject();   // extra envelope fields beside data/results
        byte[] raw;                                  // the body as sent (multipart uploads)
    }

    interface Handler {
        Object handle(Req r);
    }

    static class Endpoint {
        final boolean cloud, needsUser;
        final Handler handler;
        boolean plain;                               // a third party's plain JSON, no envelope
        boolean signed;  // the ride status server: fixed-salt signature, no session, the handler's answer is the body

        Endpoint(boolean cloud, boolean needsUser, Handler handler) {
            this.cloud = cloud;
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    final Map<String, Endpoint> endpoints = new HashMap<>();
    final JSONObject seed, settings;
    final JSONArray users, hospitals;
    final SecureRandom random = new SecureRandom();

    StandinServer(JSONObject seed) {
        this.seed = seed;
        settings = seed.getJSONObject("settings");
        users = seed.getJSONArray("users");
        hospitals = seed.getJSONArray("hospitals");
        register();
    }

    /** Paths are matched without host (all names lead here); "host/path" keys win where two hosts share a path. */
    void register() {
        onMain("/v2.1.3/user/login", false, this::login);                       // ev 1
        onMain("/v2.1.3/setting/hospital", true, this::hospitalInfo);           // ev 57
        onMain("/v2.1.3/setting/hospital/config", true, this::hospitalConfig);  // ev 69
        onCloud("/login/app", false, this::cloudLogin);                         // ev 200
        onCloud("/common/check", false, this::cloudCheck);                      // ev 220
        AccountApi.register(this);
        ShellApi.register(this);
        CanteenApi.register(this);
        CarApi.register(this);
        PayApi.register(this);
        PerksApi.register(this);
        CloudApi.register(this);
    }

    void onMain(String path, boolean needsUser, Handler h) {
        endpoints.put(path, new Endpoint(false, needsUser, h));
    }

    void onCloud(String path, boolean needsUser, Handler h) {
        endpoints.put(path, new Endpoint(true, needsUser, h));
    }

    /** A third party's endpoint: the query is r.data, the answer is the handler's object; a refusal is {errcode, errmsg}. */
    void onPlain(String path, Handler h) {
        endpoints.put(path, new Endpoint(false, false, h));
        endpoints.get(path).plain = true;
    }

    void onSigned(String path, Handler h) {
        onMain(path, false, h);
        endpoints.get(path).signed = true;
    }

    /* ------------------------------------------------ handlers ------------------------------------------------ */

    /** ApiClient.login: account + passwd (MD5 of the typed password); answers LoginConfigBean with a fresh eh_single. */
    Object login(Req r) {
        String phone = r.data.getString("account"), pwd = r.data.getString("passwd");
        if (isEmpty(phone) || isEmpty(pwd)) throw new Refused("0003", "请输入手机号和密码");
        JSONObject u = find(users, "mobile", phone);
        if (u == null) throw new Refused("0004", "该手机号未注册");
        if (!pwd.equalsIgnoreCase(u.getString("password"))) {
            log("login refused: wrong password for " + phone);
            throw new Refused("0005", "账号或密码错误");
        }
        r.msg = "登录成功";
        return loggedIn(u);
    }

    /** Starts a new session of the user (a fresh eh_single) and answers the LoginConfigBean. */
    JSONObject loggedIn(JSONObject u) {
        u.put("eh_single", newToken());
        JSONObject h = hospital(u.getString("hospital_id"));
        JSONObject out = new JSONObject();
        out.put("user_info", pub(u));
        out.put("hospital_info", pub(h));
        out.put("hospitalconf_info", h.getJSONArray("config"));
        out.put("is_package", 0);
        log("login ok user " + u.getString("id") + " (" + u.getString("mobile") + "), eh_single " + u.getString("eh_single"));
        return out;
    }

    /** ApiClient.getHospitalInfo: the HospitalInfoBean of the request's hospital (else the user's). */
    Object hospitalInfo(Req r) {
        JSONObject h = hospital(or(r.data.getString("hospital_id"), r.user.getString("hospital_id")));
        log("hospital info " + h.getString("id") + " for user " + r.user.getString("id"));
        return pub(h);
    }

    /** ApiClient.getHospitalConfig: the hospital's service entries (YijiaEnterBean list). */
    Object hospitalConfig(Req r) {
        JSONObject h = hospital(or(r.data.getString("hospital_id"), r.user.getString("hospital_id")));
        log("hospital config " + h.getString("id") + " for user " + r.user.getString("id"));
        return h.getJSONArray("config");
    }

    /** CloudHttpDataMode.login: phone of a known user; answers a fresh cloud token (CloudLoginBean). */
    Object cloudLogin(Req r) {
        String phone = r.data.getString("phone");
        JSONObject u = isEmpty(phone) ? null : find(users, "mobile", phone);
        if (u == null) throw new Refused(CLOUD_REFUSED, "用户不存在");
        u.put("cloud_token", newToken());
        log("cloud login ok user " + u.getString("id") + ", token " + u.getString("cloud_token"));
        JSONObject out = new JSONObject();
        out.put("token", u.getString("cloud_token"));
        return out;
    }

    /** CloudHttpDataMode.checkVersion: the latest version code and whether updating is forced (WelcomeAct reads "version"). */
    Object cloudCheck(Req r) {
        boolean forced = Boolean.getBoolean("standin.forceUpdate") || settings.getBooleanValue("forceUpdate");
        JSONObject v = new JSONObject();
        v.put("isForcedRefreshUser", forced);
        v.put("userCode", settings.getIntValue("latestVersionCode"));
        r.extra.put("version", v);
        log("version check: latest " + v.get("userCode") + ", forced " + forced);
        return "";
    }

    /* ------------------------------------------------ state helpers ------------------------------------------- */

    JSONObject hospital(String id) {
        JSONObject h = find(hospitals, "id", id);
        if (h == null) throw new Refused("0006", "医院不存在");
        return h;
    }

    /** The session's user: eh_single must be the token the last login handed out. */
    JSONObject session(String userId, String token) {
        JSONObject u = isEmpty(userId) ? null : find(users, "id", userId);
        if (u == null) throw new Refused(SESSION_LOST, "请先登录");
        if (isEmpty(token) || !token.equals(u.getString("eh_single"))) {
            log("session refused for user " + userId + ": logged in elsewhere");
            throw new Refused(SESSION_LOST, "您的帐号已在别处登录");
        }
        return u;
    }

    JSONObject cloudSession(String token) {
        for (int i = 0; i < users.size(); i++)
            if (!isEmpty(token) && token.equals(users.getJSONObject(i).getString("cloud_token"))) return users.getJSONObject(i);
        throw new Refused(CLOUD_NO_TOKEN, "登录已失效，请重新登录");
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++)
            if (value != null && value.equals(list.getJSONObject(i).getString(key))) return list.getJSONObject(i);
        return null;
    }

    /** A copy without the fields that stay on the server. */
    static JSONObject pub(JSONObject o) {
        JSONObject c = (JSONObject) o.clone();
        c.remove("password");
        c.remove("cloud_token");
        c.remove("config");
        return c;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /* ------------------------------------------------ wire format --------------------------------------------- */

    void serve(HttpExchange x) {
        try {
            Req r = new Req();
            r.headers = x.getRequestHeaders();
            r.host = or(r.headers.getFirst("Host"), "").replaceAll(":\\d+$", "");
            String target = x.getRequestURI().toString();  // as sent: the H5 URLs hold "//", which URI would read as a host
            int q = target.indexOf('?');
            r.path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            r.query = form(q < 0 ? null : target.substring(q + 1));
            byte[] raw;
            try (InputStream in = x.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            r.raw = raw;
            byte[] image = ShellApi.image(r.path);
            if (image != null) {
                x.getResponseHeaders().set("Content-Type", "image/png");
                x.sendResponseHeaders(200, image.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(image);
                }
                return;
            }
            Endpoint e = endpoints.get(r.host + r.path);
            if (e == null) e = endpoints.get(r.path);
            if (e == null) {
                boolean page = "GET".equals(x.getRequestMethod()) && (r.host.startsWith("h5.") || r.host.startsWith("privacy."));
                log(x.getRequestMethod() + " " + r.host + r.path + (page ? " -> stand-in page" : " -> 404 no such endpoint"));
                if (page) send(x, 200, "text/html; charset=UTF-8", page(r));
                else send(x, 404, "application/json; charset=UTF-8", "{\"msg\":\"no such endpoint\",\"msg_code\":\"0404\",\"status\":\"404\"}");
                return;
            }
            String type = or(r.headers.getFirst("Content-Type"), "");
            Map<String, String> fields = type.startsWith("multipart/form-data") ? multipart(type, raw, r.files) : form(body);
            String answer;
            synchronized (this) {
                answer = e.plain ? plainApi(e, r) : e.cloud ? cloudApi(e, r, body) : e.signed ? signedApi(e, r, fields) : mainApi(e, r, fields);
            }
            log(x.getRequestMethod() + " " + r.host + r.path + " -> " + (answer.length() > 160 ? answer.substring(0, 160) + "..." : answer));
            send(x, 200, "application/json; charset=UTF-8", answer);
        } catch (Exception ex) {
            log("error: " + ex);
            try {
                send(x, 500, "text/plain; charset=UTF-8", "stand-in error: " + ex);
            } catch (Exception ignored) {
            }
        }
    }

    /** Form fields data (JSON signed with the day's salt, or AES for client-token beans), sign, req_type, user_id, eh_single. */
    String mainApi(Endpoint e, Req r, Map<String, String> form) {
        JSONObject env = new JSONObject();
        try {
            String data = or(form.get("data"), "");
            if (data.startsWith("{")) {
                String salt = daySalt();
                if (!md5(salt + data + salt).equals(form.get("sign"))) throw new Refused("0002", "签名错误");
                r.data = JSON.parseObject(data);
            } else if (!data.isEmpty()) {
                r.data = JSON.parseObject(aesDecrypt(data));
            } else {
                throw new Refused("0001", "参数错误");
            }
            if (e.needsUser) r.user = session(form.get("user_id"), form.get("eh_single"));
            Object out = e.handler.handle(r);
            env.put("msg", r.msg);
            env.put("msg_code", r.host.startsWith("pay.") ? PayApi.PAY_OK : OK);  // the pay host has its own success code
            env.put("data", out);
            env.putAll(r.extra);
        } catch (Refused f) {
            env.put("msg", f.getMessage());
            env.put("msg_code", f.code);
            env.putAll(r.extra);
        }
        return env.toJSONString();
    }

    /** Form fields data (plain JSON) and sign (MD5 with ApiClient.signWithSalt's fixed salt); errors as {error, message}. */
    String signedApi(Endpoint e, Req r, Map<String, String> form) {
        try {
            String data = or(form.get("data"), "");
            if (!md5("<SIGN_SALT>" + data + "<SIGN_SALT>").equals(form.get("sign"))) throw new Refused("401", "签名错误");
            r.data = JSON.parseObject(data);
            return JSON.toJSONString(e.handler.handle(r));
        } catch (Refused f) {
            JSONObject env = new JSONObject();
            env.put("error", f.code);
            env.put("message", f.getMessage());
            return env.toJSONString();
        }
    }

    /** Body: the "data" string itself (AES of the JSON, or plain JSON, or empty), or a form field data=...; headers token/devicetype/registId. */
    String cloudApi(Endpoint e, Req r, String body) {
        JSONObject env = new JSONObject();
        try {
            String data = body.startsWith("data=") ? or(form(body).get("data"), "") : body.startsWith("--") ? "" : body.trim();
            if (data.startsWith("{")) r.data = JSON.parseObject(data);
            else if (!data.isEmpty()) r.data = JSON.parseObject(aesDecrypt(data));
            if (e.needsUser) r.user = cloudSession(r.headers.getFirst("token"));
            Object out = e.handler.handle(r);
            env.put("status", CLOUD_OK);
            env.put("message", r.msg);
            env.put("results", out);
            env.putAll(r.extra);
        } catch (Refused f) {
            env.put("status", f.code);
            env.put("message", f.getMessage());
        }
        return env.toJSONString();
    }

    String plainApi(Endpoint e, Req r) {
        r.data.putAll(r.query);
        try {
            return JSON.toJSONString(e.handler.handle(r));
        } catch (Refused f) {
            JSONObject err = new JSONObject();
            err.put("errcode", f.code);
            err.put("errmsg", f.getMessage());
            return err.toJSONString();
        }
    }

    /** The text parts of a multipart/form-data body; file parts (those with a filename) go into files. */
    static Map<String, String> multipart(String type, byte[] raw, Map<String, byte[]> files) {
        Map<String, String> m = new HashMap<>();
        byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(raw, StandardCharsets.ISO_8859_1);  // byte-for-char, so offsets hold for the bytes
        String s = new String(sep, StandardCharsets.ISO_8859_1);
        for (int at = all.indexOf(s); at >= 0; ) {
            int next = all.indexOf(s, at + s.length());
            if (next < 0) break;
            String part = all.substring(at + s.length() + 2, next - 2);  // between "--b\r\n" and "\r\n--b"
            int head = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, head), content = part.substring(head + 4);
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) files.put(name, bytes);
            else m.put(name, new String(bytes, StandardCharsets.UTF_8));
            at = next;
        }
        return m;
    }

    static String page(Req r) {
        String title = r.host.startsWith("privacy.") ? "隐私政策" : "页面";
        String where = (r.host + r.path).replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + " (stand-in)</h3><p>" + where + "</p></body></html>";
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange x, int status, String type, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }

    /* ------------------------------------------------ crypto (shared with the app) ---------------------------- */

    /** The salt of com.peltania.md5.AmD5.toMd5: its 32-char key transformed with the day of month, then MD5. */
    static String daySalt() {
        String key = "REPLACE_WITH_32_CHAR_SECRET_KEY!";
        int day = Calendar.getInstance().get(Calendar.DATE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            int two = i % 2 != 0 ? key.charAt(i) - i * 2 + day : key.charAt(i);
            int v = (two ^ (i % 3)) >> 3;
            sb.append(i % 3 == 0 ? v << 2 : v ^ two);
        }
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of cloud.viewutil.AesEncryptor.encrypt (development values): PBKDF2WithHmacSHA1, 800 rounds, AES-128-CBC, Base64. */
    static String aesDecrypt(String base64) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    "peltania-dev-passphrase".toCharArray(), hex("3fa1c07e5b9d2468a0c4e6f8b2d41357"), 800, 128)).getEncoded();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(hex("0f1e2d3c4b5a69788796a5b4c3d2e1f0")));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused("0007", "数据解密失败");
        }
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /* ------------------------------------------------ misc and start ------------------------------------------ */

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String or(String s, String other) {
        return isEmpty(s) ? other : s;
    }

    /** Milliseconds at 00:00 of today plus days. */
    static long dayStart(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    static void log(String s) {
        System.out.println("[standin] " + s);
    }

    public static void main(String[] args) throws Exception {
        String dir = System.getProperty("standin.dir", "stubs/backend");
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dir, "seed.json")), StandardCharsets.UTF_8));
        try (Stream<Path> files = Files.list(Paths.get(dir))) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator)
                if (f.getFileName().toString().matches("seed-.+\\.json"))
                    seed.putAll(JSON.parseObject(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
        }
        StandinServer server = new StandinServer(seed);
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(dir, "standin.p12").toFile())) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        String ports = System.getProperty("standin.ports", "443,8091");
        for (String p : ports.split(",")) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), Integer.parseInt(p.trim())), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        log("ready on " + InetAddress.getByName("localhost").getHostAddress() + " ports " + ports + ", " + server.users.size() + " users, " + server.hospitals.size() + " hospitals");
    }
}
