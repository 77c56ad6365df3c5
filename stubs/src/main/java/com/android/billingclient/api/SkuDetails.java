// Stand-in for com.android.billingclient.api.SkuDetails (Google Play Billing, the older product details).
package com.android.billingclient.api;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

public class SkuDetails {
    private final JsonObject json;

    public SkuDetails(String jsonSkuDetails) {
        // Malformed JSON throws minimal-json's unchecked ParseException here, not the library's
        // JSONException.
        json = Json.parse(jsonSkuDetails).asObject();
    }

    public String getSku() {
        return json.getString("productId", "");
    }

    public String getPrice() {
        return json.getString("price", "");
    }

    public String getPriceCurrencyCode() {
        return json.getString("price_currency_code", "");
    }

    public String getIntroductoryPrice() {
        return json.getString("introductoryPrice", "");
    }
}
