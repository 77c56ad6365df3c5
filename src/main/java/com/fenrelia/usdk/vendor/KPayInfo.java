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
        JsonObject request = Json.parse(json).asObject();
        payAmount = text(request, "payAmount");
        productId = text(request, "productId");
        productName = text(request, "productName");
        gameTradeNo = text(request, "gameTradeNo");
        String review = text(request, "forReview");
        forReview = review.isEmpty() ? 0 : Integer.parseInt(review);
        serverId = text(request, "serverId");
        serverName = text(request, "serverName");
        roleId = text(request, "roleId");
        roleName = text(request, "roleName");
        roleLevel = text(request, "roleLevel");
        vipLevel = text(request, "vipLevel");
        balance = text(request, "balance");
        additionalParams = text(request, "additionalParams");
    }

    private static String text(JsonObject obj, String name) {
        JsonValue value = obj.get(name);
        if (value == null || value.isNull()) {
            return "";
        }
        return value.isString() ? value.asString() : value.toString();
    }
}
