// Stand-in for the Facebook SDK class com.facebook.FacebookRequestError: the error of a Graph response.
package com.facebook;

public final class FacebookRequestError {

    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + message;
    }
}
