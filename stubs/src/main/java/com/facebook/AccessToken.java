// Stand-in for the Facebook SDK class com.facebook.AccessToken: a token string, its user id, graph domain
// and expiry, plus the current (logged-in) token of the process.
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final String graphDomain;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, String graphDomain, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.graphDomain = graphDomain;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getGraphDomain() {
        return graphDomain;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
