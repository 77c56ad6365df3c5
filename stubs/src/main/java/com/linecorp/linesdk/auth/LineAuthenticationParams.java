// Stand-in for com.linecorp.linesdk.auth.LineAuthenticationParams (LINE SDK).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {
    private final List<Scope> scopes;
    private final String nonce;

    LineAuthenticationParams(List<Scope> scopes, String nonce) {
        this.scopes = scopes;
        this.nonce = nonce;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public String getNonce() {
        return nonce;
    }

    public static class Builder {
        private List<Scope> scopes;
        private String nonce;

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder nonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(scopes, nonce);
        }
    }
}
