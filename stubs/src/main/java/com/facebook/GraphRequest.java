// Stand-in for the Facebook SDK class com.facebook.GraphRequest: answers "/me" for an access token with the
// token's user id and a name, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface OnProgressCallback extends Callback {
        void onProgress(long current, long max);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Answered on the main thread without any network request.
        new Handler(Looper.getMainLooper()).post(this::answerMe);
    }

    private void answerMe() {
        if (accessToken == null || accessToken.isExpired()) {
            callback.onCompleted(null, new GraphResponse(new FacebookRequestError("An active access token must be used")));
            return;
        }
        String userId = accessToken.getUserId();
        JSONObject me = new JSONObject();
        try {
            // Only id and name are filled in; any other requested field is silently left out.
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (field.trim().equals("id")) {
                    me.put("id", userId);
                } else if (field.trim().equals("name")) {
                    // A made-up name built from the id's last four characters, not the account's
                    // real name: for example, id 1234567 gives "Facebook User 4567".
                    me.put("name", "Facebook User " + userId.substring(Math.max(0, userId.length() - 4)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCompleted(me, new GraphResponse(null));
    }
}
