/*
 * Synchronous JSON-over-HTTP client. get and post funnel into request, which runs send and
 * rethrows any checked exception unchecked through sneakyThrow. send opens one connection per call
 * against the static baseUrl, adds the stored token when auth is set, writes any body as UTF-8
 * JSON and parses the reply. Calls block, so they belong off the main thread.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The app's JSON client of the backend API. baseUrl comes from {@link AppPrefs#init}; an
 * authorised call sends the stored session token as a Bearer header.
 */
public final class ApiClient {
    /**
     * volatile so a value set by AppPrefs.init is seen by the threads that send requests.
     */
    public static volatile String baseUrl;
    public static ApiClient client;

    public final Context context;
    public final BaseUrlProvider baseUrlProvider;
    public final RootScope scope;
    public final RequestServer requestServer;
    public final SessionStore sessionStore;
    public final EventTracker eventTracker;

    /** The instance the ad SDK's dependency graph builds; it holds what it is built with. */
    public ApiClient(Context context, BaseUrlProvider baseUrlProvider, RootScope scope, RequestServer requestServer,
                     SessionStore sessionStore, EventTracker eventTracker) {
        this.context = context;
        this.baseUrlProvider = baseUrlProvider;
        this.scope = scope;
        this.requestServer = requestServer;
        this.sessionStore = sessionStore;
        this.eventTracker = eventTracker;
    }

    /** Like the Kotlin original, failures (IOException, HttpException) are thrown undeclared. */
    public static JSONObject get(String path, boolean auth) {
        return request("GET", path, null, auth);
    }

    public static JSONObject post(String path, JSONObject body, boolean auth) {
        return request("POST", path, body, auth);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JSONObject request(String method, String path, JSONObject body, boolean auth) {
        try {
            return send(method, path, body, auth);
        } catch (Exception e) {
            throw ApiClient.<RuntimeException>sneakyThrow(e);
        }
    }

    private static JSONObject send(String method, String path, JSONObject body, boolean auth) throws Exception {
        // The path is appended to baseUrl exactly as given.
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Accept", "application/json");
            // No token is sent when auth is false, when the preferences were never opened, or when
            // no token is stored.
            String token = auth && AppPrefs.sp != null ? AppPrefs.sp.getString("token", null) : null;
            if (token != null) conn.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                // setDoOutput must come before getOutputStream for the body to be sent.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status line.
            int status = conn.getResponseCode();
            // Error statuses carry their body on the error stream, which can be null; then the
            // body stays empty.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(buf);
                }
            }
            String text = buf.toString(StandardCharsets.UTF_8).trim();
            // A reply not starting with a brace, including an empty one, becomes an empty object;
            // a malformed object throws JSONException.
            JSONObject json = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            // For example, a 401 with {"error":"x"} throws HttpException(401, "x", null).
            if (status >= 400) throw new HttpException(status, json.optString("error", null), json.optString("message", null));
            return json;
        } finally {
            // Runs after success and after every throw, so connections are always released.
            conn.disconnect();
        }
    }
}
