package com.fenrelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sysaro.msdk.util.SP;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics events, the SDK's dot events, the AppsFlyer id and the push permission flow, as the game calls them. */
public class EventsJobTest extends GameTestBase {

    /**
     * Valid push parameters; a call without accessId throws NumberFormatException instead, as
     * pushPermissionGrantedOrAlreadyOn shows.
     */
    private static final String PUSH = "{\"accessId\":\"1001\",\"accessKey\":\"k\",\"domain\":\"d\"}";

    @Test
    public void trackEventReachesAppsFlyerAndFirebase() {
        AppsFlyerLib.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedEvents().clear();
        proxy.trackEvent("{\"event\":\"level.up\",\"values\":{\"level\":\"3\"}}");
        // AppsFlyer gets the event name and string values unchanged.
        assertEquals(Map.entry("level.up", Map.of("level", "3")), AppsFlyerLib.getLoggedEvents().get(0));
        Map.Entry<String, Bundle> fb = FirebaseAnalytics.getLoggedEvents().get(0);
        // Firebase gets the name with the dot removed: "level.up" becomes "levelup".
        assertEquals("levelup", fb.getKey());
        assertEquals("3", fb.getValue().getString("level"));

        proxy.firebaseClose("");
        assertFalse(FirebaseAnalytics.isCollectionEnabled());
        // With collection off, this event reaches AppsFlyer (2 events) but not Firebase (still 1).
        proxy.trackEvent("{\"event\":\"boss\",\"values\":{\"id\":\"9\"}}");
        proxy.firebaseOpen("");
        assertTrue(FirebaseAnalytics.isCollectionEnabled());
        assertEquals(2, AppsFlyerLib.getLoggedEvents().size());
        assertEquals(1, FirebaseAnalytics.getLoggedEvents().size());

        // AppsFlyer takes string values only and drops the event; Firebase turns the number into text
        proxy.trackEvent("{\"event\":\"gold\",\"values\":{\"amount\":50}}");
        assertEquals(2, AppsFlyerLib.getLoggedEvents().size());
        assertEquals("50", FirebaseAnalytics.getLoggedEvents().get(1).getValue().getString("amount"));
        proxy.trackEvent("{\"event\":\"buy\",\"values\":{\"price\":1.99}}");
        // A decimal keeps its written form: 1.99 arrives as "1.99".
        assertEquals("1.99", FirebaseAnalytics.getLoggedEvents().get(2).getValue().getString("price"));
    }

    @Test
    public void facebookEventAndAppsFlyerId() {
        // The size before the call is the index the new event will take, since the static list may
        // hold events from earlier tests.
        int logged = AppEventsLogger.loggedEvents.size();
        proxy.facebookEvent("{\"event\":\"fb_mobile_level_achieved\",\"values\":{\"fb_level\":\"4\"}}");
        AppEventsLogger.Event event = AppEventsLogger.loggedEvents.get(logged);
        assertEquals("fb_mobile_level_achieved", event.name());
        assertEquals("4", event.parameters().getString("fb_level"));

        proxy.getAppFlyerID("");
        idle();
        // The id arrives as a JSON string inside the message's data field, so it is parsed a
        // second time.
        String id = Json.parse(received("AppFlyerIdResult").get(0).getString("data", "")).asObject()
                .getString("appFlyerId", "");
        assertFalse(id.isEmpty());
        // getAppFlyerUUID returns at once the same id the asynchronous result reported.
        assertEquals(id, proxy.getAppFlyerUUID(""));
    }

    @Test
    public void dotEventsReachTheServerSigned() throws Exception {
        proxy.customEvent("{\"event_id\":\"tutorial_done\",\"event_content\":\"step3\",\"player_id\":\"p1\",\"player_level\":12}");
        proxy.updateStartEvent("");
        proxy.updateEndEvent("{\"version\":\"1.2.0\"}");
        // enterGameEvent is called on the class, not on the proxy instance.
        PlatformProxy.enterGameEvent("");
        proxy.loadingStartEvent("");
        // the server keeps only events whose sign it could check
        Map<String, JsonObject> got = new HashMap<>();
        // Events reach the server from other threads, so this polls until all five ids are in; put
        // keeps one event per id.
        runUntil(() -> {
            server.dotEvents().forEach(e -> got.put(e.getString("event_id", ""), e));
            return got.keySet().containsAll(List.of("tutorial_done", "update_start", "update_end", "enter_game", "loading_start"));
        });
        assertEquals("p1", got.get("tutorial_done").getString("player_id", ""));
        // The numeric player_level 12 is stored as the text "12".
        assertEquals("12", got.get("tutorial_done").getString("player_level", ""));
        assertEquals("step3", got.get("tutorial_done").getString("event_content", ""));
        assertEquals("1.2.0", got.get("update_end").getString("version", ""));
        // loading_start carries its own id as event_content.
        assertEquals("loading_start", got.get("loading_start").getString("event_content", ""));
    }

    @Test
    public void pushPermissionGrantedOrAlreadyOn() {
        // The call fails before any permission request is made.
        assertThrows(NumberFormatException.class, () -> proxy.setPushParam("{\"accessKey\":\"k\"}"));
        assertNull(shadowOf(game).getLastRequestedPermission());

        proxy.setPushParam(PUSH); // notifications on: reported at once
        // With notifications already on, "1" is reported without asking.
        assertEquals(List.of("{\"isOpenNotice\":\"1\"}"), pushResults());

        notifications(false);
        proxy.setPushParam(PUSH);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(5000, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The result is handed to the proxy directly, as the game's activity would forward it.
        proxy.onRequestPermissionsResult(5000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("{\"isOpenNotice\":\"1\"}", "{\"isOpenNotice\":\"1\"}"), pushResults());
    }

    @Test
    public void pushDeniedThenSwitchedOnInSettings() {
        notifications(false);
        // With a rationale due, the SDK first shows its own dialog; confirming it leads to the
        // system request.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        proxy.setPushParam(PUSH);
        idle();
        dialogButton(game, "ft_btn_dialog_confirm").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(5000, request.requestCode);
        proxy.onRequestPermissionsResult(5000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("{\"isOpenNotice\":\"0\"}"), pushResults());

        // asked before: the next call offers the settings screen; the game's restart reports the new state
        proxy.setPushParam(PUSH);
        idle();
        dialogButton(game, "ft_btn_dialog_confirm").performClick();
        // After a denial the next call offers the app's notification settings instead of
        // requesting again.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
        notifications(true);
        // The new state is reported only when the game restarts, adding "1" after the earlier "0".
        proxy.OnRestart();
        assertEquals(List.of("{\"isOpenNotice\":\"0\"}", "{\"isOpenNotice\":\"1\"}"), pushResults());
    }

    @Test
    public void pushDeniedWithoutRationaleIsAskedOnceMore() {
        notifications(false);
        proxy.setPushParam(PUSH);
        // The first denial leads to one more request and only the second is reported, so a single
        // "0" appears.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            proxy.onRequestPermissionsResult(5000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
        assertEquals(List.of("{\"isOpenNotice\":\"0\"}"), pushResults());
    }

    @Test
    public void pushDialogCancelled() {
        notifications(false);
        // A stored request count of 1 makes the SDK show its own dialog rather than the system
        // prompt.
        SP.putInt(game, "kwd_info", "ft_request_push_times", 1); // asked before: the SDK's own dialog
        proxy.setPushParam(PUSH);
        idle();
        // Cancelling the SDK's dialog reports "0" without any system request.
        dialogButton(game, "ft_btn_dialog_cancel").performClick();
        assertEquals(List.of("{\"isOpenNotice\":\"0\"}"), pushResults());
    }

    private void notifications(boolean on) {
        // Switches notifications on or off in Robolectric's NotificationManager shadow.
        shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(on);
    }

    private static List<String> pushResults() {
        // Idles first so queued messages are posted, then returns their data strings oldest first.
        idle();
        return received("FireBaseTokenResult").stream().map(m -> m.getString("data", "")).toList();
    }
}
