/*
 * Static account requests, each calling ApiClient.post and waiting for its JSON reply before
 * returning, so callers run them off the main thread, as SettingsRowClickListener does with
 * deleteAccount on Dispatchers.IO. No exception ever leaves these methods: every Throwable becomes
 * false or is dropped.
 */
package unnamed;

import org.json.JSONObject;

/** The signed-in user's account requests beside the session itself: VIP, notifications, deletion. */
public final class ProfileRepository {

    /** Asks the API to activate VIP; on success the user is refreshed, so every screen shows it. */
    public static boolean requestVipActivation() {
        try {
            JSONObject res = ApiClient.post("/api/vip/activate", new JSONObject(), true);
            // A missing or false "ok" counts as failure and skips the user refresh.
            if (!res.optBoolean("ok")) return false;
            SessionManager.refreshUser();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Marks one notification read for this device (and the user, when signed in). */
    public static void markNotificationSeen(String id) {
        try {
            JSONObject body = new JSONObject().put("id", id).put("device", AppPrefs.sp.getString("device_id", ""));
            // The reply is ignored and every error dropped, so the caller never learns whether the
            // mark was stored.
            ApiClient.post("/api/notifications/seen", body, true);
        } catch (Throwable ignored) {
        }
    }

    /** Deletes the account on the server, then ends the session. */
    public static boolean deleteAccount() {
        try {
            // The reply is not read: any answer that doesn't throw counts as success, and only
            // then does logout run, so a failed request leaves the user signed in.
            ApiClient.post("/api/auth/delete", new JSONObject(), true);
        } catch (Throwable t) {
            return false;
        }
        SessionManager.logout();
        return true;
    }
}
