// Stand-in for com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption (Google ID library).
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

public class GetSignInWithGoogleOption extends CredentialOption {
    GetSignInWithGoogleOption(Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            Bundle data = new Bundle();
            data.putString("server_client_id", serverClientId);
            return new GetSignInWithGoogleOption(data);
        }
    }
}
