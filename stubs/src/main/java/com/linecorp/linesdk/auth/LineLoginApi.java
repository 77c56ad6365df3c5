// Stand-in for com.linecorp.linesdk.auth.LineLoginApi (LINE SDK) and the LINE login screen behind it.
// The login intent already carries the LINE user of this device for the channel; handed back as the result
// data it gives SUCCESS (token "<userId>.<random>"), while null data (the user backed out) gives CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LineLoginApi {
    private static final long EXPIRES_IN_MILLIS = 30L * 24 * 3600 * 1000;

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) device = Build.FINGERPRINT;
        String userId = "U" + UUID.nameUUIDFromBytes((device + "/" + channelId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return new Intent("com.linecorp.linesdk.auth.LOGIN")
                .putExtra("channel_id", channelId)
                .putExtra("user_id", userId)
                .putExtra("display_name", "LINE " + userId.substring(1, 7));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("user_id") == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        String userId = intent.getStringExtra("user_id");
        LineAccessToken token = new LineAccessToken(userId + "." + UUID.randomUUID().toString().replace("-", ""), EXPIRES_IN_MILLIS);
        LineApiClient.TOKENS.put(intent.getStringExtra("channel_id"), token);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(token),
                new LineProfile(userId, intent.getStringExtra("display_name")));
    }
}
