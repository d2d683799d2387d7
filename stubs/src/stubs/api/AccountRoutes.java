/*
 * Stand-in for the backend's account routes (part of the API stand-in, see ApiServer): Google
 * sign-in, the session's user, account deletion, version and app config, ping, VIP activation and
 * notifications with their read state.
 */
package stubs.api;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        s.route("POST /api/auth/google", r -> signIn(s, r));
        s.route("GET /api/auth/me", r -> new JSONObject().put("user", ApiServer.requireUser(r)));
        s.route("POST /api/auth/delete", r -> {
            String id = ApiServer.requireUser(r).getString("id");
            s.users.remove(id);
            s.userData.remove(id);
            s.tokens.values().removeIf(id::equals);
            return new JSONObject().put("ok", true);
        });
        s.route("GET /version", r -> s.catalogue.getJSONObject("version"));
        s.route("GET /api/config", r -> s.catalogue.getJSONObject("config"));
        s.route("POST /api/ping", r -> new JSONObject().put("ok", true).put("time", System.currentTimeMillis()));
        s.route("POST /api/vip/activate", r -> activateVip(s, r));
        s.route("GET /api/notifications", r -> {
            long since = Long.parseLong(r.query.getOrDefault("since", "0"));
            JSONObject read = readSet(s, r, r.query.getOrDefault("device", ""));
            JSONArray items = new JSONArray();
            for (Object o : ApiServer.list(s.catalogue.getJSONArray("notifications"))) {
                JSONObject n = (JSONObject) o;
                if (n.getLong("createdAt") > since) items.put(new JSONObject(n.toString()).put("read", read.has(n.getString("id"))));
            }
            return new JSONObject().put("items", items);
        });
        s.route("POST /api/notifications/seen", r -> {
            String id = r.body.optString("id");
            for (Object o : ApiServer.list(s.catalogue.getJSONArray("notifications"))) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    readSet(s, r, r.body.optString("device")).put(id, true);
                    return new JSONObject().put("ok", true);
                }
            }
            throw new ApiServer.Failure(404, "not_found");
        });
    }

    /** Signs in with a Google ID token (an unsigned JWT from the sign-in stand-in); a new subject gets a new account. */
    private static JSONObject signIn(ApiServer s, ApiServer.Request r) throws Exception {
        JSONObject claims = null;
        try {
            String payload = r.body.getString("idToken").split("\\.")[1];
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        if (claims == null || !"accounts.google.com".equals(claims.optString("iss")) || claims.optString("sub").isEmpty()) {
            throw new ApiServer.Failure(401, "invalid_token", "Não foi possível validar sua conta Google.");
        }
        JSONObject user = null;
        for (JSONObject u : s.users.values()) if (u.getString("googleSub").equals(claims.getString("sub"))) user = u;
        if (user == null) {
            String email = claims.optString("email");
            user = new JSONObject().put("id", UUID.randomUUID().toString()).put("googleSub", claims.getString("sub"))
                    .put("email", email).put("username", email.split("@")[0]).put("displayName", claims.optString("name"))
                    .put("avatarUrl", claims.optString("picture")).put("isVip", false).put("vipExpiry", 0L);
            s.users.put(user.getString("id"), user);
        }
        return new JSONObject().put("token", s.issueToken(user.getString("id"))).put("user", user);
    }

    /**
     * Adds vip_days of VIP while the config offers VIP and the account holds an unused VIP payment
     * ("vipPaid", which only the payment side sets, never the app).
     */
    private static JSONObject activateVip(ApiServer s, ApiServer.Request r) throws Exception {
        JSONObject user = ApiServer.requireUser(r);
        JSONObject config = s.catalogue.getJSONObject("config");
        if (!config.optBoolean("vip_enabled")) throw new ApiServer.Failure(403, "vip_disabled", "VIP indisponível.");
        if (!user.optBoolean("vipPaid")) throw new ApiServer.Failure(402, "payment_required", "Nenhum pagamento VIP encontrado.");
        long start = Math.max(System.currentTimeMillis(), user.optLong("vipExpiry"));
        user.put("vipExpiry", start + config.optLong("vip_days", 30) * 86400000L).put("vipPaid", false);
        return new JSONObject().put("ok", true).put("user", user);
    }

    /** The ids of the notifications read by the signed-in user, else by the device. */
    private static JSONObject readSet(ApiServer s, ApiServer.Request r, String device) throws Exception {
        JSONObject data = r.user != null ? s.dataOf(r.user) : s.userData.computeIfAbsent("device:" + device, k -> new JSONObject());
        if (!data.has("readNotifications")) data.put("readNotifications", new JSONObject());
        return data.getJSONObject("readNotifications");
    }
}
