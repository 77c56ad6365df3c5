/*
 * Drives pay, product query and order make-up through the proxy after an account login.
 * GoogleBillingUtil.paid decides whether a purchase is paid, and the server's order states show
 * what the SDK reported. The tests cover a cancel closing the order, a paid purchase verified
 * once, a generated trade number, the JP age check, catalogue prices, redelivery after a refused
 * verification, an unknown product and a missing config. The @After hook resets the billing flag,
 * the pay manager and the jp setting, because all three are static and would leak into later
 * tests.
 */
package com.sysaro.msdk.thirdSdk.googlePay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.fenrelia.plugin.GameTestBase;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;
import com.tjbaobao.gitee.billing.GoogleBillingUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The pay jobs (PlatformProxy.pay, queryProducts, makeUpOrder) against the billing and server stand-ins. */
public class PayJobTest extends GameTestBase {

    @Override
    protected void beforeOnCreate() {
        super.beforeOnCreate();
        // The Play Store package is added after the base preparation and before onCreate.
        install("com.android.vending"); // the Play Store
    }

    @After
    public void leavePlay() {
        GoogleBillingUtil.paid = false;
        GooglePayManager.instance = null; // the next game builds its own
        FTUtil.getAppConfigEntity().setJp(0);
    }

    @Test
    public void unpaidPurchaseCancelsAndClosesTheOrder() throws Exception {
        loginAndEnter();
        pay("game.gems.60");
        // An unpaid purchase ends in PayCancel, and the server marks the order closed.
        runUntil(() -> received("PayCancel").size() == 1 && server.orderStates().containsValue("closed"));
        // Exactly one order was created, and it is closed.
        assertEquals(List.of("closed"), List.copyOf(server.orderStates().values()));
        assertTrue(received("PaySuccess").isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedAndReportedOnce() throws Exception {
        loginAndEnter();
        GoogleBillingUtil.paid = true;
        pay("game.gems.300");
        runUntil(() -> received("PaySuccess").size() == 1);
        assertEquals(List.of("paid"), List.copyOf(server.orderStates().values()));
        JsonObject data = data("PaySuccess", 0);
        assertEquals("game.gems.300", data.getString("productId", ""));
        // The reported orderId is the game's own trade number g-1.
        assertEquals("g-1", data.getString("orderId", ""));

        // a restore afterwards finds nothing left to deliver
        proxy.makeUpOrder("");
        // The wait lets a second PaySuccess arrive if makeUpOrder were to deliver the purchase
        // again.
        pause();
        assertEquals(1, received("PaySuccess").size());
    }

    @Test
    public void payWithoutTradeNumberGetsOne() throws Exception {
        proxy.login("");
        runUntil(() -> received("LoginSuccess").size() == 1);
        GoogleBillingUtil.paid = true;
        long before = System.currentTimeMillis();
        // gameTradeNo is empty, so the SDK has to supply the order id itself.
        proxy.pay("{\"payAmount\":\"99\",\"productId\":\"game.gems.60\",\"productName\":\"60 Gems\",\"gameTradeNo\":\"\","
                + "\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r-7\",\"roleName\":\"Aria\",\"roleLevel\":\"12\"}");
        runUntil(() -> received("PaySuccess").size() == 1);
        String orderId = data("PaySuccess", 0).getString("orderId", "");
        // The supplied id must parse as a number no smaller than the millisecond clock read before
        // the call.
        assertTrue(orderId, Long.parseLong(orderId) >= before);
    }

    @Test
    public void jpAgeCheckEndsInAdditionalParams() throws Exception {
        loginAndEnter();
        // jp set to 1 makes pay open the age screen first.
        FTUtil.getAppConfigEntity().setJp(1);
        pay("game.gems.jp480");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("AUTHENTICATION_AGE", intent.getStringExtra("viewName"));
        LoginActivity age = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The birth date is entered as digits for year, month and day.
        edit(age, "ft_et_birth_date").setText("19990228");
        click(age, "ft_btn_author_age_enter");
        assertEquals("AUTHENTICATION_AGE_ENTER", age.mCurrentViewName);
        click(age, "ft_btn_author_enter_age_enter");
        runUntil(() -> "AUTHENTICATION_AGE_FINISH".equals(age.mCurrentViewName));
        click(age, "ft_btn_author_finish_age_enter");
        // The age flow returns the game's additionalParams as PayAdditionalParams and closes, and
        // no server order is created.
        assertEquals("{\"slot\":2}", received("PayAdditionalParams").get(0).getString("data", ""));
        assertTrue(age.isFinishing());
        assertTrue(server.orderStates().isEmpty());

        // the birthday is stored: the next pay goes to Google Play
        assertEquals("19990228", FTUtil.getUserEntity().getIdentityNo());
        // With the birthday stored, this pay goes on to billing. paid is false here, so it ends in
        // PayCancel.
        pay("game.gems.jp480");
        runUntil(() -> received("PayCancel").size() == 1);
    }

    @Test
    public void queryProductsAnswersCataloguePrices() throws Exception {
        loginAndEnter();
        // game.none is not in the catalogue and is left out of the answer.
        proxy.queryProducts("[\"game.gems.60\",\"game.gems.jp480\",\"game.sub.monthly\",\"game.none\"]");
        runUntil(() -> received("QueryPrice").size() == 1);
        Map<String, String> prices = new HashMap<>();
        for (JsonValue p : data("QueryPrice", 0).get("products").asArray()) {
            prices.put(p.asObject().getString("productId", ""), p.asObject().getString("price", ""));
        }
        assertEquals(Map.of("game.gems.60", "0.99", "game.gems.jp480", "480", "game.sub.monthly", "9.99"), prices);
    }

    @Test
    public void makeUpOrderDeliversAPurchaseTheServerRefused() throws Exception {
        loginAndEnter();
        GoogleBillingUtil.paid = true;
        // The server refuses the next verification, then counts down to 0.
        server.refuseVerifications = 1;
        pay("game.gems.60");
        runUntil(() -> server.refuseVerifications == 0);
        pause();
        assertTrue(received("PaySuccess").isEmpty());
        // After the refusal the order is still only created, and nothing is delivered.
        assertEquals(List.of("created"), List.copyOf(server.orderStates().values()));

        proxy.makeUpOrder("");
        // makeUpOrder verifies the kept purchase again and delivers it exactly once.
        runUntil(() -> received("PaySuccess").size() == 1);
        pause();
        assertEquals(1, received("PaySuccess").size());
        assertEquals(List.of("paid"), List.copyOf(server.orderStates().values()));
    }

    @Test
    public void unknownProductFails() throws Exception {
        loginAndEnter();
        pay("game.gems.none");
        runUntil(() -> received("PayFail").size() == 1);
        assertTrue(received("PayCancel").isEmpty());
    }

    @Test
    public void payBeforeTheConfigIsRefused() throws Exception {
        loginAndEnter();
        AppConfigEntity config = FTUtil.getAppConfigEntity();
        // Clearing the config before pay lets the missing-config path run. It is restored before
        // the asserts so that leavePlay can call setJp on it.
        FTUtil.setAppConfigEntity(null);
        pay("game.gems.60");
        idle();
        FTUtil.setAppConfigEntity(config);
        // The SDK's own toast text is compared as it stands.
        assertEquals("请配置google充值方式", ShadowToast.getTextOfLatestToast());
        // No order reached the server.
        assertTrue(server.orderStates().isEmpty());
    }

    private void loginAndEnter() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        // Switches the login screen to account login, which accountLogin then fills in.
        click(login, "ft_tv_account_login");
        accountLogin(login, "ann@example.com");
        proxy.enterGame("{}");
        idle();
    }

    private void pay(String productId) {
        // All fields are fixed except productId: trade number g-1, and additionalParams holding
        // slot 2.
        proxy.pay(Json.object().add("payAmount", "480").add("productId", productId).add("productName", "Gems")
                .add("gameTradeNo", "g-1").add("serverId", "s1").add("serverName", "Server 1").add("roleId", "r1")
                .add("roleName", "Ann").add("roleLevel", "3").add("additionalParams", "{\"slot\":2}").toString());
    }

    /** Lets answers still on their way arrive. */
    private static void pause() throws InterruptedException {
        // Twenty-five rounds of 20 ms give about half a second for answers.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
