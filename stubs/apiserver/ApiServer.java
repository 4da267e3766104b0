/*
 * Serves the app's API calls from an in-memory JSON tree using the real API's response and error
 * shapes. Unlike the real API, it never checks the rights a token was granted, sets no request
 * rate limit and takes any count as a page size.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the social network's API server, which can't be had here: it answers the methods the
 * app's API client calls from state held in memory, loaded from a seed JSON and changed by every write.
 * Requests are served one at a time on the HTTP server's dispatcher thread.
 * <p>
 * Seed format (entities in the API's own shapes; maps are keyed by a user or account id as a string):
 * <pre>
 * accounts: [{user_id, access_token}]      users: [user]        groups: [group + members:[user ids]]
 * followers, friends: {user id: [user ids]}  fave_users: {account: [user ids]}
 * fave_photos, fave_videos: {account: ["ownerId_id"]}
 * albums: [album]  photos: [photo (+ deleted:1)]  videos: [video]  docs: [doc]  posts: [post]
 * likes, copies: {"post1_10" | "photo1_301" | "video1_401" | ...: [owner ids]}  (counters of items are taken from these)
 * news: {account: ["ownerId_postId"]}, newest first
 * notifications: {account: [notification]}, newest first; a string "post1_10" / "photo1_301" / "video1_401"
 *   anywhere in one stands for that item, and a "feedback" that is a list of user ids for {count, items:[{from_id}]}
 * chats: [chat + invited_by:{user id: inviter id}]   (chat peers are 2000000000 + chat id)
 * messages: {account: [message]}, ids counted per account
 * </pre>
 * Statuses are the "status" fields of users and groups.
 */
public class ApiServer {

    private static final int CHAT_BASE = 2000000000;
    private static final Pattern REF = Pattern.compile("(post|photo|video)(-?\\d+)_(\\d+)");

    private final JsonObject db;
    private final Map<String, Handler> methods = new HashMap<>();
    private final Map<String, String[]> uploads = new HashMap<>();
    private HttpServer server;
    private Map<String, String> p;
    private int me;

    private interface Handler {
        JsonElement call();
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public ApiServer(String seedJson) {
        db = JsonParser.parseString(seedJson).getAsJsonObject();
        register();
    }

    public static void main(String[] args) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        ApiServer s = new ApiServer(seed).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.baseUrl());
    }

    public ApiServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- transport

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        JsonElement out;
        if (path.equals("/upload")) {
            out = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (path.startsWith("/method/")) {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            out = api(path.substring(8), params);
        } else {
            out = error(3, "Unknown method passed");
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Keeps the "file" part of a multipart body and answers its token, as an upload host does. */
    private JsonObject upload(String type, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = bm.find() ? "--" + bm.group(1) : null;
        for (int pos = delim == null ? -1 : all.indexOf(delim), next; pos >= 0
                && (next = all.indexOf(delim, pos + delim.length())) >= 0; pos = next) {
            int headEnd = all.indexOf("\r\n\r\n", pos);
            String head = all.substring(pos, Math.max(pos, Math.min(headEnd, next)));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (headEnd > 0 && headEnd < next && name.find() && name.group(1).equals("file")) {
                String fileName = file.find() ? file.group(1) : "file";
                String token = "upload" + (uploads.size() + 1);
                uploads.put(token, new String[]{new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        String.valueOf(next - 2 - headEnd - 4)});
                return obj("file", token);
            }
        }
        return obj("error", "no file");
    }

    private JsonObject api(String method, Map<String, String> params) {
        Handler h = methods.get(method);
        if (h == null) return error(3, "Unknown method passed");
        Integer account = null;
        for (JsonObject a : objs(arr("accounts"))) {
            if (s(a, "access_token").equals(params.get("access_token"))) account = i(a, "user_id");
        }
        if (account == null) return error(5, "User authorization failed");
        p = params;
        me = account;
        try {
            return obj("response", h.call());
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (NumberFormatException e) {
            return error(100, "One of the parameters specified was missing or invalid");
        } catch (RuntimeException e) {
            return error(1, "Unknown error occurred: " + e);
        }
    }

    private static JsonObject error(int code, String msg) {
        return obj("error", obj("error_code", code, "error_msg", msg));
    }

    /** A JSON object of key, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static ApiError bad(String param) {
        return new ApiError(100, "One of the parameters specified was missing or invalid: " + param);
    }

    // ---- parameters

    private String str(String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? null : v;
    }

    private String req(String k) {
        String v = str(k);
        if (v == null) throw bad(k);
        return v;
    }

    private int num(String k, int def) {
        String v = str(k);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw bad(k);
        }
    }

    private boolean flag(String k) {
        return "1".equals(str(k)) || "true".equals(str(k));
    }

    private List<String> list(String k) {
        List<String> r = new ArrayList<>();
        if (str(k) != null) {
            for (String s : str(k).split(",")) {
                if (!s.trim().isEmpty()) r.add(s.trim());
            }
        }
        return r;
    }

    // ---- state

    private JsonArray arr(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) db.add(name, a = new JsonArray());
        return a;
    }

    private JsonObject map(String name) {
        JsonObject m = db.getAsJsonObject(name);
        if (m == null) db.add(name, m = new JsonObject());
        return m;
    }

    private JsonArray arr(String map, int key) {
        JsonArray a = map(map).getAsJsonArray(String.valueOf(key));
        if (a == null) map(map).add(String.valueOf(key), a = new JsonArray());
        return a;
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) r.add(e.getAsJsonObject());
        return r;
    }

    private static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsInt();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean has(JsonArray a, int v) {
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsInt() == v) return true;
            }
        }
        return false;
    }

    private JsonObject byId(String coll, int id) {
        for (JsonObject o : objs(arr(coll))) {
            if (i(o, "id") == id) return o;
        }
        return null;
    }

    private JsonObject item(String coll, int owner, int id) {
        for (JsonObject o : objs(arr(coll))) {
            if (i(o, "id") == id && i(o, "owner_id") == owner) return o;
        }
        return null;
    }

    private JsonObject item(String coll, String ref) {
        String[] a = ref.split("_");
        return a.length < 2 ? null : item(coll, Integer.parseInt(a[0]), Integer.parseInt(a[1]));
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonObject o : objs(a)) max = Math.max(max, i(o, "id"));
        return max + 1;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static JsonElement one() {
        return new JsonPrimitive(1);
    }

    private JsonObject user(int id) {
        JsonObject u = byId("users", id);
        return u == null ? null : u.deepCopy();
    }

    /** A user by numeric id, "id123" or screen_name. */
    private JsonObject user(String ref) {
        if (ref.matches("(id)?\\d+")) return user(Integer.parseInt(ref.replace("id", "")));
        for (JsonObject u : objs(arr("users"))) {
            if (s(u, "screen_name").equals(ref)) return u.deepCopy();
        }
        return null;
    }

    /** The known users of a list of ids (numbers or strings as user(String) takes them). */
    private List<JsonElement> users(Iterable<?> refs) {
        List<JsonElement> l = new ArrayList<>();
        for (Object ref : refs) {
            JsonObject u = user(ref instanceof JsonElement ? ((JsonElement) ref).getAsString() : (String) ref);
            if (u != null) l.add(u);
        }
        return l;
    }

    private JsonObject group(int id) {
        JsonObject g = byId("groups", id);
        if (g == null) return null;
        g = g.deepCopy();
        g.remove("members");
        return g;
    }

    /** An owner of a mixed list: a user with type "profile", or a group with its own type. */
    private JsonObject owner(int id) {
        JsonObject o = id > 0 ? user(id) : group(-id);
        if (o != null && id > 0) o.addProperty("type", "profile");
        return o;
    }

    /** A copy of a post, photo or video with its counters taken from the likes and copies lists. */
    private JsonObject counted(String type, JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("deleted");
        String key = type + i(o, "owner_id") + "_" + i(o, "id");
        JsonArray likes = map("likes").getAsJsonArray(key);
        if (likes != null) {
            o.addProperty("likes", likes.size());
            o.addProperty("user_likes", has(likes, me) ? 1 : 0);
        }
        JsonArray copies = map("copies").getAsJsonArray(key);
        if (copies != null && type.equals("post")) o.addProperty("reposts", copies.size());
        return o;
    }

    private List<JsonElement> refs(String map, String coll, String type) {
        List<JsonElement> r = new ArrayList<>();
        for (JsonElement e : arr(map, me)) {
            JsonObject o = item(coll, e.getAsString());
            if (o != null && i(o, "deleted") == 0) r.add(counted(type, o));
        }
        return r;
    }

    // ---- answers and paging

    private static List<JsonElement> page(List<JsonElement> all, int from, int count) {
        from = Math.min(Math.max(0, from), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(0, count)));
    }

    private static JsonArray json(List<JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** {count, items} of one offset/count page. */
    private JsonObject items(List<JsonElement> all, int defCount) {
        return obj("count", all.size(), "items", json(page(all, num("offset", 0), num("count", defCount))));
    }

    /** {items, next_from} of one start_from/count page; next_from is the next item's index. */
    private JsonObject fromPage(List<JsonElement> all, int defCount) {
        int from = num("start_from", 0);
        int count = num("count", defCount);
        JsonObject r = obj("items", json(page(all, from, count)));
        if (from + count < all.size()) r.addProperty("next_from", String.valueOf(from + count));
        return r;
    }

    /** Adds "profiles" and "groups" for every from_id/owner_id/source_id found in the answer. */
    private JsonObject withOwners(JsonObject r) {
        Set<Integer> ids = new LinkedHashSet<>();
        collectOwners(r, ids);
        JsonArray profiles = new JsonArray();
        JsonArray groups = new JsonArray();
        for (int id : ids) {
            JsonObject o = id > 0 ? user(id) : group(-id);
            if (o != null) (id > 0 ? profiles : groups).add(o);
        }
        r.add("profiles", profiles);
        r.add("groups", groups);
        return r;
    }

    private static void collectOwners(JsonElement e, Set<Integer> ids) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectOwners(x, ids);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String k = en.getKey();
                if ((k.equals("from_id") || k.equals("owner_id") || k.equals("source_id")) && en.getValue().isJsonPrimitive()) {
                    ids.add(en.getValue().getAsInt());
                } else {
                    collectOwners(en.getValue(), ids);
                }
            }
        }
    }

    /** Expands the item references of a seeded notification. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REF.matcher(e.getAsString());
            if (m.matches()) {
                JsonObject o = item(m.group(1) + "s", Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                if (o != null) return counted(m.group(1), o);
            }
        } else if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) r.add(expand(x));
            return r;
        } else if (e.isJsonObject()) {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) r.add(en.getKey(), expand(en.getValue()));
            return r;
        }
        return e;
    }

    private static JsonObject privacy(String s) {
        JsonArray allowed = new JsonArray();
        JsonArray excluded = new JsonArray();
        String[] a = s == null ? new String[]{"all"} : s.split(",");
        for (int k = 1; k < a.length; k++) {
            int id = Integer.parseInt(a[k].trim());
            if (id < 0) excluded.add(-id); else allowed.add(id);
        }
        return obj("category", a[0], "allowed", allowed, "excluded", excluded);
    }

    private List<JsonObject> messages() {
        List<JsonObject> l = objs(arr("messages", me));
        l.sort(Comparator.comparingInt((JsonObject m) -> i(m, "id")).reversed());
        return l;
    }

    private int store(int account, int peer, int from, String body, String title) {
        JsonArray a = arr("messages", account);
        int id = nextId(a);
        a.add(obj("id", id, "peer_id", peer, "from_id", from, "date", now(), "out", account == from ? 1 : 0,
                "read_state", 0, "title", title, "body", body));
        return id;
    }

    private JsonObject chat() {
        JsonObject c = byId("chats", num("chat_id", 0));
        if (c == null) throw bad("chat_id");
        return c;
    }

    private int knownUser(int def) {
        int id = num("user_id", def);
        if (byId("users", id) == null) throw new ApiError(113, "Invalid user id");
        return id;
    }

    private JsonObject photo() {
        JsonObject ph = item("photos", num("owner_id", me), num("photo_id", 0));
        if (ph == null) throw bad("photo_id");
        return ph;
    }

    private void setAlbum(JsonObject a) {
        if (str("title") != null) a.addProperty("title", str("title"));
        if (p.containsKey("description")) a.addProperty("description", p.get("description"));
        if (str("privacy_view") != null) a.add("privacy_view", privacy(str("privacy_view")));
        if (str("privacy_comment") != null) a.add("privacy_comment", privacy(str("privacy_comment")));
        for (String k : new String[]{"upload_by_admins_only", "comments_disabled"}) {
            if (str(k) != null) a.addProperty(k, flag(k) ? 1 : 0);
        }
        a.addProperty("updated", now());
    }

    private JsonObject albumView(JsonObject a) {
        JsonObject o = a.deepCopy();
        int size = 0;
        for (JsonObject ph : objs(arr("photos"))) {
            if (i(ph, "owner_id") == i(a, "owner_id") && i(ph, "album_id") == i(a, "id") && i(ph, "deleted") == 0) size++;
        }
        o.addProperty("size", size);
        return o;
    }

    private static String notificationKind(String type) {
        if (type.equals("follow")) return "followers";
        if (type.equals("friend_accepted")) return "friends";
        if (type.startsWith("mention")) return "mentions";
        if (type.startsWith("wall")) return "wall";
        if (type.startsWith("like")) return "likes";
        if (type.startsWith("copy")) return "reposted";
        return "comments";
    }

    private boolean inTime(JsonObject o) {
        int d = i(o, "date");
        return d >= num("start_time", 0) && d <= num("end_time", Integer.MAX_VALUE);
    }

    /** A source_ids entry: an owner id (also "u5"/"g5"), "friends", "groups", "pages" or "following". */
    private boolean source(String s, int owner) {
        switch (s) {
            case "friends":
                return owner > 0 && has(arr("friends", me), owner);
            case "following":
                return owner > 0 && has(arr("followers", owner), me);
            case "groups":
            case "pages":
                return owner < 0 && s.equals("pages") == s(group(-owner), "type").equals("page");
            default:
                return s.matches("[ug]?-?\\d+") && Integer.parseInt(s.replaceAll("[ug]", "")) * (s.startsWith("g") ? -1 : 1) == owner;
        }
    }

    // ---- users.search

    private boolean want(String param, int actual) {
        int v = num(param, 0);
        return v == 0 || v == actual;
    }

    /** With a number, some entry of the list has that field; with a text, some entry's field contains it. */
    private boolean wantIn(String param, JsonObject u, String list, String field) {
        String v = str(param);
        JsonArray a = u.getAsJsonArray(list);
        for (int k = 0; v != null && a != null && k < a.size(); k++) {
            String x = s(a.get(k).getAsJsonObject(), field).toLowerCase();
            if (v.matches("-?\\d+") ? x.equals(v) : x.contains(v.toLowerCase())) return true;
        }
        return v == null;
    }

    private boolean matches(JsonObject u) {
        int id = i(u, "id");
        String name = (s(u, "first_name") + " " + s(u, "last_name") + " " + s(u, "nickname") + " " + s(u, "screen_name")).toLowerCase();
        for (String w : (str("q") == null ? "" : str("q")).toLowerCase().split("\\s+")) {
            if (!name.contains(w)) return false;
        }
        for (String t : ("university universities id,university_country universities country,university_faculty universities faculty,"
                + "university_chair universities chair,university_year universities graduation,school schools id,"
                + "school_country schools country,school_city schools city,school_year schools year_graduated,"
                + "company careers company,position careers position").split(",")) {
            String[] a = t.split(" ");
            if (!wantIn(a[0], u, a[1], a[2])) return false;
        }
        for (String t : "hometown home_town,religion religion,interests interests".split(",")) {
            String[] a = t.split(" ");
            if (str(a[0]) != null && !s(u, a[1]).toLowerCase().contains(str(a[0]).toLowerCase())) return false;
        }
        String[] b = s(u, "bdate").split("\\.");
        int day = b.length > 1 ? Integer.parseInt(b[0]) : 0;
        int month = b.length > 1 ? Integer.parseInt(b[1]) : 0;
        int year = b.length > 2 ? Integer.parseInt(b[2]) : 0;
        int age = year == 0 ? -1 : Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears();
        JsonObject g = byId("groups", num("group_id", 0));
        List<String> from = list("from_list");
        return want("city", i(u.getAsJsonObject("city"), "id")) && want("country", i(u.getAsJsonObject("country"), "id"))
                && want("sex", i(u, "sex")) && want("status", i(u, "relation"))
                && (num("age_from", 0) == 0 || age >= num("age_from", 0)) && (num("age_to", 0) == 0 || age >= 0 && age <= num("age_to", 0))
                && want("birth_day", day) && want("birth_month", month) && want("birth_year", year)
                && (!flag("online") || i(u, "online") == 1) && (!flag("has_photo") || !s(u, "photo_100").isEmpty() || !s(u, "photo_50").isEmpty())
                && (num("group_id", 0) == 0 || g != null && has(g.getAsJsonArray("members"), id))
                && (from.isEmpty() || from.contains("friends") && has(arr("friends", me), id)
                || from.contains("subscriptions") && has(arr("followers", id), me));
    }

    // ---- methods

    private void m(String name, Handler h) {
        methods.put(name, h);
    }

    private void register() {
        m("account.registerDevice", () -> {
            map("devices").addProperty(String.valueOf(me), req("token"));
            return one();
        });
        m("docs.getById", () -> {
            JsonArray r = new JsonArray();
            for (String ref : list("docs")) {
                JsonObject d = item("docs", ref);
                if (d != null) r.add(d.deepCopy());
            }
            return r;
        });
        m("docs.getUploadServer", () -> obj("upload_url", baseUrl() + "/upload"));
        m("docs.save", () -> {
            String[] up = uploads.get(req("file"));
            if (up == null) throw bad("file");
            int id = nextId(arr("docs"));
            // Only the file's name and byte count were kept at upload, and this server answers
            // every path other than /upload and /method/ with an error object. The url therefore
            // downloads nothing, unlike a real document url, which serves the uploaded file.
            JsonObject d = obj("id", id, "owner_id", me, "title", str("title") != null ? str("title") : up[0],
                    "size", Integer.parseInt(up[1]), "ext", up[0].contains(".") ? up[0].substring(up[0].lastIndexOf('.') + 1) : "",
                    "url", baseUrl() + "/doc" + me + "_" + id, "date", now(), "type", 5);
            arr("docs").add(d);
            return json(Collections.singletonList(d.deepCopy()));
        });
        m("fave.addUser", () -> {
            int id = knownUser(0);
            JsonArray old = arr("fave_users", me);
            if (!has(old, id)) {
                JsonArray a = new JsonArray();
                a.add(id);
                a.addAll(old);
                map("fave_users").add(String.valueOf(me), a);
            }
            return one();
        });
        m("fave.getPhotos", () -> items(refs("fave_photos", "photos", "photo"), 50));
        m("fave.getVideos", () -> {
            JsonObject r = items(refs("fave_videos", "videos", "video"), 50);
            return flag("extended") ? withOwners(r) : r;
        });
        m("fave.getUsers", () -> {
            return items(users(arr("fave_users", me)), 50);
        });
        m("groups.getById", () -> {
            JsonArray r = new JsonArray();
            List<String> ids = list("group_ids");
            ids.addAll(list("group_id"));
            for (String ref : ids) {
                for (JsonObject g : objs(arr("groups"))) {
                    if (ref.replace("-", "").equals(s(g, "id")) || ref.equals(s(g, "screen_name"))) r.add(group(i(g, "id")));
                }
            }
            if (r.size() == 0) throw bad("group_ids");
            return r;
        });
        m("likes.getList", () -> {
            String key = req("type") + num("owner_id", me) + "_" + num("item_id", 0);
            req("item_id");
            JsonArray src = map("copies".equals(str("filter")) ? "copies" : "likes").getAsJsonArray(key);
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : src == null ? new JsonArray() : src) {
                int id = e.getAsInt();
                if (flag("friends_only") && !has(arr("friends", me), id) || flag("skip_own") && id == me) continue;
                JsonObject o = owner(id);
                if (o != null) l.add(flag("extended") ? o : new JsonPrimitive(id));
            }
            return items(l, 100);
        });
        m("messages.addChatUser", () -> {
            JsonObject c = chat();
            int id = knownUser(0);
            if (!has(c.getAsJsonArray("users"), id)) {
                c.getAsJsonArray("users").add(id);
                if (c.getAsJsonObject("invited_by") == null) c.add("invited_by", new JsonObject());
                c.getAsJsonObject("invited_by").addProperty(String.valueOf(id), me);
            }
            return one();
        });
        m("messages.removeChatUser", () -> {
            JsonArray users = chat().getAsJsonArray("users");
            int id = num("user_id", 0);
            for (int k = 0; k < users.size(); k++) {
                if (users.get(k).getAsInt() == id) {
                    users.remove(k);
                    return one();
                }
            }
            throw bad("user_id");
        });
        m("messages.createChat", () -> {
            JsonArray users = new JsonArray();
            JsonObject invited = obj(String.valueOf(me), me);
            users.add(me);
            for (String id : list("user_ids")) {
                if (byId("users", Integer.parseInt(id)) == null) throw new ApiError(113, "Invalid user id");
                users.add(Integer.parseInt(id));
                invited.addProperty(id, me);
            }
            if (users.size() < 2) throw bad("user_ids");
            JsonObject c = obj("id", nextId(arr("chats")), "type", "chat", "title", p.containsKey("title") ? p.get("title") : "",
                    "admin_id", me, "users", users, "invited_by", invited);
            arr("chats").add(c);
            return c.get("id");
        });
        m("messages.getChat", () -> {
            JsonArray r = new JsonArray();
            for (String id : list("chat_ids")) {
                JsonObject c = byId("chats", Integer.parseInt(id));
                if (c == null) continue;
                c = c.deepCopy();
                c.remove("invited_by");
                r.add(c);
            }
            return r;
        });
        m("messages.getChatUsers", () -> {
            JsonObject r = new JsonObject();
            for (String id : list("chat_ids")) {
                JsonObject c = byId("chats", Integer.parseInt(id));
                if (c == null) continue;
                JsonArray a = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("users")) {
                    JsonObject u = user(e.getAsInt());
                    if (u == null) continue;
                    JsonObject inv = c.getAsJsonObject("invited_by");
                    a.add(obj("type", "profile", "invited_by", inv != null && inv.has(e.getAsString())
                            ? i(inv, e.getAsString()) : i(c, "admin_id"), "user", u));
                }
                r.add(id, a);
            }
            return r;
        });
        m("messages.getDialogs", () -> {
            Map<Integer, JsonObject> last = new LinkedHashMap<>();
            Map<Integer, Integer> unread = new HashMap<>();
            for (JsonObject msg : messages()) {
                int peer = i(msg, "peer_id");
                last.putIfAbsent(peer, msg);
                if (i(msg, "out") == 0 && i(msg, "read_state") == 0) unread.merge(peer, 1, Integer::sum);
            }
            List<JsonElement> dialogs = new ArrayList<>();
            int start = 0;
            for (Map.Entry<Integer, JsonObject> en : last.entrySet()) {
                if (num("start_message_id", 0) > 0 && i(en.getValue(), "id") > num("start_message_id", 0)) start = dialogs.size() + 1;
                dialogs.add(obj("unread", unread.containsKey(en.getKey()) ? unread.get(en.getKey()) : 0,
                        "message", en.getValue().deepCopy()));
            }
            return obj("count", dialogs.size(), "unread_dialogs", unread.size(),
                    "items", json(page(dialogs, start + num("offset", 0), num("count", 20))));
        });
        m("messages.getHistory", () -> {
            int peer = Integer.parseInt(req("peer_id"));
            List<JsonElement> l = new ArrayList<>();
            int smid = num("start_message_id", 0);
            int start = 0;
            List<JsonObject> all = messages();
            if (flag("rev")) Collections.reverse(all);
            for (JsonObject msg : all) {
                if (i(msg, "peer_id") != peer) continue;
                int id = i(msg, "id");
                if (smid > 0 && (flag("rev") ? id < smid : id > smid)) start = l.size() + 1;
                l.add(msg.deepCopy());
            }
            return obj("count", l.size(), "items", json(page(l, start + num("offset", 0), num("count", 20))));
        });
        m("messages.markAsRead", () -> {
            List<String> ids = list("message_ids");
            int peer = num("peer_id", 0);
            int start = num("start_message_id", 0);
            if (ids.isEmpty() && peer == 0) throw bad("peer_id");
            for (JsonObject msg : messages()) {
                int id = i(msg, "id");
                if (ids.isEmpty() ? i(msg, "peer_id") == peer && i(msg, "out") == 0 && (start == 0 || id <= start)
                        : ids.contains(String.valueOf(id))) {
                    msg.addProperty("read_state", 1);
                }
            }
            return one();
        });
        m("messages.search", () -> {
            String q = str("q") == null ? "" : str("q").toLowerCase();
            int peer = num("peer_id", 0);
            String d = str("date") == null ? "01019999" : str("date");
            long before = LocalDate.of(Integer.parseInt(d.substring(4)), Integer.parseInt(d.substring(2, 4)),
                    Integer.parseInt(d.substring(0, 2))).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            int preview = num("preview_length", 0);
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject msg : messages()) {
                if (!s(msg, "body").toLowerCase().contains(q) || peer != 0 && i(msg, "peer_id") != peer || i(msg, "date") >= before) continue;
                JsonObject o = msg.deepCopy();
                if (preview > 0 && s(o, "body").length() > preview) o.addProperty("body", s(o, "body").substring(0, preview));
                l.add(o);
            }
            return items(l, 20);
        });
        m("messages.send", () -> {
            int peer = num("peer_id", 0);
            if (peer == 0 && str("domain") != null) {
                JsonObject u = user(str("domain"));
                if (u == null) throw bad("domain");
                peer = i(u, "id");
            }
            String body = p.containsKey("message") ? p.get("message") : "";
            if (body.isEmpty() && str("attachment") == null && str("forward_messages") == null && str("sticker_id") == null) {
                throw bad("message");
            }
            JsonObject c = byId("chats", peer - CHAT_BASE);
            List<Integer> to = new ArrayList<>();
            if (peer > CHAT_BASE && c != null && has(c.getAsJsonArray("users"), me)) {
                for (JsonElement e : c.getAsJsonArray("users")) to.add(e.getAsInt());
            } else if (peer > 0 && peer < CHAT_BASE && byId("users", peer) != null || peer < 0 && byId("groups", -peer) != null) {
                to.add(peer);
            } else {
                throw bad("peer_id");
            }
            String title = c != null && peer > CHAT_BASE ? s(c, "title") : "";
            int id = store(me, peer, me, body, title);
            for (int r : to) {
                if (r != me && objs(arr("accounts")).stream().anyMatch(a -> i(a, "user_id") == r)) {
                    store(r, peer > CHAT_BASE ? peer : me, me, body, title);
                }
            }
            return new JsonPrimitive(id);
        });
        m("newsfeed.get", () -> {
            List<String> filters = list("filters");
            List<String> sources = list("source_ids");
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : arr("news", me)) {
                JsonObject post = item("posts", e.getAsString());
                if (post == null || !filters.isEmpty() && !filters.contains("post") || !inTime(post)) continue;
                boolean src = sources.isEmpty();
                for (String s : sources) src |= source(s, i(post, "owner_id"));
                if (!src) continue;
                JsonObject c = counted("post", post);
                JsonObject n = obj("type", "post", "source_id", i(c, "owner_id"), "post_id", i(c, "id"));
                for (String k : new String[]{"date", "text", "comments", "likes", "user_likes", "reposts"}) {
                    if (c.has(k)) n.add(k, c.get(k));
                }
                l.add(n);
            }
            // Here next_from is the next item's index as a string, while the real feed's next_from
            // is an opaque cursor that is passed back unchanged.
            return withOwners(fromPage(l, 50));
        });
        m("newsfeed.search", () -> {
            String q = str("q") == null ? "" : str("q").toLowerCase();
            List<JsonObject> posts = objs(arr("posts"));
            posts.sort(Comparator.comparingInt((JsonObject o) -> i(o, "date")).reversed());
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject post : posts) {
                if (s(post, "text").toLowerCase().contains(q) && inTime(post)) l.add(counted("post", post));
            }
            return withOwners(fromPage(l, 30));
        });
        m("notifications.get", () -> {
            List<String> filters = list("filters");
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject n : objs(arr("notifications", me))) {
                if (!filters.isEmpty() && !filters.contains(notificationKind(s(n, "type"))) || !inTime(n)) continue;
                JsonObject o = expand(n).getAsJsonObject();
                if (o.has("feedback") && o.get("feedback").isJsonArray()) {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : o.getAsJsonArray("feedback")) items.add(obj("from_id", id));
                    o.add("feedback", obj("count", items.size(), "items", items));
                }
                l.add(o);
            }
            JsonObject r = withOwners(fromPage(l, 30));
            r.addProperty("last_viewed", i(map("notifications_viewed"), String.valueOf(me)));
            return r;
        });
        m("notifications.markAsViewed", () -> {
            map("notifications_viewed").addProperty(String.valueOf(me), now());
            return one();
        });
        m("photos.createAlbum", () -> {
            JsonObject a = obj("id", nextId(arr("albums")), "owner_id", num("group_id", 0) > 0 ? -num("group_id", 0) : me,
                    "title", req("title"), "description", "", "created", now(), "thumb_id", 0, "upload_by_admins_only", 0,
                    "comments_disabled", 0, "can_upload", 1, "privacy_view", privacy(null), "privacy_comment", privacy(null));
            setAlbum(a);
            arr("albums").add(a);
            return albumView(a);
        });
        m("photos.editAlbum", () -> {
            // No check is made that the caller owns the album or manages its community, unlike the
            // real method, which refuses edits to others' albums.
            JsonObject a = item("albums", num("owner_id", me), num("album_id", 0));
            if (a == null) throw bad("album_id");
            setAlbum(a);
            return one();
        });
        m("photos.getAlbums", () -> {
            int owner = num("owner_id", me);
            List<String> ids = list("album_ids");
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject a : objs(arr("albums"))) {
                if (i(a, "owner_id") == owner && (ids.isEmpty() || ids.contains(s(a, "id")))) l.add(albumView(a));
            }
            return items(l, 1000);
        });
        m("photos.get", () -> {
            int owner = num("owner_id", me);
            String album = str("album_id") == null ? "" : str("album_id");
            album = album.equals("wall") ? "-7" : album.equals("profile") ? "-6" : album.equals("saved") ? "-15" : album;
            List<String> ids = list("photo_ids");
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject ph : objs(arr("photos"))) {
                if (i(ph, "owner_id") == owner && (album.isEmpty() || album.equals(s(ph, "album_id")))
                        && (ids.isEmpty() || ids.contains(s(ph, "id"))) && i(ph, "deleted") == 0) {
                    l.add(counted("photo", ph));
                }
            }
            if (flag("rev")) Collections.reverse(l);
            return items(l, 50);
        });
        m("photos.delete", () -> {
            // Any account may mark any owner's photo as deleted by naming its owner_id, while the
            // real method lets only the owner or the community's managers delete.
            photo().addProperty("deleted", 1);
            return one();
        });
        m("photos.restore", () -> {
            photo().remove("deleted");
            return one();
        });
        m("status.set", () -> {
            // A group's status is set without checking that the caller administers the group,
            // which the real method requires.
            JsonObject o = num("group_id", 0) > 0 ? byId("groups", num("group_id", 0)) : byId("users", me);
            if (o == null) throw bad("group_id");
            o.addProperty("status", p.containsKey("text") ? p.get("text") : "");
            return one();
        });
        m("users.get", () -> {
            List<String> ids = list("user_ids");
            if (ids.isEmpty()) ids.add(String.valueOf(me));
            return json(users(ids));
        });
        m("users.getFollowers", () -> {
            return items(users(arr("followers", knownUser(me))), 100);
        });
        m("users.search", () -> {
            List<JsonElement> l = new ArrayList<>();
            List<JsonObject> users = objs(arr("users"));
            if (num("sort", 0) == 1) users.sort(Comparator.comparingInt((JsonObject u) -> i(u, "id")).reversed());
            for (JsonObject u : users) {
                if (matches(u)) l.add(u.deepCopy());
            }
            return items(l, 20);
        });
    }
}
