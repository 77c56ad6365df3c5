// Stand-in for com.google.android.libraries.identity.googleid.GetGoogleIdOption (Google ID library).
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    GetGoogleIdOption(Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
    }

    public static class Builder {
        private final Bundle data = new Bundle();

        public Builder setServerClientId(String serverClientId) {
            data.putString("server_client_id", serverClientId);
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            data.putBoolean("auto_select_enabled", autoSelectEnabled);
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(new Bundle(data));
        }
    }
}
