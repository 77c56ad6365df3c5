// Stand-in for com.google.android.libraries.identity.googleid.GoogleIdTokenCredential (Google ID library).
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final Companion Companion = new Companion();

    private static final String KEY_ID = "id";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_DISPLAY_NAME = "display_name";

    public GoogleIdTokenCredential(String id, String idToken, String displayName) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, bundle(id, idToken, displayName));
    }

    private static Bundle bundle(String id, String idToken, String displayName) {
        Bundle data = new Bundle();
        data.putString(KEY_ID, id);
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_DISPLAY_NAME, displayName);
        return data;
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }

    public static final class Companion {
        public GoogleIdTokenCredential createFrom(Bundle data) {
            return new GoogleIdTokenCredential(data.getString(KEY_ID), data.getString(KEY_ID_TOKEN), data.getString(KEY_DISPLAY_NAME));
        }
    }
}
