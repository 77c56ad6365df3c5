/*
 * Holds a named message with an optional JSON body; the name is visible within the package and the
 * body is read through GetBody.
 */
package com.ixtano.util.observer;

import com.eclipsesource.json.JsonObject;

public class Signal {

    final String mName;
    private final JsonObject mBody;

    /** body may be null. */
    public Signal(String name, JsonObject body) {
        this.mName = name;
        this.mBody = body;
    }

    public JsonObject GetBody() {
        return mBody;
    }
}
