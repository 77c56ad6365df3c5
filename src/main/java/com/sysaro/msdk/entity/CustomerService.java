/*
 * Holds customer support contact data and builds it from a minimal-json value. The nested emails
 * object is copied by hand into a string map, and fastjson binds the remaining fields.
 */
package com.sysaro.msdk.entity;

import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class CustomerService {
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCsUrl() {
        return csUrl;
    }

    public String email;
    public String csUrl;

    public Map<String, String> emails;

    public Map<String, String> getEmails() {
        return emails;
    }

    public void setEmails(Map<String, String> emails) {
        this.emails = emails;
    }

    public void setCsUrl(String csUrl) {
        this.csUrl = csUrl;
    }

    public CustomerService(String email, String csUrl) {
        this.email = email;
        this.csUrl = csUrl;
    }

    public CustomerService() {
    }

    /**
     * Returns null for null or JSON-null input. Any other input must be a JSON object, and its
     * emails member is removed from the caller's object as a side effect.
     */
    public static CustomerService getCustomerService(JsonValue jsonValue) {
        CustomerService customerService = null;
        if(null != jsonValue && !jsonValue.isNull()) {
            JsonValue emailVal = jsonValue.asObject().get("emails");
            JsonObject object = null;
            Map<String,String> map = new HashMap<>();
            if( null != emailVal ){
                // Removing emails before fastjson binds the rest keeps that object out of the
                // parse, since the map is filled here instead.
                jsonValue.asObject().remove("emails");
                if( !emailVal.isNull()) {
                    object = emailVal.asObject();
                    for (JsonObject.Member member : object) {
                        // Each email value must be a JSON string, or asString throws. A later
                        // member with the same name overwrites the earlier one.
                        map.put(member.getName(), member.getValue().asString());
                    }
                }
            }
            customerService = JSONObject.parseObject(jsonValue.toString(), CustomerService.class);
            // The map is set even when emails was missing or null, so getEmails then returns an
            // empty map, not null.
            customerService.setEmails( map);
        }
        return customerService;
    }

}
