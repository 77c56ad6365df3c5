// Stand-in for com.linecorp.linesdk.auth.LineAuthenticationParams (LINE SDK).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {

    public static class Builder {

        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public Builder nonce(String nonce) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
