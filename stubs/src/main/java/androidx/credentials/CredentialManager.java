// Stand-in for androidx.credentials.CredentialManager (AndroidX Credential Manager) together with the
// Google account provider behind it: a request with a Google ID option is answered with a Google ID token
// credential for this device's Google account.
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.util.Base64;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.eclipsesource.json.Json;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executor;

public interface CredentialManager {
    Companion Companion = new Companion();

    void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback);

    void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback);

    final class Companion {
        public CredentialManager create(Context context) {
            return new DeviceCredentialManager();
        }
    }

    class DeviceCredentialManager implements CredentialManager {
        @Override
        public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                       Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
            // The cancellation signal is never consulted here, unlike the library, where
            // cancelling aborts a pending request.
            for (CredentialOption option : request.getCredentialOptions()) {
                if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                    GoogleIdTokenCredential google = signIn(context, option.getRequestData().getString("server_client_id"));
                    executor.execute(() -> callback.onResult(
                            new GetCredentialResponse(new CustomCredential(google.getType(), google.getData()))));
                    return;
                }
            }
            executor.execute(() -> callback.onError(new GetCredentialException(
                    "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "No credentials available")));
        }

        @Override
        public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                              Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
            // Always reports success at once and clears nothing, whereas the library's call clears
            // the providers' stored sign-in state.
            executor.execute(() -> callback.onResult(null));
        }

        /** The device's first Google account, or one named after the device when it has none. */
        private static GoogleIdTokenCredential signIn(Context context, String serverClientId) {
            // Takes the first Google account with no account chooser shown, so the user is never
            // asked which account to use.
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            String email;
            if (accounts.length > 0) {
                email = accounts[0].name;
            } else {
                String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (device == null) device = Build.FINGERPRINT;
                email = "player." + UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8) + "@example.com";
            }
            String displayName = email.substring(0, email.indexOf('@'));
            String subject = Long.toString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
            long now = System.currentTimeMillis() / 1000;
            String payload = Json.object().add("iss", "google-id").add("aud", String.valueOf(serverClientId))
                    .add("sub", subject).add("email", email).add("name", displayName)
                    .add("iat", now).add("exp", now + 3600).toString();
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            // The header declares alg none and the third part is empty, so this token carries no
            // signature, unlike the Google-signed ID tokens the library's provider returns.
            String idToken = Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".";
            return new GoogleIdTokenCredential(email, idToken, displayName);
        }
    }
}
