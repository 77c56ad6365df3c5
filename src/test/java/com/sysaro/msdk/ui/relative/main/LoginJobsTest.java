/*
 * Tests drive logins through the game's calls and through taps on LoginActivity. They check
 * LoginSuccess messages, toasts, the views started with their viewName, and the welcome banners. A
 * listener on the middle layout, set before each test, records every view added there, so banner()
 * and bannerText() read the newest one. Repeated proxy.login calls are spaced with later().
 * Clearing the saved user list between calls makes the next login route by what the device and
 * server still know.
 */
package com.sysaro.msdk.ui.relative.main;

import static com.ixtano.util.common.SOCommonUtil.S;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;
import com.fenrelia.plugin.GameTestBase;
import com.ixtano.util.common.SOCommonUtil;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Login jobs from the game's calls and the person's taps: routing, guest, auto-login, switch, enter game, logout. */
public class LoginJobsTest extends GameTestBase {

    /** The welcome banners shown on the game's screen (each goes by itself within 2 s, as idling runs it). */
    private final List<View> banners = new ArrayList<>();

    @Before
    public void watchBanners() {
        // The listener only collects. Removals are ignored, so the list keeps banners that have
        // already gone.
        SYSARO.getInstance().getMiddleRelative().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banners.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Test
    public void loginRoutesByWhatTheDeviceHas() throws Exception {
        // a device the server does not know logs in as guest without a screen
        proxy.login("");
        // Guest path: the first LoginSuccess has is_guest 1, and its openId is kept for
        // comparison.
        runUntil(() -> logins() == 1);
        assertEquals(1, login(0).getInt("is_guest", 0));
        String guest = login(0).getString("openId", "");

        // the device's guest, nothing stored: the same guest again
        FTUtil.getUserEntityList().clear();
        // Without later() the second call would fall inside the repeated-call guard.
        later();
        proxy.login("");
        runUntil(() -> logins() == 2);
        assertEquals(guest, login(1).getString("openId", ""));
        // No screen was started for either guest login.
        assertNull(shadowOf(game).getNextStartedActivity());

        // an account was last used here but nothing is stored: the multi-login screen
        LoginActivity multi = openLogin("MUTIL_LOGIN_VIEW");
        click(multi, "ft_tv_account_login");
        accountLogin(multi, "ann");
        FTUtil.getUserEntityList().clear();
        later();
        proxy.login("");
        runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("MUTIL_LOGIN_VIEW", shadowOf(game).getNextStartedActivity().getStringExtra("viewName"));
        // The count stays at 3 (two guests and ann), since the last call opened a screen instead
        // of logging in.
        assertEquals(3, logins());
    }

    @Test
    public void guestTapConfirmedFirstTimeGreetsByName() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_re_btn_mutil_login_agreement");
        click(login, "ft_tv_guest_account");
        // The guest tap asks for confirmation in a dialog first.
        confirm();
        runUntil(() -> logins() == 1);
        assertEquals(1, login(0).getInt("is_guest", 0));
        assertTrue(login.isFinishing());

        String name = S(game, "ft_guest_login");
        // The banner fills _username_ in the welcome string with the guest name, and the same name
        // is stored as the username.
        assertEquals(S(game, "ft_welcome_account_login").replace("_username_", name), bannerText());
        assertEquals(name, FTUtil.getZeroUserEntity().getUsername());
    }

    @Test
    public void guestTapErrorsKeepTheScreen() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_tv_guest_account");
        // Without the agreement tick, the tap stops at a toast before any dialog.
        assertEquals(S(login, "ft_please_agree_agreement"), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        click(login, "ft_re_btn_mutil_login_agreement");
        // With the server stopped, the confirmed request fails with the network tip and the screen
        // stays open.
        server.stop();
        click(login, "ft_tv_guest_account");
        confirm();
        runUntil(() -> S(login, "ft_tip_reset_network").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(0, logins());
    }

    @Test
    public void autoLoginByStoredTokenThenOverdue() throws Exception {
        LoginActivity multi = openLogin("MUTIL_LOGIN_VIEW");
        click(multi, "ft_tv_account_login");
        accountLogin(multi, "ann");
        later();
        proxy.login("");
        runUntil(() -> logins() == 2);
        UserEntity ue = FTUtil.getZeroUserEntity();
        assertEquals(login(0).getString("openId", ""), login(1).getString("openId", ""));
        assertEquals(2, banners.size()); // the account screen's login, then this one
        assertEquals(S(game, "ft_welcome_account_login").replace("_username_", ue.getShowName()), bannerText());
        assertNull(shadowOf(game).getNextStartedActivity());

        // a stored login past the limit: the expired tip, then the saved accounts
        ue.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000 - 90 * 86400L));
        String tip = S(game, "ft_tip_login_failure").replace("_channel_", ue.getShowName());
        later();
        proxy.login("");
        runUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals("AGAIN_LOGIN_VIEW", again.getStringExtra("viewName"));

        // picking it there again: the account screen, pre-filled
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        // Resetting toasts makes the later check prove that the tip shows again on the pick.
        ShadowToast.reset();
        ((LinearLayout) view(login, "ft_ll_again_account_list")).getChildAt(0).performClick();
        idle();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertEquals("ACCOUNT_LOGIN_VIEW", login.mCurrentViewName);
        assertEquals("ann", edit(login, "ft_et_account_login_account").getText().toString());
        // Picking only opens the pre-filled form, so no further login happens.
        assertEquals(2, logins());
    }

    @Test
    public void switchFromTheBannerAndFromTheGame() throws Exception {
        proxy.login("");
        runUntil(() -> logins() == 1);
        // The switch icon on the newest banner opens the multi-login screen.
        banner("ft_img_btn_welcome_switch_icon").performClick();
        idle();
        Intent multi = shadowOf(game).getNextStartedActivity();
        assertEquals("MUTIL_LOGIN_VIEW", multi.getStringExtra("viewName"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, multi).setup().get();
        click(login, "ft_tv_account_login");
        accountLogin(login, "bob");
        // login(1) is bob's account login, not a guest.
        assertEquals(0, login(1).getInt("is_guest", 1));
        proxy.switchLogin("");
        idle();
        // With a saved account present, the game's switch call opens the saved-accounts view.
        assertEquals("AGAIN_LOGIN_VIEW", shadowOf(game).getNextStartedActivity().getStringExtra("viewName"));
    }

    @Test
    public void enterGameHeartbeatKicksOutADeletedAccount() throws Exception {
        // no login yet (the current user is static, so clear an earlier test's): the tip and the multi-login screen
        FTUtil.setUserEntity(null);
        proxy.enterGame("{}");
        idle();
        assertEquals(S(game, "ft_account_already_delete"), ShadowToast.getTextOfLatestToast());
        assertEquals("MUTIL_LOGIN_VIEW", shadowOf(game).getNextStartedActivity().getStringExtra("viewName"));

        proxy.login("");
        runUntil(() -> logins() == 1);
        proxy.enterGame("{}");
        idle();
        assertEquals("success", data("EnterGame", 0).getString("state", ""));

        server.markDeleted(login(0).getString("openId", ""));
        // Advancing 300 s of main-looper time lets the delayed check run, and it finds the deleted
        // account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        runUntil(() -> !received("KickOutGame").isEmpty());
        assertEquals("login_invalid", data("KickOutGame", 0).getString("state", ""));
    }

    @Test
    public void logoutFinishes() throws Exception {
        proxy.login("");
        runUntil(() -> logins() == 1);
        proxy.enterGame("{}");
        // Logout follows enterGame directly, with a single idle for both.
        proxy.logout("");
        idle();
        assertEquals(1, received("LogoutFinish").size());
    }

    private static void confirm() {
        // Presses confirm on the latest dialog, looking up the id through the dialog's own
        // context, then drains posted work.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(SOCommonUtil.getRes4Id(dialog.getContext(), "ft_btn_dialog_confirm")).performClick();
        idle();
    }

    private View banner(String id) {
        // Reads from the newest banner and throws if none was added.
        return banners.get(banners.size() - 1).findViewById(SOCommonUtil.getRes4Id(game, id));
    }

    private String bannerText() {
        return ((TextView) banner("ft_tv_welcome_account_login")).getText().toString();
    }

    /** Past the 1.5 s guard of a repeated login call. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int logins() {
        return received("LoginSuccess").size();
    }

    /**
     * i counts from 0 in arrival order.
     */
    private static JsonObject login(int i) {
        return data("LoginSuccess", i);
    }
}
