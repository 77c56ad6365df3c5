// Stand-in for the Facebook SDK class com.facebook.GraphResponse: the answer of a Graph request.
package com.facebook;

public final class GraphResponse {

    private final FacebookRequestError error;

    public GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
