package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Naver login SDK's OAuthLogin: after init with the app's client id a login
 * signs the device's user in at once with a token made from the client id and the package;
 * requestApi answers the profile API (/v1/nid/me) from that token; logout forgets it.
 */
public class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();
    private String clientId;
    private String accessToken;

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        if (clientId != null) {
            accessToken = "AAAA" + Integer.toHexString((clientId + "/" + activity.getPackageName()).hashCode());
        }
        handler.sendEmptyMessage(accessToken != null ? 1 : 0);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    /** The answer of a Naver open API call; only the profile API is known. Blocks like the real call. */
    public String requestApi(Context context, String token, String url) {
        try {
            if (token == null || !token.equals(accessToken))
                return new JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString();
            String id = Long.toString(Math.abs((long) token.hashCode()), 36);
            return new JSONObject().put("resultcode", "00").put("message", "success")
                    .put("response", new JSONObject().put("id", id).put("email", id + "@naver.com")
                            .put("name", "Naver " + id)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
