/*
 * Drives each third-party login from the login screen. Google is started by its button, Facebook
 * and LINE through the login-way grid, and Apple through a web page whose callback redirect is fed
 * in by hand. Each success goes through assertLoggedInBy, which matches the LoginSuccess openId to
 * the stored user and checks the user's login way. A cancel must keep the login screen open, or
 * for Apple close the page, and a server refusal reopens the login screen. signOut clears the
 * Facebook token and the LINE token store between tests.
 */
package com.sysaro.msdk.thirdSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.fenrelia.plugin.GameTestBase;
import com.linecorp.linesdk.api.LineApiClient;
import com.sysaro.msdk.entity.AppConfigEntity.LoginWayType;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.thirdSdk.apple.AppleLoginManager;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Google, Facebook, LINE and Apple login, each from a tap on the login screen to LoginSuccess. */
public class ThirdLoginTest extends GameTestBase {

    // positions in the login-way grid (config ways minus Google)
    private static final int FACEBOOK = 0, LINE = 1, APPLE = 2;

    @Test
    public void googleButtonLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        click(login, "ft_google_login_btn");
        assertLoggedInBy(LoginWayType.LOGIN_WAY_GOOGLE);
    }

    @Test
    public void facebookLogsInAndCancelKeepsTheScreen() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        // The Facebook app package is installed before the screen opens, so the grid tap runs with
        // it present.
        shadowOf(game.getPackageManager()).installPackage(app);
        LoginActivity login = loginScreen();

        // The next Facebook login answers with a cancel.
        LoginManager.nextAnswer = LoginManager.Answer.CANCEL;
        tapWay(login, FACEBOOK);
        assertEquals("The facebook login was interrupted.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(received("LoginSuccess").isEmpty());

        // Advancing the looper clock by a second keeps the second tap from being ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the grid ignores a second tap within 1 s
        tapWay(login, FACEBOOK);
        assertLoggedInBy(LoginWayType.LOGIN_WAY_FB);
    }

    @Test
    public void lineLogsInAndCancelKeepsTheScreen() throws Exception {
        LoginActivity login = loginScreen();
        tapWay(login, LINE);
        // LINE is started for a result. Its intent is kept and used both as the request and as the
        // result data.
        Intent line = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(line, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("The line login was interrupted.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Returning the same intent with RESULT_OK completes the login on the same screen.
        shadowOf(login).receiveResult(line, Activity.RESULT_OK, line);
        assertLoggedInBy(LoginWayType.LOGIN_WAY_LINE);

        // the same LINE user again: the same account
        LoginActivity next = loginScreen();
        tapWay(next, LINE);
        shadowOf(next).receiveResult(line, Activity.RESULT_OK, line);
        runUntil(() -> received("LoginSuccess").size() == 2);
        // Index 0 is the first login, so the stored user after the second login must have that
        // same openId.
        assertEquals(FTUtil.getZeroUserEntity().getOpenId(), data("LoginSuccess", 0).getString("openId", null));
    }

    @Test
    public void appleRedirectLogsIn() throws Exception {
        GameCenterActivity page = applePage();
        // The fragment carries the id token and a URL-encoded nickname; %20 must be decoded to a
        // space.
        redirect(page, "#id_token=apple-id-token-1&nickname=Ann%20Apple");
        assertLoggedInBy(LoginWayType.LOGIN_WAY_APPLE);
        assertEquals("Ann Apple", FTUtil.getZeroUserEntity().getNickname());
    }

    @Test
    public void appleCancelNamesTheWayAndCloses() throws Exception {
        GameCenterActivity page = applePage();
        redirect(page, "#error=user_cancelled_authorize");
        assertEquals("The apple login was interrupted.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void serverErrorReopensTheLoginScreen() throws Exception {
        GameCenterActivity page = applePage();
        // With no id_token, the server refuses the login.
        redirect(page, "#nickname=Ann"); // no id_token: the server refuses the login
        // peekNextStartedActivity leaves the intent queued for the assertion below.
        runUntil(() -> {
            Intent next = shadowOf(game).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        assertEquals("MUTIL_LOGIN_VIEW", shadowOf(game).getNextStartedActivity().getStringExtra("viewName"));
        assertEquals("Your apple login has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertTrue(received("LoginSuccess").isEmpty());
    }

    @Test
    public void unknownLoginWayIsLeftOut() {
        Way odd = new Way();
        // Type 99 matches no known login way.
        odd.id = "199";
        odd.type = "99";
        FTUtil.getAppConfigEntity().getLoginWays().add(odd);
        LoginActivity login = loginScreen();
        // The grid still has three cells, so the unknown way was left out.
        assertEquals(3, ((GridView) ((ViewGroup) view(login, "mutil_login_view_pager")).getChildAt(0)).getCount());
        // a screen asked to start that way at once: nothing starts
        Intent intent = new Intent(game, LoginActivity.class).putExtra("viewName", "MUTIL_LOGIN_VIEW")
                .putExtra("content", "{\"LogWay\":\"99\"}");
        // A screen asked to start that way stays open instead of finishing.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, intent).setup().get().isFinishing());
        // The shared config is restored for the tests that follow.
        FTUtil.getAppConfigEntity().getLoginWays().remove(odd);
    }

    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
        LineApiClient.TOKENS.clear();
    }

    private LoginActivity loginScreen() {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        // Clicks the agreement control on the login screen before any way is tapped.
        click(login, "ft_re_btn_mutil_login_agreement");
        return login;
    }

    private static void tapWay(LoginActivity login, int position) {
        GridView page = (GridView) ((ViewGroup) view(login, "mutil_login_view_pager")).getChildAt(0);
        // Clicks the cell at that position, then idle runs whatever the click posted.
        page.performItemClick(page.getChildAt(position), position, position);
        idle();
    }

    private GameCenterActivity applePage() {
        tapWay(loginScreen(), APPLE);
        // The Apple way starts GameCenterActivity from the game, and that activity is rebuilt from
        // its intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
    }

    /** The Apple page's final redirect to the callback address, as the web view reports it. */
    private static void redirect(GameCenterActivity page, String fragment) {
        WebView web = page.getWebView();
        // The page must already have loaded the authorization address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppleLoginManager.AppConstants.AUTHURL));
        String url = AppleLoginManager.AppConstants.CALL_BACK_URL + fragment;
        // Calling the client's shouldOverrideUrlLoading with the callback address mimics the web
        // view reaching it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    /** The shared login tail: LoginSuccess for the stored user, who is marked with the way used. */
    private static void assertLoggedInBy(LoginWayType way) throws InterruptedException {
        runUntil(() -> received("LoginSuccess").size() == 1);
        // The LoginSuccess message carries its payload as a JSON string under "data".
        JsonObject data = Json.parse(received("LoginSuccess").get(0).getString("data", "")).asObject();
        UserEntity user = FTUtil.getZeroUserEntity();
        assertEquals(user.getOpenId(), data.getString("openId", null));
        assertEquals(way.getLogWay(), user.getLoginWay());
    }
}
