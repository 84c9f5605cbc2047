package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest. Answers on the main thread from the token alone:
 * /me gives the token's user (id, a name and e-mail address made from the id, picture URL, locale),
 * reduced to the "fields" asked for; an edge of /me (friends, ...) gives an empty list; no valid
 * token gives an OAuth error.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = graphPath == null ? "" : graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject o = response.getJSONObject();
                callback.onCompleted(o != null && !o.has("error") ? o : null, response);
            }
        });
    }

    static String nameOf(String userId) {
        return "Facebook User " + userId.substring(Math.max(0, userId.length() - 4));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final String raw = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(new GraphResponse(raw));
            }
        });
    }

    private String answer() {
        try {
            if (token == null || token.isExpired())
                return new JSONObject().put("error", new JSONObject().put("type", "OAuthException")
                        .put("message", "An active access token must be used.")).toString();
            String p = path.startsWith("/") ? path.substring(1) : path;
            if (!p.equals("me") && !p.startsWith("me?")) return new JSONObject().put("data", new JSONArray()).toString();
            String id = token.getUserId();
            JSONObject me = new JSONObject().put("id", id).put("name", nameOf(id))
                    .put("email", id + "@facebook.example").put("locale", "en_US")
                    .put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "https://graph.facebook.com/" + id + "/picture")));
            String fields = parameters.getString("fields");
            if (fields == null) return me.toString();
            JSONObject out = new JSONObject().put("id", id);
            for (String f : fields.split(",")) if (me.has(f.trim())) out.put(f.trim(), me.get(f.trim()));
            return out.toString();
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }
}
