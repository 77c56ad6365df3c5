// Stand-in for the Facebook SDK class com.facebook.login.LoginManager: a login answers, through the activity's
// onActivityResult and the registered callback, with a fresh token for a user id made from the app's package.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

/**
 * No Facebook screen opens: a login answers at once through sendResult and ends as nextAnswer
 * says, and a success always gives the same user id for the app's package with a random token.
 */
public class LoginManager {

    public enum Answer { SUCCESS, CANCEL, ERROR }

    /** How the next login ends (tests may set it); back to SUCCESS after that login. */
    public static volatile Answer nextAnswer = Answer.SUCCESS;

    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 3600 * 1000;
    private static final String EXTRA_TOKEN = "com.facebook.token";
    private static final String EXTRA_USER_ID = "com.facebook.user_id";
    private static final String EXTRA_GRAPH_DOMAIN = "com.facebook.graph_domain";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Answer answer = nextAnswer;
        nextAnswer = Answer.SUCCESS;
        Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        if (answer == Answer.CANCEL) {
            resultCode = Activity.RESULT_CANCELED;
        } else if (answer == Answer.ERROR) {
            data.putExtra(CallbackManagerImpl.EXTRA_ERROR, "Facebook login failed");
        } else {
            UUID user = UUID.nameUUIDFromBytes(activity.getPackageName().getBytes(StandardCharsets.UTF_8));
            data.putExtra(EXTRA_USER_ID, Long.toString(user.getMostSignificantBits() & Long.MAX_VALUE));
            data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
            data.putExtra(EXTRA_GRAPH_DOMAIN, permissions.contains("gaming_profile") ? "gaming" : "facebook");
        }
        CallbackManagerImpl.sendResult(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, data);
    }

    /**
     * The SDK's logOut also clears the current profile and authentication token; this one clears
     * only the access token.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(CallbackManagerImpl.EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(CallbackManagerImpl.EXTRA_ERROR)));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else {
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID),
                        data.getStringExtra(EXTRA_GRAPH_DOMAIN), System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
