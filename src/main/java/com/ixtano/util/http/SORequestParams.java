package com.ixtano.util.http;

import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.conf.URLConf;

/**
 * The behaviour (which gives the URL) and the live JSON params; the params are serialised when
 * the request is sent.
 */
public class SORequestParams {

    final URLConf.Behaviour mBehaviour;
    private final JsonObject mParams;

    public SORequestParams(URLConf.Behaviour behaviour, JsonObject params) {
        this.mBehaviour = behaviour;
        this.mParams = params;
    }

    public JsonObject getmParams() {
        return mParams;
    }
}
