/*
 * Plain holder for one purchase record's order id, raw JSON, token, signature, trade number,
 * counters and product id, with no logic.
 */
package com.sysaro.msdk.entity;

public class PayEntry {
    public String orderId;
    public String originJson;

    public String purchaseToken;

    public String signature;
    public String out_trade_no;
    public int times;

    public int isConsume;

    public int isCallGame;

    public String productId;

}
