package com.sysaro.msdk.ui.relative.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenrelia.plugin.PlatformProxy;
import com.fenrelia.stub.server.SdkServer;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The login screens of issue 6 driven by clicks, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private SdkServer server;
    private Activity game;
    private PlatformProxy proxy;

    @Before
    public void setUp() throws Exception {
        ObserverManager.getInstance().OnDestory();
        FTUtil.getUserEntityList().clear();
        UnityPlayer.getMessages().clear();
        server = new SdkServer(new File("../src/main/assets/10086.json"));
        server.start(0);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationInfo info = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
        info.metaData.putString(URLConf.SERVER_URL_KEY, server.baseUrl());
        FTUtil.setAgreementUserVersion(game, 1);
        proxy = new PlatformProxy();
        proxy.OnCreate(game, null);
        runUntil(() -> FTUtil.getAppConfigEntity() != null);
    }

    @After
    public void tearDown() {
        LoginActivity login = ActivityCollector.getActivity(LoginActivity.class);
        if (login != null) {
            login.finish();
        }
        server.stop();
    }

    @Test
    public void accountScreenChecksFieldsThenLogsIn() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_tv_account_login");
        assertEquals("ACCOUNT_LOGIN_VIEW", login.mCurrentViewName);

        click(login, "ft_btn_account_login");
        assertEquals(SOCommonUtil.S(login, "ft_acc_tip_account_empty"), ShadowToast.getTextOfLatestToast());
        edit(login, "ft_et_account_login_account").setText("ann@example.com");
        click(login, "ft_btn_account_login");
        assertEquals(SOCommonUtil.S(login, "ft_acc_tip_password_empty"), ShadowToast.getTextOfLatestToast());

        edit(login, "ft_et_account_login_password").setText("secret");
        click(login, "ft_btn_account_login");
        runUntil(() -> loginSuccesses() == 1);
        assertEquals("0", FTUtil.getZeroUserEntity().getLoginWay()); // e-mail login
        assertTrue(login.isFinishing());
    }

    @Test
    public void reactivationDialogButtons() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_tv_account_login");
        edit(login, "ft_et_account_login_account").setText("ann");
        edit(login, "ft_et_account_login_password").setText("secret");
        click(login, "ft_btn_account_login");
        runUntil(() -> loginSuccesses() == 1);
        String openId = FTUtil.getZeroUserEntity().getOpenId();

        // the saved account's token is answered with a csrf_token: right button reactivates and logs in
        assertTrue(server.markDeleted(openId));
        LoginActivity again = openLogin("AGAIN_LOGIN_VIEW");
        LinearLayout rows = (LinearLayout) view(again, "ft_ll_again_account_list");
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        runUntil(() -> dialog(again) != null);
        dialogButton(again, "ft_btn_dialog_confirm").performClick();
        runUntil(() -> loginSuccesses() == 2);

        // auto-login at start meets the same answer: left button goes back to the saved accounts
        assertTrue(server.markDeleted(openId));
        proxy.login("");
        runUntil(() -> dialog(game) != null);
        dialogButton(game, "ft_btn_dialog_cancel").performClick();
        idle();
        assertEquals("AGAIN_LOGIN_VIEW", shadowOf(game).getNextStartedActivity().getStringExtra("viewName"));
        assertEquals(2, loginSuccesses());
    }

    @Test
    public void gridClickStartsTheWayClicked() throws Exception {
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_re_btn_mutil_login_agreement");
        // config ways minus Google: Facebook, LINE, Apple
        GridView page = (GridView) ((android.view.ViewGroup) view(login, "mutil_login_view_pager")).getChildAt(0);
        assertEquals(3, page.getCount());

        page.performItemClick(page.getChildAt(1), 1, 1);
        Intent line = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.linecorp.linesdk.auth.LOGIN", line.getAction());

        page.performItemClick(page.getChildAt(2), 2, 2);
        Intent apple = shadowOf(game).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), apple.getComponent().getClassName());
        assertEquals("LoginActivity", apple.getStringExtra("fromActivity"));
        assertTrue(login.isFinishing());
    }

    private LoginActivity openLogin(String viewName) {
        proxy.switchLogin("");
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(viewName, intent.getStringExtra("viewName"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private int loginSuccesses() {
        int n = 0;
        for (String[] m : UnityPlayer.getMessages()) {
            if (m[2].contains("\"LoginSuccess\"")) {
                n++;
            }
        }
        return n;
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(SOCommonUtil.getRes4Id(activity, id));
    }

    private static EditText edit(Activity activity, String id) {
        return (EditText) view(activity, id);
    }

    private static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static DialogFragment dialog(Activity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("CommonDialog");
    }

    private static View dialogButton(Activity activity, String id) {
        View button = dialog(activity).getDialog().findViewById(SOCommonUtil.getRes4Id(activity, id));
        assertNotNull(button);
        return button;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
