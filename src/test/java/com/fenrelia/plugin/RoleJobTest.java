/*
 * Drives the proxy's role calls and checks how many role reports reach the server and what each
 * carries, then checks that pause and resume change the anti-cheat report data. A report exists
 * only once a user is logged in, so the role call made before login must add nothing to the later
 * count.
 */
package com.fenrelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Role report, and the game's pause and resume handed on to the SDK. */
public class RoleJobTest extends GameTestBase {

    private static final String ROLE =
            "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":12,\"serverName\":\"S1\",\"serverId\":3}";

    @Test
    public void roleCallsReportTheRoleToTheServer() throws Exception {
        // Nothing may be reported here, otherwise the later exact count of four would be off by
        // one.
        proxy.setGameRole(ROLE); // no user yet: nothing is sent
        idle();
        proxy.login("");
        runUntil(() -> received("LoginSuccess").size() == 1);

        proxy.uploadRole(ROLE);
        // Also waiting for AppFlyerIdResult lets the login's follow-up answers settle before the
        // next three calls.
        runUntil(() -> roleReports().size() == 1 && !received("AppFlyerIdResult").isEmpty());

        proxy.createRole(ROLE);
        proxy.upgradeRole(ROLE);
        proxy.setGameRole(ROLE);
        runUntil(() -> roleReports().size() == 4);
        // The sleep and idle give any duplicate report time to arrive, so the final exact count
        // proves there is none.
        Thread.sleep(300);
        idle();
        // each SET_GAME_ROLE answer is reported as a dot event; 0 = the server took the role of the logged-in user
        for (JsonObject report : roleReports()) {
            assertEquals("{\"errcode\":0}", report.getString("event_content", ""));
        }
        assertEquals(4, roleReports().size());
    }

    @Test
    public void pauseAndResumeReachTheAntiCheatHooks() throws Exception {
        proxy.OnPause();
        assertTrue(SYSARO.getInstance().AnoSDKGetReportData().contains("&paused=true&"));
        proxy.OnResume();
        assertTrue(SYSARO.getInstance().AnoSDKGetReportData().contains("&paused=false&"));
    }

    /**
     * Keeps server order and filters dot events by event_id; an event without an id compares as ""
     * and is dropped.
     */
    private List<JsonObject> roleReports() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : server.dotEvents()) {
            if ("url_user/set_game_role".equals(event.getString("event_id", ""))) {
                found.add(event);
            }
        }
        return found;
    }
}
