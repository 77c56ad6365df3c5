package com.sysaro.msdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.fenrelia.plugin.GameTestBase;
import com.ixtano.util.common.SOCommonUtil;
import com.sysaro.msdk.util.FTUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The user center (GameCenterActivity) opened by the game, its page's bridge codes driven as the page sends
 * them; customer service, exit and system settings.
 */
public class UserCenterJobTest extends GameTestBase {

    @Test
    public void refreshAccountFromThePage() throws Exception {
        GameCenterActivity center = loggedInCenter();
        String sign = FTUtil.getUserEntity().getSign();
        String openId = FTUtil.getUserEntity().getOpenId();
        // Code 2 carries the current open_id with a new token. The RefreshAccount sent on keeps
        // the sign already stored, since the page sent none.
        page(center, "{\"code\":2,\"data\":{\"open_id\":\"" + openId + "\",\"access_token\":\"t2\",\"is_guest\":1}}");
        JsonObject refreshed = data("RefreshAccount", 0);
        assertEquals("t2", refreshed.getString("access_token", ""));
        assertEquals(sign, refreshed.getString("sign", ""));

        // Code 3 sends only a token and still yields a second RefreshAccount carrying it.
        page(center, "{\"code\":3,\"data\":{\"access_token\":\"t3\"}}");
        assertEquals("t3", data("RefreshAccount", 1).getString("access_token", ""));
    }

    @Test
    public void switchAccountLogsOut() throws Exception {
        GameCenterActivity center = loggedInCenter();
        page(center, "{\"code\":4}");
        // The screen closes at once, but LogoutFinish arrives only after a second of main-looper
        // time has passed.
        assertTrue(center.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, received("LogoutFinish").size());
    }

    @Test
    public void deletionRequestKicksOut() throws Exception {
        GameCenterActivity center = loggedInCenter();
        // The game is entered first. Code 8 then yields the apply-logout toast, a KickOutGame with
        // state logout, and the stored entity marked deleted.
        proxy.enterGame("{}");
        idle();
        page(center, "{\"code\":8}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SOCommonUtil.S(game, "ft_apply_logout"), ShadowToast.getTextOfLatestToast());
        assertEquals("logout", data("KickOutGame", 0).getString("state", ""));
        assertEquals(1, FTUtil.getZeroUserEntity().getIsDelete());
    }

    @Test
    public void guestDeletedFromThePage() throws Exception {
        GameCenterActivity center = loggedInCenter();
        // Code 16 clears both the current user and the saved list at once. The logout message
        // follows only after a delay.
        page(center, "{\"code\":16}");
        assertNull(FTUtil.getUserEntity());
        assertTrue(FTUtil.getUserEntityList().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, received("LogoutFinish").size());
    }

    @Test
    public void guestBindsFacebook() throws Exception {
        install("com.facebook.katana");
        GameCenterActivity center = loggedInCenter();
        // Binding runs a Facebook login, so the app is installed first. The answer goes back to
        // the page as evaluated JavaScript, not as a game message.
        page(center, "{\"code\":13,\"data\":{\"loginType\":104,\"csrf_token\":\"c1\"}}");
        WebView web = center.getWebView();
        runUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("bindScuess"));
        // The regex strips the javascript:window.bindScuess( ... ) wrapper and leaves the JSON
        // argument to parse.
        JsonObject answer = Json.parse(shadowOf(web).getLastEvaluatedJavascript()
                .replaceAll("^javascript:window.bindScuess\\((.*)\\)$", "$1")).asObject();
        assertEquals(0, answer.getInt("errcode", -1));
        assertEquals(104, answer.getInt("loginType", 0));
        // After binding, the account is no longer a guest and its channel becomes the loginType,
        // 104, as text.
        assertEquals(0, FTUtil.getUserEntity().getIsGuest());
        assertEquals("104", FTUtil.getUserEntity().getChannel());
    }

    @Test
    public void emailBindsReachTheGame() throws Exception {
        GameCenterActivity center = loggedInCenter();
        String openId = FTUtil.getUserEntity().getOpenId();
        // Code 14 passes the current open_id, a token and an e-mail. The game gets a BindAccount
        // with is_guest 0, and the e-mail lands on the first stored entity.
        page(center, "{\"code\":14,\"data\":{\"open_id\":\"" + openId + "\",\"access_token\":\"t4\",\"email\":\"g@example.com\"}}");
        JsonObject bound = data("BindAccount", 0);
        assertEquals("bindAccount", bound.getString("type", ""));
        assertEquals(0, bound.getInt("is_guest", -1));
        assertEquals("g@example.com", FTUtil.getZeroUserEntity().getEmail());

        // Code 15 takes the same path and sends a second BindAccount.
        page(center, "{\"code\":15,\"data\":{\"open_id\":\"" + openId + "\",\"access_token\":\"t5\",\"email\":\"h@example.com\"}}");
        assertEquals("t5", data("BindAccount", 1).getString("access_token", ""));
    }

    @Test
    public void revokedAgreementIsAskedAgain() throws Exception {
        GameCenterActivity center = loggedInCenter();
        page(center, "{\"code\":12}");
        assertTrue(center.isFinishing());
        // Revoking resets the stored agreement version to 0. Once the delayed work has run, the
        // next login call opens the agreement update screen instead of logging in.
        assertEquals(0, FTUtil.getAgreementUserVersion(game));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        proxy.login("");
        idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals("DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW", next.getStringExtra("viewName"));
    }

    @Test
    public void fillCodeBindsTheAccount() throws Exception {
        GameCenterActivity center = loggedInCenter();
        // The new open_id replaces both the current user and the first stored entry.
        // FillCodeBindAccount reaches the game with empty data after 300 ms.
        page(center, "{\"code\":21,\"data\":{\"open_id\":\"777\",\"timestamp\":\"1700000000\",\"sign\":\"s7\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", received("FillCodeBindAccount").get(0).getString("data", null));
        assertEquals("777", FTUtil.getUserEntity().getOpenId());
        assertEquals("777", FTUtil.getZeroUserEntity().getOpenId());
    }

    @Test
    public void settingsAndBrowserFromPageAndGame() throws Exception {
        GameCenterActivity center = loggedInCenter();
        page(center, "{\"code\":10}");
        Intent details = shadowOf(center).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // Code 10 opens this app's details page, addressed as package:<name>.
        assertEquals("package:" + game.getPackageName(), details.getDataString());

        // Code 11's data is the whole URL, and it opens unchanged, query and ampersand included.
        page(center, "{\"code\":11,\"data\":\"https://shop.example/item?id=7&ref=center\"}");
        Intent browser = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/item?id=7&ref=center", browser.getDataString());

        // The game names a Settings action by its constant's name, so WIFI_SETTINGS maps to
        // ACTION_WIFI_SETTINGS.
        proxy.openSystemSetting("WIFI_SETTINGS");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceAndFileAccessOnlyForTheSdkPage() throws Exception {
        GameCenterActivity center = loggedInCenter();
        WebView web = center.getWebView();
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The origin is built from the loaded URL by keeping its scheme and host, with path / and
        // no fragment. A camera request from that origin is granted; one from another host is not.
        assertTrue(cameraGranted(chrome, Uri.parse(shadowOf(web).getLastLoadedUrl()).buildUpon().path("/").fragment(null).build()));
        assertFalse(cameraGranted(chrome, Uri.parse("https://elsewhere.example/")));
    }

    @Test
    public void centerErrors() throws Exception {
        // not logged in: a toast, no screen
        proxy.openUserCenter("");
        idle();
        assertEquals(SOCommonUtil.S(game, "ft_please_login"), ShadowToast.getTextOfLatestToast());
        // Not logged in, the center screen is never started.
        assertNull(shadowOf(game).getNextStartedActivity());

        // an unknown code, and a page of another origin: nothing happens
        GameCenterActivity center = loggedInCenter();
        // Counting here lets the final check catch a message from any of the steps below.
        int sent = UnityPlayer.getMessages().size();
        page(center, "{\"code\":99}");
        // Once the WebView has loaded another origin, code 4, which otherwise finishes the screen,
        // is ignored even after two seconds.
        center.getWebView().loadUrl("https://elsewhere.example/");
        page(center, "{\"code\":4}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(center.isFinishing());
        assertEquals(sent, UnityPlayer.getMessages().size());
    }

    @Test
    public void customerServiceShowsTheEmailOfTheLanguage() throws Exception {
        proxy.setLang("ja-jp");
        idle();
        LoginActivity screen = customerService();
        // ja-jp picks its own address from the config's per-language e-mails.
        assertEquals("support-jp@fenrelia.example", emailShown(screen));
        click(screen, "ft_connect_server_close_btn");
        assertTrue(screen.isFinishing());

        proxy.setLang("en-us");
        idle();
        screen = customerService();
        assertEquals("support@fenrelia.example", emailShown(screen));
        // Tapping the shown address copies it to the clipboard as the primary clip.
        click(screen, "ft_tv_connect_server");
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        assertEquals("support@fenrelia.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(screen, "ft_connect_server_close_btn");

        // a language the config has no entry for: the single address
        FTUtil.getAppConfigEntity().getCustomerService().getEmails().remove("ko-kr");
        proxy.setLang("ko-kr");
        idle();
        assertEquals("support@fenrelia.example", emailShown(customerService()));
    }

    @Test
    public void exitOnConfirmOnly() {
        proxy.exit("");
        idle();
        // Cancel only dismisses the dialog. The ExitSuccess count of 1 at the end shows that
        // cancel sent nothing.
        ShadowDialog.getLatestDialog().findViewById(SOCommonUtil.getRes4Id(game, "ft_btn_dialog_cancel")).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        proxy.exit("");
        idle();
        ShadowDialog.getLatestDialog().findViewById(SOCommonUtil.getRes4Id(game, "ft_btn_dialog_confirm")).performClick();
        assertEquals(1, received("ExitSuccess").size());
    }

    /**
     * The game's contact call starts LoginActivity with viewName CONNECT_SERVER. Robolectric only
     * records started intents, so the screen is built from that intent here.
     */
    private LoginActivity customerService() {
        proxy.contactCustomer("");
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("CONNECT_SERVER", intent.getStringExtra("viewName"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The page asks for the camera from this origin; true if the SDK grants it. */
    private static boolean cameraGranted(WebChromeClient chrome, Uri origin) {
        // A one-slot array lets the anonymous request record a grant. Only a grant made before
        // onPermissionRequest returns is seen.
        boolean[] granted = {false};
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return origin;
            }

            @Override
            public String[] getResources() {
                // The request asks for video capture only.
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                granted[0] = true;
            }

            @Override
            public void deny() {
            }
        });
        return granted[0];
    }

    private static String emailShown(LoginActivity screen) {
        return ((TextView) view(screen, "ft_tv_connect_server_pick_text")).getText().toString();
    }

    /**
     * Logs in as a guest through the multi-login screen: agreement ticked, guest tapped, dialog
     * confirmed. It waits for the first LoginSuccess before opening the center. The lang argument
     * shows up in the page URL's hash route, followed by isNewAndroid=1.
     */
    private GameCenterActivity loggedInCenter() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_re_btn_mutil_login_agreement");
        click(login, "ft_tv_guest_account");
        ShadowDialog.getLatestDialog().findViewById(SOCommonUtil.getRes4Id(login, "ft_btn_dialog_confirm")).performClick();
        runUntil(() -> received("LoginSuccess").size() == 1);
        proxy.openUserCenter("lang=en-us");
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), intent.getComponent().getClassName());
        GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        assertTrue(shadowOf(center.getWebView()).getLastLoadedUrl().endsWith("#/home?lang=en-us&isNewAndroid=1"));
        return center;
    }

    /** The page's bridge call: it navigates to js://webbridge?json=<message>. */
    private static void page(GameCenterActivity center, String message) {
        WebView web = center.getWebView();
        // The message is URL-encoded so its quotes, braces and & stay inside the json parameter.
        // Calling shouldOverrideUrlLoading directly stands for the page's navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webbridge?json=" + URLEncoder.encode(message, StandardCharsets.UTF_8));
        // Runs the work the handler posted to the main looper, so results can be checked right
        // after.
        idle();
    }
}
