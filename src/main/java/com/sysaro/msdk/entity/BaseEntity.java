/*
 * Stores a signed-in user's open id, access token, timestamp and signature as strings. Paired
 * annotations map these to snake_case keys for both fastjson and Gson. Plain getters and setters
 * expose each value.
 */
package com.sysaro.msdk.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Identity of a signed-in user as the server sends it (fastjson and Gson use the same keys).
 */
public class BaseEntity implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay compatible across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field carries both annotations; changing one key without the other makes the two
     * parsers disagree.
     */
    @SerializedName("open_id")
    @JSONField(name = "open_id")
    private String openId;

    @SerializedName("access_token")
    @JSONField(name = "access_token")
    private String accessToken;

    // 秒级时间戳
    @SerializedName("timestamp")
    @JSONField(name = "timestamp")
    private String timestamp;

    @SerializedName("sign")
    @JSONField(name = "sign")
    private String sign;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
