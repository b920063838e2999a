/*
 * Stand-in for the app's server (www.lake-tour.example and the other *.example hosts the app names).
 * One process on the JDK HttpServer plus Gson. The app reaches it as an HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every host is answered by path:
 *   /tools/app_api_request.ashx?action=NAME  the JSON API; parameters come from the query, a form body
 *                                            or a JSON body (the app posts JSON text under a form type);
 *   image, audio and APK paths named in the data files: generated at start (PNG/JPEG, WAV from the
 *                                            track's musicTime, a small APK), served with Content-Length
 *                                            and Range (206).
 * Content comes from the JSON files in the folder named by system property "stub.server.data", else
 * "stubs/server/data" under the working directory (the project root). Users, tokens, sessions, SMS codes
 * and praise live in memory. SMS codes are "sent" by printing "SMS to <mobile>: code <code>" on System.out;
 * tests read them with lastCode(mobile).
 * Alone: java -cp <test-classes>:<gson jar> stub.server.StubServer PORT
 * In tests: StubServer server = StubServer.start(0); server.port();
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    private static final String API = "/tools/app_api_request.ashx";
    private static final String SESSION = "SESSIONID";
    private static final Pattern PICTURE = Pattern.compile("/upload/[\\w/.-]+\\.(png|jpg)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /** How long an SMS code stays valid (ms). */
    private final long codeLifeMillis = 5 * 60 * 1000L;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject app, home, hotel, raiders, classify, audio, lines, blankIndex;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, JsonObject> tracks = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();          // token → bound user id, 0 = none
    private final Map<String, String> tokenTimes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();        // session cookie → registering user
    private final Map<String, Code> codes = new HashMap<>();              // mobile → last SMS code
    private final Map<String, Long> resetAllowed = new HashMap<>();       // mobile → reset window end
    private final Map<String, JsonObject> weChat = new HashMap<>();       // unionid → profile waiting for a mobile
    private final Map<Integer, Set<Integer>> praise = new HashMap<>();    // track id → user ids

    private static class Code {
        final String value, purpose;
        final long expires;

        Code(String value, String purpose, long expires) {
            this.value = value;
            this.purpose = purpose;
            this.expires = expires;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
        System.out.println("Stand-in server on port " + server.port());
    }

    /** Starts a server on the port (0 = a free one) and returns it running. */
    public static StubServer start(int port) throws IOException {
        File dir = new File(System.getProperty("stub.server.data", "stubs/server/data"));
        StubServer server = new StubServer(dir, port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.value;
    }

    private StubServer(File dir, int port) throws IOException {
        StringBuilder all = new StringBuilder();
        app = read(dir, "app.json", all);
        home = read(dir, "home.json", all);
        hotel = read(dir, "hotel.json", all);
        raiders = read(dir, "raiders.json", all);
        classify = read(dir, "classify.json", all);
        audio = read(dir, "audio.json", all);
        lines = read(dir, "lines.json", all);
        JsonObject u = read(dir, "users.json", all);
        blankIndex = u.getAsJsonObject("blank");
        for (JsonElement e : u.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        Matcher m = PICTURE.matcher(all);
        while (m.find()) {
            files.put(m.group(), picture(m.group(), m.group(1)));
        }
        for (JsonElement e : audio.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            tracks.put(t.get("id").getAsInt(), t);
            String[] time = t.get("musicTime").getAsString().split(":");
            files.put(t.get("url").getAsString(), wav(Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])));
        }
        files.put(app.get("apk").getAsString(), apk(app.get("version").getAsString()));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    private static JsonObject read(File dir, String name, StringBuilder all) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        all.append(text);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // getPath() is the path for both origin-form and proxy-form (absolute URI) requests
            String path = ex.getRequestURI().getPath();
            if (API.equalsIgnoreCase(path)) {
                api(ex);
            } else {
                file(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            form(body, p);
        }
        String sid = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith(SESSION + "=")) {
                    sid = c.trim().substring(SESSION.length() + 1);
                }
            }
        }
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
            ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + sid + "; Path=/");
        }
        JsonObject reply;
        synchronized (this) {
            reply = action(String.valueOf(p.get("action")), p, sid);
        }
        byte[] b = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] f = files.get(path);
        Headers h = ex.getResponseHeaders();
        if (f == null) {
            byte[] b = "404 Not Found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, b.length);
            ex.getResponseBody().write(b);
            return;
        }
        h.set("Content-Type", path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".wav") ? "audio/wav" : "application/vnd.android.package-archive");
        h.set("Accept-Ranges", "bytes");
        int from = 0, to = f.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = RANGE.matcher(range == null ? "" : range.trim());
        if (m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                h.set("Content-Range", "bytes */" + f.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
        }
        int length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length);
        ex.getResponseBody().write(f, from, length);
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- API

    private JsonObject action(String action, Map<String, String> p, String sid) {
        switch (action) {
            case "GetToken": {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, 0);
                tokenTimes.put(token, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return tokenReply(token);
            }
            case "GetTokenState": {
                String token = p.get("token");
                return tokens.containsKey(token) ? tokenReply(token) : fail("token无效");
            }
            case "GetAppAdvert": {
                JsonArray data = new JsonArray();
                for (JsonElement e : app.getAsJsonArray("advert")) {
                    JsonObject o = new JsonObject();
                    o.add("file_path", e);
                    data.add(o);
                }
                JsonObject r = ok("");
                r.add("data", data);
                r.addProperty("img", data.size() > 0 ? app.getAsJsonArray("advert").get(0).getAsString() : "");
                return r;
            }
            case "GetAndroidVersion": {
                JsonObject r = ok("");
                r.add("version", app.get("version"));
                r.add("path", app.get("apk"));
                return r;
            }
            case "GetIndexData": {
                JsonObject r = ok("");
                for (String k : new String[]{"listAdvert", "listSpot", "listLike", "listPlay"}) {
                    r.add(k, home.get(k));
                }
                JsonArray music = new JsonArray();
                for (JsonElement id : home.getAsJsonArray("musicIds")) {
                    music.add(musicBean(tracks.get(id.getAsInt())));
                }
                r.add("listMusic", music);
                JsonArray line = new JsonArray();
                for (JsonElement e : page(lines.getAsJsonArray("lines"), 1, home.get("linePageSize").getAsInt())) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject o = pick(l, "id", "title", "tips", "price", "child_price");
                    o.add("url", l.get("img"));
                    line.add(o);
                }
                r.add("listLine", line);
                return r;
            }
            case "GetLinePage": {
                JsonArray all = lines.getAsJsonArray("lines");
                JsonArray list = new JsonArray();
                for (JsonElement e : page(all, num(p.get("page"), 1), num(p.get("pageSize"), 6))) {
                    list.add(travelBean(e.getAsJsonObject()));
                }
                JsonObject r = ok("");
                r.addProperty("count", all.size());
                r.add("list_travel", list);
                return r;
            }
            case "GetHotelIndex":
                return with(ok(""), hotel);
            case "GetRaidersIndex":
                return with(ok(""), raiders);
            case "GetParentCategory": {
                JsonArray menu = new JsonArray();
                for (JsonElement e : classify.getAsJsonArray("categories")) {
                    menu.add(pick(e.getAsJsonObject(), "id", "title", "img"));
                }
                JsonObject r = ok("");
                r.add("listMenu", menu);
                return r;
            }
            case "GetCategory": {
                for (JsonElement e : classify.getAsJsonArray("categories")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == num(p.get("id"), -1)) {
                        JsonObject r = ok("");
                        r.add("listMenu", e.getAsJsonObject().get("children"));
                        return r;
                    }
                }
                return fail("分类不存在");
            }
            case "GetIndexCount": {
                int id = num(p.get("id"), 0);
                JsonObject r = ok("");
                if (id > 0) {
                    JsonObject u = users.get(id);
                    if (u == null) {
                        return fail("用户不存在");
                    }
                    r.add("index_data", u.get("index_data"));
                }
                JsonArray list = new JsonArray();
                for (JsonElement lineId : lines.getAsJsonArray("member")) {
                    for (JsonElement e : lines.getAsJsonArray("lines")) {
                        if (e.getAsJsonObject().get("id").equals(lineId)) {
                            list.add(travelBean(e.getAsJsonObject()));
                        }
                    }
                }
                r.add("list_travel", list);
                return r;
            }
            case "userLogin": {
                String token = p.get("token");
                JsonObject u = byField("mobile", p.get("user_name"));
                if (!tokens.containsKey(token)) {
                    return fail("登录凭证已失效，请重新打开应用");
                }
                if (u == null) {
                    return fail("该手机号未注册");
                }
                String password = str(u, "password");
                if (password.isEmpty() || !password.equals(p.get("password"))) {
                    return fail("密码错误");
                }
                tokens.put(token, u.get("id").getAsInt());
                return withUser(ok("登录成功"), u);
            }
            case "GetMessageCode":
            case "GetMessagePwdCode": {
                String mobile = p.get("mobile");
                boolean register = action.equals("GetMessageCode");
                if (mobile == null || !MOBILE.matcher(mobile).matches()) {
                    return fail("手机号格式不正确");
                }
                if (register == (byField("mobile", mobile) != null)) {
                    return fail(register ? "该手机号已注册" : "该手机号未注册");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(mobile, new Code(code, action, System.currentTimeMillis() + codeLifeMillis));
                System.out.println("SMS to " + mobile + ": code " + code);
                return ok("验证码已发送");
            }
            case "AddRegister": {
                String mobile = p.get("mobile");
                if (mobile == null || !MOBILE.matcher(mobile).matches()) {
                    return fail("手机号格式不正确");
                }
                if (byField("mobile", mobile) != null) {
                    return fail("该手机号已注册");
                }
                String wrong = checkCode(mobile, "GetMessageCode", p.get("sms_code"));
                if (wrong != null) {
                    return fail(wrong);
                }
                if (p.get("password") == null || p.get("password").isEmpty()) {
                    return fail("密码不能为空");
                }
                JsonObject u = newUser(mobile);
                u.addProperty("password", p.get("password"));
                sessions.put(sid, u.get("id").getAsInt());
                return withUser(ok("注册成功"), u);
            }
            case "AddRegisterSetNick": {
                // The app always sends id "1": the registering user is the one of this session
                Integer id = sessions.get(sid);
                String nick = p.get("nick_name");
                if (id == null) {
                    return fail("注册已失效，请重新注册");
                }
                if (nick == null || nick.trim().isEmpty()) {
                    return fail("昵称不能为空");
                }
                users.get(id).addProperty("nick_name", nick.trim());
                return ok("设置成功");
            }
            case "UserExit": {
                String token = p.get("token");
                if (!tokens.containsKey(token)) {
                    return fail("token无效");
                }
                tokens.put(token, 0);
                return ok("已退出登录");
            }
            case "WeChatLogin": {
                String unionid = p.get("unionid");
                if (unionid == null || unionid.isEmpty()) {
                    return fail("微信授权信息不完整");
                }
                JsonObject u = byField("unionid", unionid);
                JsonObject r;
                if (u == null) {
                    JsonObject profile = new JsonObject();
                    profile.addProperty("nickname", p.get("nickname"));
                    profile.addProperty("sex", p.get("sex"));
                    weChat.put(unionid, profile);
                    r = ok("请绑定手机号");
                    r.addProperty("is_add", true);
                    return r;
                }
                if (tokens.containsKey(p.get("token"))) {
                    tokens.put(p.get("token"), u.get("id").getAsInt());
                }
                r = withUser(ok("登录成功"), u);
                r.addProperty("is_add", false);
                return r;
            }
            case "UpdateMobile": {
                String mobile = p.get("mobile");
                JsonObject profile = weChat.get(p.get("unionid"));
                if (mobile == null || !MOBILE.matcher(mobile).matches()) {
                    return fail("手机号格式不正确");
                }
                if (profile == null) {
                    return fail("请先使用微信登录");
                }
                JsonObject u = byField("mobile", mobile);
                if (u == null) {
                    u = newUser(mobile);
                    u.addProperty("nick_name", str(profile, "nickname"));
                    String sex = str(profile, "sex");
                    u.addProperty("gender", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
                } else if (!str(u, "unionid").isEmpty()) {
                    return fail("该手机号已绑定其他微信");
                }
                u.addProperty("unionid", p.get("unionid"));
                weChat.remove(p.get("unionid"));
                return ok("绑定成功");
            }
            case "GetPasswordSms": {
                String mobile = p.get("mobile");
                String wrong = checkCode(mobile, "GetMessagePwdCode", p.get("sms_code"));
                if (wrong != null) {
                    return fail(wrong);
                }
                resetAllowed.put(mobile, System.currentTimeMillis() + codeLifeMillis);
                return ok("验证成功");
            }
            case "GetPassword": {
                String mobile = p.get("mobile");
                String password = p.get("password"), confirm = p.get("confirm_password");
                Long until = resetAllowed.get(mobile);
                if (until == null || until < System.currentTimeMillis()) {
                    return fail("请先验证手机号");
                }
                if (password == null || password.isEmpty()) {
                    return fail("新密码不能为空");
                }
                if (!password.equals(confirm)) {
                    return fail("两次输入的密码不一致");
                }
                byField("mobile", mobile).addProperty("password", password);
                resetAllowed.remove(mobile);
                return ok("密码已重置");
            }
            case "GetMusicCategory": {
                JsonArray list = new JsonArray();
                for (JsonElement e : audio.getAsJsonArray("categories")) {
                    JsonObject c = pick(e.getAsJsonObject(), "id", "title");
                    c.addProperty("count", inCategory(c.get("id").getAsInt()).size());
                    list.add(c);
                }
                JsonObject r = ok("");
                r.add("list", list);
                return r;
            }
            case "GetMusicList": {
                int cate = num(p.get("audio_cate_id"), 0);
                if (cate > 0 && category(cate) == null) {
                    return fail("分类不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : page(inCategory(cate), num(p.get("page"), 1), num(p.get("page_size"), 10))) {
                    list.add(musicBean(e.getAsJsonObject()));
                }
                JsonObject r = ok("");
                r.add("list", list);
                return r;
            }
            case "GetMusic": {
                JsonObject t = tracks.get(num(p.get("id"), -1));
                if (t == null) {
                    return fail("音频不存在");
                }
                JsonObject r = ok("");
                r.add("model", pick(t, "title", "author", "contents"));
                return r;
            }
            case "GetPraise":
            case "GetIsPraise":
            case "SetPraise": {
                int id = num(p.get("id"), -1);
                if (!tracks.containsKey(id)) {
                    return fail("音频不存在");
                }
                Set<Integer> fans = praise.computeIfAbsent(id, k -> new HashSet<>());
                Integer user = tokens.get(p.get("token"));
                if (action.equals("SetPraise")) {
                    if (user == null || user == 0) {
                        return fail("请先登录");
                    }
                    if (!fans.remove(user)) {
                        fans.add(user);
                    }
                }
                JsonObject r = ok("");
                if (!action.equals("GetPraise")) {
                    r.addProperty("state", fans.contains(user) ? 1 : 0);
                }
                if (!action.equals("GetIsPraise")) {
                    r.addProperty("count", fans.size());
                }
                return r;
            }
            default:
                return fail("未知的请求：" + action);
        }
    }

    private JsonObject tokenReply(String token) {
        JsonObject r = ok("");
        r.addProperty("token", token);
        r.addProperty("time", tokenTimes.get(token));
        return r;
    }

    /** null when the code is right, else the message. A used code is spent. */
    private String checkCode(String mobile, String purpose, String value) {
        Code c = mobile == null ? null : codes.get(mobile);
        if (c == null || !c.purpose.equals(purpose) || !c.value.equals(value)) {
            return "验证码错误";
        }
        if (c.expires < System.currentTimeMillis()) {
            return "验证码已过期，请重新获取";
        }
        codes.remove(mobile);
        return null;
    }

    private JsonObject newUser(String mobile) {
        int id = 1;
        for (int k : users.keySet()) {
            id = Math.max(id, k + 1);
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("nick_name", "");
        u.addProperty("birthday", "");
        u.addProperty("gender", "");
        u.addProperty("unionid", "");
        u.add("index_data", blankIndex.deepCopy());
        users.put(id, u);
        return u;
    }

    private JsonObject byField(String key, String value) {
        for (JsonObject u : users.values()) {
            if (value != null && value.equals(str(u, key))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject withUser(JsonObject r, JsonObject u) {
        r.add("userData", pick(u, "id", "mobile", "birthday", "nick_name", "gender"));
        return r;
    }

    private JsonObject category(int id) {
        for (JsonElement e : audio.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tracks of a category; all of them for an id of 0 or less. */
    private JsonArray inCategory(int cate) {
        JsonArray a = new JsonArray();
        for (JsonObject t : tracks.values()) {
            if (cate <= 0 || t.get("cate_id").getAsInt() == cate) {
                a.add(t);
            }
        }
        return a;
    }

    private JsonObject musicBean(JsonObject t) {
        JsonObject o = pick(t, "id", "title", "musicTime", "img", "time", "url");
        o.add("cate", category(t.get("cate_id").getAsInt()).get("title"));
        o.addProperty("size", String.valueOf(files.get(t.get("url").getAsString()).length));
        return o;
    }

    private static JsonObject travelBean(JsonObject l) {
        JsonObject o = pick(l, "id", "title");
        o.add("img_url", l.get("img"));
        o.add("adult_price", l.get("price"));
        return o;
    }

    /** Page n (from 1) of the given size. */
    private static JsonArray page(JsonArray all, int n, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (n - 1) * size); size > 0 && i < Math.min(all.size(), n * size); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static JsonObject with(JsonObject r, JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("msg", msg);
        return r;
    }

    // ---------------------------------------------------------------- generated files

    /** A 64x48 picture of the type (png, jpg) in a colour taken from its path. */
    private static byte[] picture(String path, String type) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (path.hashCode() * 0x9E3779B1 & 0x7f7f7f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, y < 36 ? rgb : 0x404040);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        return out.toByteArray();
    }

    /** A WAV file: a 440 Hz tone, 8 kHz 8-bit mono, of the given seconds. */
    private static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }

    /** The update package: a zip holding its version. */
    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
