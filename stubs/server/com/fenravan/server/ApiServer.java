/*
 * Stands in for the material app's API server (the host in Constance.BASE_URL) and for the OSS host
 * that UploadUtil posts images to. A small HTTP server on 127.0.0.1 serving every path of
 * net/api/Api.java with the shapes of ResultApi, the request beans and the response beans:
 * {status, msg, data}, status 1 ok, 0 refused with a message, -1 when the token header is unknown.
 * State lives in memory, seeded from data.json beside this file. It also serves plain PNGs
 * (img/<rrggbb>.png), the uploaded files (upload/<key>) and the article pages (page/article/<id>).
 */
package com.fenravan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private static final List<String> OPEN = Arrays.asList("api/material-app/get-all-country-region.json",
            "api/material-app/login.json", "api/material-app/material-login.json");

    private static class Session {
        JsonObject account, agent;
    }

    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, JsonObject> agents = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    // "kind:agent_id:item" (kinds collect, point, forward, read; items c<circle_id>, m<image_text_id>,
    // n<notice_id>), in the order they were made
    private final LinkedHashSet<String> marks = new LinkedHashSet<>();
    private JsonObject data;
    private List<JsonObject> dynamics, comments, materials, articles, notices;
    private int seq = 1000, pass;
    private HttpServer http;
    private ExecutorService executor;
    private String base;

    /** Starts on a free port; returns the base URL, ending in "/". */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return base;
    }

    /** The push device ("device_type:device_token") of the account's last phone log-in. */
    public String device(String mobile) {
        return str(account(a -> str(a, "mobile").equals(mobile), mobile), "device");
    }

    /** A test's set-up: the notice now ends at that time ("yyyy-MM-dd HH:mm:ss"). */
    public void endNotice(int noticeId, String endTime) {
        find(notices, "notice_id", noticeId).addProperty("end_time", endTime);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void load() throws IOException {
        String text = new String(readAll(ApiServer.class.getResourceAsStream("data.json")), UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            for (JsonElement g : a.getAsJsonObject().getAsJsonArray("agent")) {
                agents.put(num(g.getAsJsonObject(), "agent_id"), g.getAsJsonObject());
            }
        }
        dynamics = list("dynamics");
        comments = list("comments");
        materials = list("materials");
        articles = list("articles");
        notices = list("notices");
        // published items get pass ids in file order (oldest first); the cursor lists go by them
        for (JsonObject d : dynamics) d.addProperty("circle_pass_id", num(d, "circle_status") == 2 ? ++pass : 0);
        for (JsonObject m : materials) m.addProperty("image_text_pass_id", num(m, "material_status") == 2 ? ++pass : 0);
        for (JsonElement m : data.getAsJsonArray("marks")) marks.add(m.getAsString());
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(Integer.parseInt(path.substring(4, path.length() - 4), 16), 200, 200));
            } else if (path.equals("upload") && ex.getRequestMethod().equals("POST")) {
                Map<String, byte[]> form = multipart(ex);
                // The key and file are stored without checking the policy or signature from
                // get-sign, which a real OSS host verifies before it accepts a form upload.
                files.put(new String(form.get("key"), UTF_8), form.get("file"));
                // An accepted upload gets 200 with no body here, where OSS answers 204 unless the
                // form asks for another success status.
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("upload/")) {
                byte[] f = files.get(path.substring(7));
                if (f == null) throw new NoSuchElementException();
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
            } else if (path.startsWith("page/article/")) {
                JsonObject a = find(articles, "link_id", Integer.parseInt(path.substring(13)));
                a.addProperty("visit_number", num(a, "visit_number") + 1);
                String img = str(a, "content_img").isEmpty() ? "" : "<img src=\"" + str(a, "content_img") + "\" width=\"100%\">";
                send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + str(a, "title") + "</title></head><body><h1>" + str(a, "title") + "</h1><p>" + str(a, "create_time")
                        + "</p>" + img + "<p>" + str(a, "body") + "</p></body></html>").getBytes(UTF_8));
            } else {
                JsonObject p = params(ex), out = new JsonObject();
                String token = ex.getRequestHeaders().getFirst("token");
                Session s = sessions.get(token);
                if (s == null && !OPEN.contains(path)) {
                    out.addProperty("status", -1);
                    out.addProperty("msg", "登录已失效，请重新登录");
                } else {
                    try {
                        out.add("data", api(path, p, s, token));
                        out.addProperty("status", 1);
                        out.addProperty("msg", "成功");
                    } catch (Refused r) {
                        out.addProperty("status", 0);
                        out.addProperty("msg", r.getMessage());
                    }
                }
                send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(UTF_8));
            }
        } catch (Refused | NoSuchElementException e) {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private JsonElement api(String path, JsonObject p, Session s, String token) {
        int me = s == null ? 0 : num(s.agent, "agent_id"), admin = s == null ? 0 : num(s.agent, "admin_id");
        switch (path) {
            case "api/material-app/get-all-country-region.json":
                return obj("list", data.get("areas"));
            case "api/material-app/login.json":
                return login(account(a -> !str(p, "code").isEmpty() && str(a, "code").equals(str(p, "code")), "授权码无效"));
            case "api/material-app/material-login.json": {
                if (str(p, "mobile").isEmpty() || str(p, "pwd").isEmpty()) throw new Refused("请输入手机号和密码");
                JsonObject a = account(x -> str(x, "mobile_prefix").equals(str(p, "mobile_prefix"))
                        && str(x, "mobile").equals(str(p, "mobile")), "该手机号未注册");
                if (!str(a, "pwd").equals(str(p, "pwd"))) throw new Refused("密码错误");
                a.addProperty("device", str(p, "device_type") + ":" + str(p, "device_token")); // where pushes go
                return login(a);
            }
            case "api/material-app/logout.json":
                sessions.remove(token);
                return null;
            case "material/account/get-user-info.json":
                return loginInfo(token, s.account);
            case "material/account/set-admin-info.json": {
                for (JsonElement g : s.account.getAsJsonArray("agent")) {
                    if (num(g.getAsJsonObject(), "admin_id") != num(p, "admin_id")) continue;
                    if (num(g.getAsJsonObject(), "disabled") == 1) return obj("err_code", 101); // 该产品线已停用
                    s.agent = g.getAsJsonObject();
                    return obj("err_code", 0);
                }
                throw new Refused("没有该产品线");
            }
            case "material/agent-circle/check-limit.json":
            case "material/image-text/check-limit.json":
                return obj("has_power", num(s.agent, "has_power"));
            case "material/agent-circle/cover-image.json":
                return obj("cover_image", data.get("cover_image"));
            case "material/agent-circle/get-list.json":
                return cursor(dynamics.stream().filter(d -> num(d, "admin_id") == admin && num(d, "circle_status") == 2),
                        "circle_pass_id", p, d -> dyn(d, me));
            case "material/agent-circle/comment-list.json":
                return paged(commentsOf(num(p, "circle_id")), p);
            case "material/agent-circle/save.json": {
                JsonObject d = num(p, "circle_id") == 0 ? added(dynamics, "circle_id", s.agent)
                        : own(dynamics, "circle_id", num(p, "circle_id"), me);
                String msg = review(d, s.agent, p, "circle_status", "refuse_reason", "circle_pass_id");
                JsonObject r = obj("result", obj("circle_status", num(d, "circle_status")));
                r.getAsJsonObject("result").addProperty("content", msg);
                r.add("circle", dyn(d, me));
                return r;
            }
            case "material/agent-circle/collect.json":
                return obj("is_collect", mark("collect", me, "c" + id(dynamics, "circle_id", p), num(p, "is_collect")));
            case "material/agent-circle/point.json": {
                JsonObject d = find(dynamics, "circle_id", num(p, "circle_id"));
                JsonObject r = obj("is_point", mark("point", me, "c" + num(d, "circle_id"), num(p, "is_point")));
                r.add("point_num", dyn(d, me).get("point_num"));
                return r;
            }
            case "material/agent-circle/comment.json": {
                if (str(p, "content").trim().isEmpty()) throw new Refused("评论内容不能为空");
                JsonObject c = obj("circle_id", id(dynamics, "circle_id", p));
                c.addProperty("agent_id", me);
                c.addProperty("content", str(p, "content"));
                c.addProperty("create_time", now());
                comments.add(c);
                return withAgent(c);
            }
            case "material/agent-circle/forward.json": {
                JsonObject d = find(dynamics, "circle_id", num(p, "circle_id"));
                d.addProperty("forward_num", num(d, "forward_num") + 1);
                return null;
            }
            case "material/agent-circle/del.json": {
                dynamics.remove(own(dynamics, "circle_id", num(p, "circle_id"), me));
                comments.removeIf(c -> num(c, "circle_id") == num(p, "circle_id"));
                return null;
            }
            case "material/account/get-my-circle-list.json":
                return paged(mine(dynamics, "circle_id", me).map(d -> dyn(d, me)).collect(Collectors.toList()), p);
            case "material/account/get-circle-collect-list.json":
                return paged(collected(dynamics, "circle_id", "c", me).map(d -> dyn(d, me)).collect(Collectors.toList()), p);
            case "material/image-text/label-list.json":
                return data.get("labels");
            case "material/image-text/image-text-list.json": {
                List<String> labels = Arrays.asList(str(p, "label_id").replaceAll("[\\[\\]]", "").split(",")); // "[1,3]"
                return cursor(materials.stream().filter(m -> num(m, "admin_id") == admin && num(m, "material_status") == 2
                                && (str(p, "label_id").isEmpty() || labels.contains(str(m, "label_id")))),
                        "image_text_pass_id", p, m -> mat(m, me));
            }
            case "material/image-text/add-image-text.json": {
                JsonObject m = num(p, "image_text_id") == 0 ? added(materials, "image_text_id", s.agent)
                        : own(materials, "image_text_id", num(p, "image_text_id"), me);
                m.addProperty("label_id", num(p, "label_id"));
                String msg = review(m, s.agent, p, "material_status", "reject_reason", "image_text_pass_id");
                JsonObject r = obj("result", obj("material_status", num(m, "material_status")));
                r.getAsJsonObject("result").addProperty("content", msg);
                r.add("material", mat(m, me));
                return r;
            }
            case "material/image-text/collect-image-text.json":
                return obj("is_collect", mark("collect", me, "m" + id(materials, "image_text_id", p), num(p, "is_collect")));
            case "material/image-text/forward-image-text.json":
                mark("forward", me, "m" + id(materials, "image_text_id", p), 1);
                return null;
            case "material/image-text/del.json":
                materials.remove(own(materials, "image_text_id", num(p, "image_text_id"), me));
                return null;
            case "material/account/get-my-material-list.json":
                return paged(mine(materials, "image_text_id", me).map(m -> mat(m, me)).collect(Collectors.toList()), p);
            case "material/account/get-material-collect-list.json":
                return paged(collected(materials, "image_text_id", "m", me).map(m -> mat(m, me)).collect(Collectors.toList()), p);
            case "material/link/get-list.json":
                return cursor(articles.stream().filter(a -> num(a, "admin_id") == admin), "link_id", p, a -> a);
            case "material/link/forward.json": {
                JsonObject a = find(articles, "link_id", num(p, "link_id"));
                a.addProperty("inside_forward_number", num(a, "inside_forward_number") + 1);
                return null;
            }
            case "material/account/get-history-message-list.json":
                return paged(mine(notices, "notice_id", -1).map(n -> notice(n, me)).collect(Collectors.toList()), p);
            case "material/notice/notice-show.json": // the newest notice of that type still running
                return mine(notices, "notice_id", -1).filter(n -> num(n, "notice_type") == num(p, "notice_type")
                        && str(n, "end_time").compareTo(now()) > 0).findFirst().map(n -> notice(n, me)).orElse(null);
            case "material/notice/notice-read.json":
                mark("read", me, "n" + id(notices, "notice_id", p), 1);
                return null;
            case "api/oss/get-sign.json": {
                String key = "a" + me + "/" + System.currentTimeMillis() + "/";
                long expire = System.currentTimeMillis() / 1000 + 3600;
                // The access id is a fixed word and the signature further down is a random hex
                // string, not an HMAC of the policy as OSS signing gives.
                JsonObject o = obj("accessid", "stand-in");
                // The expiration goes into the policy as epoch seconds, while an OSS post policy
                // takes an ISO 8601 GMT time.
                o.addProperty("policy", Base64.getEncoder().encodeToString(("{\"expiration\":" + expire
                        + ",\"conditions\":[[\"starts-with\",\"$key\",\"" + key + "\"]]}").getBytes(UTF_8)));
                o.addProperty("signature", UUID.randomUUID().toString().replace("-", ""));
                o.addProperty("key", key);
                o.addProperty("host", base + "upload");
                o.addProperty("expire", String.valueOf(expire));
                return o;
            }
            default:
                throw new NoSuchElementException(path);
        }
    }

    private JsonObject account(Predicate<JsonObject> match, String refusal) {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (match.test(a.getAsJsonObject())) return a.getAsJsonObject();
        }
        throw new Refused(refusal);
    }

    // a fresh token; the first agent acts until another is chosen
    private JsonObject login(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session();
        s.account = account;
        s.agent = account.getAsJsonArray("agent").get(0).getAsJsonObject();
        sessions.put(token, s);
        return loginInfo(token, account);
    }

    private JsonObject loginInfo(String token, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement g : account.getAsJsonArray("agent")) {
            JsonObject a = g.getAsJsonObject().deepCopy();
            a.remove("has_power");
            a.remove("review");
            a.remove("disabled");
            list.add(a);
        }
        JsonObject o = obj("access_token", token);
        o.add("agent", list);
        return o;
    }

    private JsonObject added(List<JsonObject> items, String key, JsonObject agent) {
        JsonObject i = obj(key, ++seq);
        i.addProperty("agent_id", num(agent, "agent_id"));
        i.addProperty("admin_id", num(agent, "admin_id"));
        items.add(i);
        return i;
    }

    // Takes the posted text and images, then reviews them: a banned word refuses (3), an agent under
    // review waits (1), else the item is published (2) at the top of its cursor list.
    private String review(JsonObject i, JsonObject agent, JsonObject p, String status, String reason, String passKey) {
        String content = str(p, "content"), bad = null;
        i.addProperty("content", content);
        i.add("image", p.get("image") instanceof JsonArray ? p.get("image") : new JsonArray());
        i.addProperty("create_time", now());
        for (JsonElement w : data.getAsJsonArray("banned_words")) {
            if (content.contains(w.getAsString())) bad = w.getAsString();
        }
        int st = bad != null ? 3 : num(agent, "review") == 1 ? 1 : 2;
        i.addProperty(status, st);
        i.addProperty(reason, bad == null ? "" : "含有违禁词：" + bad);
        i.addProperty(passKey, st == 2 ? ++pass : 0);
        return st == 3 ? "内容含有违禁词“" + bad + "”，请修改后重新提交" : st == 1 ? "请等待总部审核" : "发布成功";
    }

    private static JsonObject find(List<JsonObject> items, String key, int id) {
        for (JsonObject i : items) {
            if (num(i, key) == id) return i;
        }
        throw new Refused("内容不存在或已删除");
    }

    private static int id(List<JsonObject> items, String key, JsonObject p) {
        return num(find(items, key, num(p, key)), key);
    }

    private static JsonObject own(List<JsonObject> items, String key, int id, int me) {
        JsonObject i = find(items, key, id);
        if (num(i, "agent_id") != me) throw new Refused("只能操作自己发布的内容");
        return i;
    }

    // the agent's own items (all of them for me == -1), newest first
    private static Stream<JsonObject> mine(List<JsonObject> items, String key, int me) {
        return items.stream().filter(i -> me == -1 || num(i, "agent_id") == me).sorted((a, b) -> num(b, key) - num(a, key));
    }

    // the items the agent collected, last collected first
    private Stream<JsonObject> collected(List<JsonObject> items, String key, String kind, int me) {
        List<String> l = new ArrayList<>(marks);
        Collections.reverse(l);
        String prefix = "collect:" + me + ":" + kind;
        return l.stream().filter(m -> m.startsWith(prefix))
                .flatMap(m -> items.stream().filter(i -> str(i, key).equals(m.substring(prefix.length()))));
    }

    private int mark(String kind, int me, String item, int on) {
        String m = kind + ":" + me + ":" + item;
        marks.remove(m);
        if (on == 1) marks.add(m);
        return on;
    }

    private int has(String kind, int me, String item) {
        return marks.contains(kind + ":" + me + ":" + item) ? 1 : 0;
    }

    private JsonObject withAgent(JsonObject x) {
        JsonObject o = x.deepCopy(), a = agents.get(num(x, "agent_id"));
        for (String k : new String[]{"agent_name", "agent_avatar", "agent_level_name"}) o.add(k, a.get(k));
        return o;
    }

    private JsonObject dyn(JsonObject d, int me) {
        String k = "c" + num(d, "circle_id");
        JsonObject o = withAgent(d);
        o.addProperty("is_point", has("point", me, k));
        o.addProperty("point_num", num(d, "point_num") + marks.stream().filter(m -> m.startsWith("point:") && m.endsWith(":" + k)).count());
        o.addProperty("is_collect", has("collect", me, k));
        JsonArray cs = new JsonArray();
        commentsOf(num(d, "circle_id")).forEach(cs::add);
        o.add("comment", cs);
        return o;
    }

    private JsonObject mat(JsonObject m, int me) {
        String k = "m" + num(m, "image_text_id");
        JsonObject o = withAgent(m);
        o.addProperty("is_collect", has("collect", me, k));
        o.addProperty("is_forward", has("forward", me, k));
        for (JsonElement l : data.getAsJsonArray("labels")) {
            if (num(l.getAsJsonObject(), "label_id") == num(m, "label_id")) o.add("label_name", l.getAsJsonObject().get("label_name"));
        }
        return o;
    }

    private JsonObject notice(JsonObject n, int me) {
        JsonObject o = n.deepCopy();
        o.addProperty("is_read", has("read", me, "n" + num(n, "notice_id")));
        return o;
    }

    // newest first
    private List<JsonObject> commentsOf(int circle) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : comments) {
            if (num(c, "circle_id") == circle) r.add(0, withAgent(c));
        }
        return r;
    }

    // {list}: the items whose key is below the given one (all for 0), highest first
    private static JsonObject cursor(Stream<JsonObject> items, String key, JsonObject p, Function<JsonObject, JsonObject> out) {
        int after = num(p, key);
        JsonArray list = new JsonArray();
        items.filter(i -> after == 0 || num(i, key) < after).sorted((a, b) -> num(b, key) - num(a, key))
                .limit(num(p, "pageSize")).forEach(i -> list.add(out.apply(i)));
        return obj("list", list);
    }

    // {list, page{current, total}}, total = number of pages (an empty list is one empty page)
    private static JsonObject paged(List<JsonObject> all, JsonObject p) {
        int size = Math.max(1, num(p, "pageSize")), cur = Math.max(1, num(p, "page"));
        JsonArray list = new JsonArray();
        all.stream().skip((long) (cur - 1) * size).limit(size).forEach(list::add);
        JsonObject page = obj("current", cur);
        page.addProperty("total", Math.max(1, (all.size() + size - 1) / size));
        JsonObject r = obj("list", list);
        r.add("page", page);
        return r;
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, (String) v);
        return o;
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // query parameters and the JSON body's fields
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String body = new String(readAll(ex.getRequestBody()), UTF_8);
        if (!body.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
        }
        return p;
    }

    // the parts of a multipart/form-data body by field name
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(readAll(ex.getRequestBody()), ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !m.find() || m.start() > h) continue;
            parts.put(m.group(1), part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
        }
        return parts;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    // a solid-colour RGB PNG
    private static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
