/*
 * Tests open LoginActivity on a named view, press its controls by resource name, and wait with
 * runUntil for LoginSuccess messages from logins that go through the server object. They cover
 * four flows. The first is the account form's field checks and its captcha. The second is the
 * reactivation dialog for an account marked deleted on the server. The third is the saved-accounts
 * list dropping an account that logged in elsewhere. The fourth is the multi-login grid starting
 * LINE or Apple.
 */
package com.sysaro.msdk.ui.relative.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eclipsesource.json.Json;

import com.fenrelia.plugin.GameTestBase;
import com.ixtano.util.common.SOCommonUtil;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The login screens driven by clicks, against the server stand-in. */
public class LoginScreensTest extends GameTestBase {

    @Test
    public void accountScreenChecksFieldsThenLogsIn() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_tv_account_login");
        // Tapping account login swaps the view inside the same activity rather than starting a new
        // one.
        assertEquals("ACCOUNT_LOGIN_VIEW", login.mCurrentViewName);
        AccountLoginRelative screen = (AccountLoginRelative) login.getBaseRelativeByViewName("ACCOUNT_LOGIN_VIEW");

        // Fields are checked in order, account first and then password, each failing with its own
        // toast.
        click(login, "ft_btn_account_login");
        assertEquals(SOCommonUtil.S(login, "ft_acc_tip_account_empty"), ShadowToast.getTextOfLatestToast());
        edit(login, "ft_et_account_login_account").setText("ann@example.com");
        click(login, "ft_btn_account_login");
        assertEquals(SOCommonUtil.S(login, "ft_acc_tip_password_empty"), ShadowToast.getTextOfLatestToast());

        edit(login, "ft_et_account_login_password").setText("secret");
        click(login, "ft_btn_account_login");
        runUntil(() -> loginSuccesses() == 1);
        assertEquals("0", FTUtil.getZeroUserEntity().getLoginWay()); // e-mail login
        // the captcha ran first, and the login carried its answer
        assertTrue(screen.mPostData.getSoRequestParams().getmParams().getString("validate", "").startsWith("dev-yd-captcha-10086_"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void reactivationDialogButtons() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_tv_account_login");
        // accountLogin logs ann in, giving the first LoginSuccess and a saved entry to pick later.
        accountLogin(login, "ann");
        String openId = FTUtil.getZeroUserEntity().getOpenId();

        // the saved account's token is answered with a csrf_token: right button reactivates and logs in
        assertTrue(server.markDeleted(openId));
        LoginActivity again = openLogin("AGAIN_LOGIN_VIEW");
        LinearLayout rows = (LinearLayout) view(again, "ft_ll_again_account_list");
        // The saved-accounts view lists exactly one row, ann's.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // The dialog appears only after the saved token is checked, hence the wait.
        runUntil(() -> dialog(again) != null);
        dialogButton(again, "ft_btn_dialog_confirm").performClick();
        runUntil(() -> loginSuccesses() == 2);

        // auto-login at start meets the same answer: left button goes back to the saved accounts
        assertTrue(server.markDeleted(openId));
        proxy.login("");
        // This time the dialog shows on the game's own activity, since no login screen is open.
        runUntil(() -> dialog(game) != null);
        dialogButton(game, "ft_btn_dialog_cancel").performClick();
        idle();
        assertEquals("AGAIN_LOGIN_VIEW", shadowOf(game).getNextStartedActivity().getStringExtra("viewName"));
        // Still 2: going back to the saved accounts sends no login.
        assertEquals(2, loginSuccesses());
    }

    @Test
    public void savedAccountLoggedInElsewhereLeavesTheList() throws Exception {
        LoginActivity first = openLogin("MUTIL_LOGIN_VIEW");
        click(first, "ft_tv_account_login");
        accountLogin(first, "ann");
        LoginActivity second = openLogin("AGAIN_LOGIN_VIEW");
        // Other account opens the account form so a second user can log in.
        click(second, "ft_tv_again_other_account");
        accountLogin(second, "bob");

        // ann logs in on another phone: her saved token is refused (505) and she leaves the list
        HttpURLConnection phone = (HttpURLConnection) new URL(server.baseUrl() + "v3/login/account").openConnection();
        phone.setDoOutput(true);
        phone.getOutputStream().write(Json.object().add("app_id", "10086").add("username", "ann").add("password", "secret")
                .toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, phone.getResponseCode());
        LoginActivity again = openLogin("AGAIN_LOGIN_VIEW");
        LinearLayout rows = (LinearLayout) view(again, "ft_ll_again_account_list");
        // Names are masked, keeping the first and last letter: ann shows as a*n and bob as b*b.
        // The later login, bob, sits at row 0.
        assertEquals("a*n", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        runUntil(() -> "this account logged in elsewhere".equals(ShadowToast.getTextOfLatestToast()));
        // The refused account leaves the list, and no login succeeds.
        assertEquals(1, rows.getChildCount());
        assertEquals("b*b", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals(2, loginSuccesses());
    }

    @Test
    public void gridClickStartsTheWayClicked() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_re_btn_mutil_login_agreement");
        // config ways minus Google: Facebook, LINE, Apple
        GridView page = (GridView) ((android.view.ViewGroup) view(login, "mutil_login_view_pager")).getChildAt(0);
        assertEquals(3, page.getCount());

        // Item 1 starts LINE's auth for a result from the login screen itself.
        page.performItemClick(page.getChildAt(1), 1, 1);
        Intent line = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.linecorp.linesdk.auth.LOGIN", line.getAction());

        // Item 2 goes through GameCenterActivity started from the game and tagged with the screen
        // it came from, and the login screen closes.
        page.performItemClick(page.getChildAt(2), 2, 2);
        Intent apple = shadowOf(game).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), apple.getComponent().getClassName());
        assertEquals("LoginActivity", apple.getStringExtra("fromActivity"));
        assertTrue(login.isFinishing());
    }

    private int loginSuccesses() {
        return received("LoginSuccess").size();
    }
}
