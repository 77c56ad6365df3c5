/*
 * Builds a pay request from the game's JSON text. Every field is read by its own key through
 * text(), so a number such as 6 arrives as "6", and only forReview is turned back into an int.
 */
package com.fenrelia.usdk.vendor;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * The game's pay request. The JSON keys are the field names; strings and numbers are both
 * accepted as text, a missing key gives "" (forReview: 0).
 */
public class KPayInfo {

    public String payAmount;
    public String productId;
    public String productName;
    public String gameTradeNo;
    public int forReview;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String balance;
    public String additionalParams;

    public KPayInfo(String json) {
        // Json.parse throws on text that is not JSON, and asObject throws when the top value is
        // not an object.
        JsonObject obj = Json.parse(json).asObject();
        payAmount = text(obj, "payAmount");
        productId = text(obj, "productId");
        productName = text(obj, "productName");
        gameTradeNo = text(obj, "gameTradeNo");
        String review = text(obj, "forReview");
        // A present value that is not an integer, such as "1.5" or "yes", makes parseInt throw.
        forReview = review.isEmpty() ? 0 : Integer.parseInt(review);
        serverId = text(obj, "serverId");
        serverName = text(obj, "serverName");
        roleId = text(obj, "roleId");
        roleName = text(obj, "roleName");
        roleLevel = text(obj, "roleLevel");
        vipLevel = text(obj, "vipLevel");
        balance = text(obj, "balance");
        additionalParams = text(obj, "additionalParams");
    }

    private static String text(JsonObject obj, String name) {
        JsonValue value = obj.get(name);
        if (value == null || value.isNull()) {
            return "";
        }
        // A value that is not a string keeps its JSON form: 6 gives "6", true gives "true", and an
        // object gives its JSON text.
        return value.isString() ? value.asString() : value.toString();
    }
}
