/*
 * Holds one region's user agreement entry (region, content and agreement id) bound by fastjson
 * from the keys named in @JSONField, and turns a minimal-json array value into a list of such
 * entries.
 */
package com.sysaro.msdk.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.dotEvent.DotEventSend;

import java.util.ArrayList;
import java.util.List;

public class AgreementUserVersion {

    @JSONField(name = "region")
    public String region;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "agreement_id")
    public int agreementId;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
    }

    /**
     * Never returns null: input that is null, JSON null, not an array or an empty array gives an
     * empty list. Elements are read from the last index down, so the array [A, B, C] yields [C, B,
     * A], and JSON null elements are skipped.
     */
    public static List<AgreementUserVersion> getAgreementUserVersionList(JsonValue jsonArray) {
        List<AgreementUserVersion> list = null;
        if( null != jsonArray && !jsonArray.isNull() && jsonArray.isArray()) {
            JsonArray array = jsonArray.asArray();
            if (! array.isNull() && array.size() > 0) {
                list = new ArrayList<>();
                // A parse failure ends the loop but keeps what was already added. If index 1 of a
                // three-element array fails, the list holds only the entry from index 2, and the
                // error text plus the whole array goes out as an sdk_error event.
                try {
                    for (int i = array.size() - 1; i >= 0; i--) {
                        JsonValue value = array.get(i);
                        if (! value.isNull()) {
                            // Each element is turned back into text and bound by fastjson, so its
                            // keys must match the @JSONField names above.
                            list.add(JSONObject.parseObject(value.toString(), AgreementUserVersion.class));
                        }

                    }
                } catch (Exception e) {
                    DotEventSend.customEvent(Json.object()
                            .set("event_id", "sdk_error")
                            .set("event_content", e.toString() + jsonArray.toString()).toString());
                }
            }

        }
        if(list == null) {
            return new ArrayList<>();
        }else {
            return list;
        }
    }

}
