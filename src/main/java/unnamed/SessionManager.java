package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the signed-in user and keeps the session token and user JSON in the shared preferences.
 * Change notifications are posted to the main looper.
 */
public abstract class SessionManager {

    public static volatile User currentUser;
    public static final ArrayList listeners = new ArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both a stored token and an in-memory user are required. A token restored from preferences
     * before the user is parsed still counts as logged out.
     */
    public static boolean isLoggedIn() {
        String token = AppPrefs.sp.getString("token", null);
        return token != null && currentUser != null;
    }

    /** VIP while the user is flagged as VIP or the VIP expiry is still in the future. */
    public static boolean isVip() {
        // Reads the volatile field once, so every check below sees the same user even if another
        // thread replaces it.
        User u = currentUser;
        if (u == null) return false;
        if (u.isVip) return true;
        // vipExpiry is compared against wall-clock milliseconds. A missing expiry parses as 0 and
        // never grants VIP on its own.
        if (u.vipExpiry > System.currentTimeMillis()) return true;
        return false;
    }

    /** On start: the user stored by the last sign-in or refresh becomes the current user again. */
    public static void restore() {
        String json = AppPrefs.sp.getString("user", null);
        if (json == null) return;
        try {
            currentUser = parseUser(new JSONObject(json));
        } catch (Throwable ignored) {
        }
    }

    /** Exchanges a Google ID token for a session token and the user's account data. */
    public static void loginWithGoogle(String idToken) {
        try {
            String deviceId = AppPrefs.sp.getString("device_id", "");
            JSONObject body = new JSONObject()
                    .put("idToken", idToken)
                    .put("deviceId", deviceId != null ? deviceId : "");
            JSONObject res = ApiClient.post("/api/auth/google", body, false);
            String token = res.optString("token");
            // optString gives "" for a missing token, so an empty or absent token leaves the
            // previously stored one in place.
            if (token != null && token.length() > 0) {
                SharedPreferences.Editor editor = AppPrefs.sp.edit();
                editor.putString("token", token);
                editor.apply();
            }
            JSONObject userJson = res.optJSONObject("user");
            if (userJson != null) {
                currentUser = parseUser(userJson);
                SharedPreferences.Editor editor = AppPrefs.sp.edit();
                editor.putString("user", userJson.toString());
                editor.apply();
            }
            // The refresh is posted even when the response carried neither a token nor a user.
            mainHandler.post(new RefreshTask(3));
        } catch (Throwable t) {
            // Checked exceptions from the request or from JSON building reach the caller unwrapped
            // and undeclared.
            throw sneakyThrow(t);
        }
    }

    public static void logout() {
        SharedPreferences.Editor editor = AppPrefs.sp.edit();
        editor.remove("token");
        editor.apply();
        SharedPreferences.Editor editor2 = AppPrefs.sp.edit();
        editor2.remove("user");
        editor2.apply();
        currentUser = null;
        mainHandler.post(new RefreshTask(3));
    }

    /**
     * Pulls fresh account state from /api/auth/me. An unauthorized response ends the session;
     * any other failure is ignored.
     */
    public static void refreshUser() {
        // Without a stored token there is no session to refresh, so no request is made.
        if (AppPrefs.sp.getString("token", null) == null) return;
        try {
            JSONObject res = ApiClient.get("/api/auth/me", true);
            JSONObject userJson = res.optJSONObject("user");
            if (userJson != null) {
                currentUser = parseUser(userJson);
                SharedPreferences.Editor editor = AppPrefs.sp.edit();
                editor.putString("user", userJson.toString());
                editor.apply();
                mainHandler.post(new RefreshTask(3));
            }
        } catch (Throwable t) {
            if (t instanceof HttpException) {
                HttpException e = (HttpException) t;
                // Either a 401 status or an "unauthorized" error code ends the session. Other HTTP
                // errors and all other throwables are swallowed.
                if (e.statusCode == 401 || "unauthorized".equals(e.error)) {
                    logout();
                }
            }
        }
    }

    /**
     * Absent fields read as empty strings. An empty email or avatarUrl becomes null, and an empty
     * displayName falls back to username. isVip and isAdmin default to false, vipExpiry to 0, and
     * vipShowBadge to true.
     */
    public static User parseUser(JSONObject u) {
        String email = u.optString("email");
        String displayName = u.optString("displayName");
        if (displayName.length() == 0) {
            displayName = u.optString("username");
        }
        String avatarUrl = u.optString("avatarUrl");
        return new User(
                u.optString("id"),
                email.length() == 0 ? null : email,
                u.optString("username"),
                displayName,
                avatarUrl.length() == 0 ? null : avatarUrl,
                u.optBoolean("isVip"),
                u.optBoolean("isAdmin"),
                u.optLong("vipExpiry"),
                u.has("vipShowBadge") ? u.optBoolean("vipShowBadge") : true
        );
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the original throwable is thrown as is. The return type only lets
        // callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
