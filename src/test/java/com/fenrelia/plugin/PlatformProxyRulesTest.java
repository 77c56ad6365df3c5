/*
 * Checks two conversions PlatformProxy makes on the game's input by reading where the values end
 * up: uploadRole's numeric fields are stored as text on the current user's role, with VIP level
 * and balance set to "0" when left out, and AnoSDKIoctl takes ioctId either as a number or as a
 * numeric string.
 */
package com.fenrelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrelia.stub.ace.AntiCheatClient;
import com.sysaro.msdk.entity.RoleEntity;
import com.sysaro.msdk.util.FTUtil;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** PlatformProxy's own rules for what the game hands in, seen where the values go. */
public class PlatformProxyRulesTest extends GameTestBase {

    @Test
    public void roleNumbersBecomeTextAndVipAndBalanceDefaultToZero() throws Exception {
        // A login first gives the SDK a current user to hold the role.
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
    public void anoSdkIoctlTakesANumberOrANumericString() {
        int before = aceCommands();
        proxy.AnoSDKIoctl("{\"ioctId\":5,\"ioctStr\":\"scan\"}");
        proxy.AnoSDKIoctl("{\"ioctId\":\"6\",\"ioctStr\":\"scan\"}");
        // Both forms count as commands at the anti-cheat stub, raising its count by 2.
        assertEquals(before + 2, aceCommands());
    }

    private static int aceCommands() {
        // Pulls the number after "commands=" out of the stub's report text.
        Matcher m = Pattern.compile("commands=(\\d+)").matcher(AntiCheatClient.getReportData(1));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }
}
