/*
 * Builds a fixed account's ID token as an unsigned JWT, whereas Google signs real ID tokens.
 */
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google sign-in (not the real service): it signs in the device's one test account
 * and hands back an ID token for it, an unsigned JWT whose claims the API stand-in reads.
 */
public final class GoogleSignIn {
    public static final String SUBJECT = "1001";
    public static final String EMAIL = "conta.teste@example.com";
    public static final String NAME = "Conta Teste";

    private GoogleSignIn() {
    }

    public static String getIdToken() {
        try {
            JSONObject claims = new JSONObject().put("iss", "accounts.google.com").put("sub", SUBJECT)
                    .put("email", EMAIL).put("name", NAME);
            return part("{\"alg\":\"none\"}") + "." + part(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
