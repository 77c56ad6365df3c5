// Stand-in for com.linecorp.linesdk.api.LineApiClient (LINE SDK): the token the last login of a channel gave.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LineApiClient {
    /** Tokens by channel id, put there by a successful login (LineLoginApi.getLoginResultFromIntent). */
    public static final Map<String, LineAccessToken> TOKENS = new ConcurrentHashMap<>();

    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /** Null when this channel has no login (or it was logged out). */
    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineAccessToken token = TOKENS.get(channelId);
        return token == null ? null : new LineApiResponse<>(LineApiResponseCode.SUCCESS, token);
    }

    public LineApiResponse<?> logout() {
        TOKENS.remove(channelId);
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, null);
    }
}
