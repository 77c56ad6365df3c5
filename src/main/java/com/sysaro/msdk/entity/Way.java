package com.sysaro.msdk.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A login, pay or share way of the app config: {"id", "type", "name", "config": {...}}.
 */
public class Way {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "config")
    public Config config;

    private int sortIndex;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Config getConfig() {
        return config;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Never returns null: null, JSON null or a non-array give an empty list. JSON null entries are
     * skipped.
     */
    public static List<Way> getWays(JsonValue jsonArray) {
        List<Way> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.isArray()) {
            for (JsonValue value : jsonArray.asArray()) {
                if (!value.isNull()) {
                    list.add(JSONObject.parseObject(value.toString(), Way.class));
                }
            }
        }
        return list;
    }

    /**
     * The way's provider settings.
     */
    public static class Config {
        @JSONField(name = "app_id")
        public String appId;

        // 1: Facebook login asks for the gaming profile
        @JSONField(name = "gaming")
        public Integer gaming;

        @JSONField(name = "channel_id")
        public String channelId;

        @JSONField(name = "client_id")
        public String clientId;

        public String getAppId() {
            return appId;
        }

        public Integer GetGaming() {
            return gaming;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getClientId() {
            return clientId;
        }
    }
}
