/*
 * Billing operations that a payment provider implements: re-checking unverified local purchases,
 * looking up products from a nullable product string, starting a purchase for an order, and
 * teardown.
 */
package com.sysaro.msdk.callback

import android.app.Activity

interface BasePayCallBack {
    /**
     * 销毁
     */
    fun onDestroy()
    /**
     * 查询本地未验证的商品
     */
    fun queryPurchases()

    /**
     * 根据产品id查询详情
     */
    fun queryProducts(productJson: String?)

    /**
     * 支付
     */
    fun pay(activity: Activity, amount: Int, productId: String,
            title: String,
            orderId: String,
            review: Int)
}
