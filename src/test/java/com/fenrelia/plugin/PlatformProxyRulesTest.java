package com.fenrelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.eclipsesource.json.Json;
import com.fenrelia.stub.ace.AntiCheatClient;
import com.sysaro.msdk.entity.RoleEntity;
import com.sysaro.msdk.thirdSdk.googlePay.GooglePayManager;
import com.sysaro.msdk.util.FTUtil;
import com.tjbaobao.gitee.billing.GoogleBillingUtil;

import org.junit.After;
import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** PlatformProxy's own rules for what the game hands in, seen where the values go. */
public class PlatformProxyRulesTest extends GameTestBase {

    @Override
    protected void beforeOnCreate() {
        super.beforeOnCreate();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(game.getPackageManager()).installPackage(store);
    }

    @After
    public void leavePlay() {
        GoogleBillingUtil.paid = false;
        GooglePayManager.instance = null;
    }

    @Test
    public void roleNumbersBecomeTextAndVipAndBalanceDefaultToZero() throws Exception {
        proxy.login("");
        runUntil(() -> received("LoginSuccess").size() == 1);
        proxy.uploadRole("{\"roleId\":\"r-7\",\"roleName\":\"Aria\",\"roleLevel\":12,\"serverId\":3,\"serverName\":\"S3\"}");
        idle();
        // the role the SDK keeps on the current user (and reports from there)
        RoleEntity role = FTUtil.getUserEntity().getRoleEntity();
        assertEquals("12", role.getRolelevel());
        assertEquals("3", role.getServerid());
        assertEquals("0", role.getViplevel());
        assertEquals("0", role.getRemainder());
    }

    @Test
    public void payWithoutTradeNumberGetsOne() throws Exception {
        proxy.login("");
        runUntil(() -> received("LoginSuccess").size() == 1);
        GoogleBillingUtil.paid = true;
        long before = System.currentTimeMillis();
        proxy.pay("{\"payAmount\":\"99\",\"productId\":\"game.gems.60\",\"productName\":\"60 Gems\",\"gameTradeNo\":\"\","
                + "\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r-7\",\"roleName\":\"Aria\",\"roleLevel\":\"12\"}");
        runUntil(() -> received("PaySuccess").size() == 1);
        String orderId = Json.parse(received("PaySuccess").get(0).getString("data", "")).asObject().getString("orderId", "");
        assertTrue(orderId, Long.parseLong(orderId) >= before);
    }

    @Test
    public void anoSdkIoctlTakesANumberOrANumericString() {
        int before = aceCommands();
        proxy.AnoSDKIoctl("{\"ioctId\":5,\"ioctStr\":\"scan\"}");
        proxy.AnoSDKIoctl("{\"ioctId\":\"6\",\"ioctStr\":\"scan\"}");
        assertEquals(before + 2, aceCommands());
    }

    private static int aceCommands() {
        Matcher m = Pattern.compile("commands=(\\d+)").matcher(AntiCheatClient.getReportData(1));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }
}
