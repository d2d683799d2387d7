/*
 * Stand-in for the app's backend API: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * that answers the app's JSON calls from the catalogue file stubs/api/catalogue.json. Lists are
 * filtered and paged from each request; per-user state is kept in memory, keyed by the user that
 * the request's Bearer token identifies.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiServer {
    /** One request: method, path parts, query, JSON body and the user its token identifies. */
    public static final class Request {
        public String method;
        public String path;
        public String[] parts;
        public final Map<String, String> query = new HashMap<>();
        public JSONObject body = new JSONObject();
        public JSONObject user;
    }

    /** A route answers a JSONObject, or raw bytes as {@code Raw}. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static final class Raw {
        final String type;
        final byte[] data;

        public Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** An answer with an error status; its body is {"error": error} (and "message" when one is given). */
    public static final class Failure extends Exception {
        final int status;
        final String message;

        public Failure(int status, String error) {
            this(status, error, null);
        }

        public Failure(int status, String error, String message) {
            super(error);
            this.status = status;
            this.message = message;
        }
    }

    public final JSONObject catalogue;
    public final HttpServer http;
    /** token -> user id; user id -> user JSON; user id -> that user's own stored data. */
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, JSONObject> userData = new HashMap<>();
    /** Problem reports the app sent (POST /api/report), oldest first. */
    public final JSONArray reports = new JSONArray();
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private ApiServer(int port) throws Exception {
        String file = System.getProperty("stream.catalogue", "stubs/api/catalogue.json");
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    public static ApiServer start(int port) throws Exception {
        return new ApiServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes: "METHOD /path" where a {x} part matches any one path part; r.parts[i] is the i-th part after the leading "" (r.parts[1] == "api"). Add yours here. */
    private void registerRoutes() throws Exception {
        route("GET /api/home", this::home);
        route("GET /api/genres", r -> new JSONObject().put("content", catalogue.getJSONArray("genres")));
        route("GET /api/explorer", r -> page(r, filter(r, 0)));
        route("GET /api/genre/{id}", r -> page(r, filter(r, Integer.parseInt(r.parts[3]))));
        route("GET /api/search", this::search);
        route("GET /api/post/{kind}/{id}", this::post);
        route("GET /img/{kind}/{file}", this::image);
        ProgressRoutes.register(this);
        AccountRoutes.register(this);
        PlayerRoutes.register(this);
    }

    public void route(String key, Route route) {
        routes.put(key, route);
    }

    // ---- catalogue views -------------------------------------------------------------------

    public List<JSONObject> titles() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = catalogue.getJSONArray("titles");
        for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
        return list;
    }

    public JSONObject title(int id) throws Exception {
        for (JSONObject t : titles()) if (t.getInt("id") == id) return t;
        return null;
    }

    /** The type object {slug, name} of a title. */
    public JSONObject type(JSONObject title) throws Exception {
        String slug = title.getString("type");
        return new JSONObject().put("slug", slug).put("name", catalogue.getJSONObject("types").optString(slug, slug));
    }

    /** A title as list entries carry it, with absolute image URLs. */
    public JSONObject listItem(JSONObject t) throws Exception {
        return new JSONObject().put("id", t.getInt("id")).put("name", t.getString("name"))
                .put("poster", baseUrl() + "/img/poster/" + t.getInt("id") + ".png")
                .put("backdrop", baseUrl() + "/img/backdrop/" + t.getInt("id") + ".png")
                .put("year", t.get("year")).put("type", type(t)).put("lang", t.optString("lang"));
    }

    /** The objects of a JSON array, in order. */
    public static List<Object> list(JSONArray array) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.opt(i));
        return out;
    }

    private static boolean has(JSONArray ids, int id) {
        return list(ids).contains(id);
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Titles matching the request's type, year and minimum rating (and genre when > 0). */
    private List<JSONObject> filter(Request r, int genre) throws Exception {
        String type = r.query.getOrDefault("type", "");
        String year = r.query.getOrDefault("year", "");
        double rating = r.query.getOrDefault("rating", "").isEmpty() ? 0 : Double.parseDouble(r.query.get("rating"));
        String q = fold(r.query.getOrDefault("q", ""));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : titles()) {
            if (!type.isEmpty() && !type.equals(t.getString("type"))) continue;
            if (!year.isEmpty() && !year.equals(String.valueOf(t.get("year")))) continue;
            if (t.optDouble("cn_rating", 0) < rating) continue;
            if (genre > 0 && !has(t.getJSONArray("genres"), genre)) continue;
            if (!q.isEmpty() && !fold(t.getString("name")).contains(q)) continue;
            out.add(t);
        }
        return out;
    }

    /** One page ("page", 1-based) of the titles with {"content": [...], "pagination": {page, pages, total}}. */
    private JSONObject page(Request r, List<JSONObject> list) throws Exception {
        int size = catalogue.optInt("pageSize", 12);
        int pages = Math.max(1, (list.size() + size - 1) / size);
        int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        JSONArray content = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) content.put(listItem(list.get(i)));
        return new JSONObject().put("content", content)
                .put("pagination", new JSONObject().put("page", page).put("pages", pages).put("total", list.size()));
    }

    private Object search(Request r) throws Exception {
        if (r.query.getOrDefault("q", "").isBlank()) throw new Failure(400, "missing_query");
        return page(r, filter(r, 0));
    }

    private Object home(Request r) throws Exception {
        JSONObject home = catalogue.getJSONObject("home");
        JSONArray banners = new JSONArray();
        for (Object id : list(home.getJSONArray("banners"))) banners.put(listItem(title((Integer) id)));
        JSONArray sections = new JSONArray();
        for (Object s : list(home.getJSONArray("sections"))) {
            JSONObject section = (JSONObject) s;
            Request all = new Request();
            all.query.put("type", section.optString("type"));
            List<JSONObject> list = filter(all, 0);
            String sort = section.optString("sort");
            if (!sort.isEmpty()) list.sort(Comparator.comparingDouble((JSONObject t) -> t.optDouble(sort)).reversed());
            JSONArray items = new JSONArray();
            for (JSONObject t : list.subList(0, Math.min(list.size(), section.optInt("limit", list.size())))) items.put(listItem(t));
            sections.put(new JSONObject().put("title", section.getString("title")).put("items", items));
        }
        return new JSONObject().put("banners", banners).put("sections", sections);
    }

    /** The full post of a title of that kind; 404 when the id is not a title of the kind. */
    private Object post(Request r) throws Exception {
        JSONObject t = title(Integer.parseInt(r.parts[4]));
        if (t == null || !t.getString("type").equals(r.parts[3])) throw new Failure(404, "not_found");
        JSONObject post = listItem(t).put("description", t.getString("description"))
                .put("cn_rating", t.get("cn_rating")).put("total_views", t.get("total_views"));
        JSONArray genres = new JSONArray();
        for (Object g : list(catalogue.getJSONArray("genres"))) {
            if (has(t.getJSONArray("genres"), ((JSONObject) g).getInt("id"))) genres.put(g);
        }
        post.put("genres", genres);
        JSONArray seasons = t.optJSONArray("seasons");
        if (seasons != null) {
            JSONArray list = new JSONArray();
            for (Object s : list(seasons)) {
                JSONObject season = (JSONObject) s;
                list.put(new JSONObject().put("id", season.getInt("id")).put("number", season.getInt("number")));
            }
            post.put("seasons", list);
        }
        return new JSONObject().put("content", post);
    }

    /** A solid placeholder PNG for a title's poster (2:3) or backdrop (16:9), its colour from the id. */
    private Object image(Request r) throws Exception {
        int id = Integer.parseInt(r.parts[3].replace(".png", ""));
        boolean poster = r.parts[2].equals("poster");
        int w = poster ? 60 : 160, h = 90;
        byte[] rgb = {(byte) (40 + id * 53 % 180), (byte) (40 + id * 97 % 180), (byte) (40 + id * 31 % 180)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) raw.write(rgb, 0, 3);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return new Raw("image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = java.nio.ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        out.writeBytes(head);
        out.writeBytes(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- users ------------------------------------------------------------------------------

    /** Issues a new session token for the user. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The stored data object of a user, created empty on first use. */
    public JSONObject dataOf(JSONObject user) throws Exception {
        return userData.computeIfAbsent(user.getString("id"), k -> new JSONObject());
    }

    /** The request's user, or 401 when the route needs one. */
    public static JSONObject requireUser(Request r) throws Failure {
        if (r.user == null) throw new Failure(401, "unauthorized");
        return r.user;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private synchronized Object dispatch(Request r) throws Exception {
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(r.method) || pattern.length != r.parts.length) continue;
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                match = pattern[i].startsWith("{") || pattern[i].equals(r.parts[i]);
            }
            if (match) return e.getValue().handle(r);
        }
        throw new Failure(404, "not_found");
    }

    private static byte[] error(String error, String message) {
        String extra = message == null ? "" : ",\"message\":" + JSONObject.quote(message);
        return ("{\"error\":" + JSONObject.quote(error) + extra + "}").getBytes(StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.parts = r.path.split("/");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    r.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) r.body = new JSONObject(body);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                String userId = tokens.get(auth.substring(7));
                if (userId != null) r.user = users.get(userId);
            }
            Object result = dispatch(r);
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).data;
            } else {
                out = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            out = error(f.getMessage(), f.message);
        } catch (Exception e) {
            status = 500;
            out = error(String.valueOf(e), null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
