package com.fenrelia.plugin;

import static com.fenrelia.plugin.GameTestBase.click;
import static com.fenrelia.plugin.GameTestBase.idle;
import static com.fenrelia.plugin.GameTestBase.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenrelia.stub.server.SdkServer;
import com.ixtano.util.common.SOCommonUtil;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start: the game's part of the SDK under Robolectric, run by name (README, "Start"). Every
 * message the game receives is printed by the engine stand-in (UnitySendMessage ...).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The game's activity, as a Unity activity forwards to the plug-in. */
    public static class GameActivity extends Activity {
        /**
         * Created in onCreate; the test reads it back from the built activity.
         */
        PlatformProxy proxy;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            // The proxy is made after the content view is set and receives the same saved state
            // the activity got.
            proxy = new PlatformProxy();
            proxy.OnCreate(this, savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            proxy.OnStart();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            proxy.OnRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            proxy.OnResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            proxy.OnPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            proxy.OnStop();
        }

        @Override
        protected void onDestroy() {
            // OnDestroy is forwarded before super.onDestroy, unlike the other callbacks, which
            // follow their super call.
            proxy.OnDestroy();
            super.onDestroy();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Focus changes are not forwarded to the proxy.
            super.onWindowFocusChanged(hasFocus);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            proxy.OnNewIntent(intent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results of activities the SDK started, such as its login screens, reach the plug-in
            // here.
            proxy.OnActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The push permission flow ends here, with the request code the SDK chose.
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Test
    public void run() throws Exception {
        // The message list is static, so it is emptied to keep waitFor from matching earlier runs.
        UnityPlayer.getMessages().clear();
        step("the SDK server stand-in starts on 127.0.0.1 and becomes the server address (ft_server_url)");
        SdkServer server = new SdkServer(new File("../src/main/assets/10086.json"));
        server.start(0);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The address must be in the meta-data before PlatformProxy.OnCreate, which runs inside
        // buildActivity below.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(URLConf.SERVER_URL_KEY, server.baseUrl());
        step("the device has the Play Store");
        PackageInfo store = new PackageInfo();
        // Installed under the Play Store's package name, so lookups for that package find it on
        // the device.
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Google Play Store";
        shadowOf(pm).installPackage(store);

        step("the game starts: its activity sets its content view, new PlatformProxy() + OnCreate(activity, null)");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        PlatformProxy proxy = game.proxy;

        step("first launch: the SDK shows its agreement screen; the person agrees to all and enters");
        // On first launch the SDK starts LoginActivity itself; nextScreen takes that intent and
        // builds the activity.
        LoginActivity agreement = nextScreen(game);
        click(agreement, "ft_re_btn_second_download_all_agree");
        click(agreement, "ft_sencond_download_enter");

        step("login: the game opens the SDK's login screen; the person taps guest and confirms");
        proxy.switchLogin("");
        LoginActivity login = nextScreen(game);
        // The agreement box is ticked before the guest tap.
        click(login, "ft_re_btn_mutil_login_agreement");
        click(login, "ft_tv_guest_account");
        // The guest login waits on a confirm dialog; clicking its button completes the login.
        ShadowDialog.getLatestDialog().findViewById(SOCommonUtil.getRes4Id(login, "ft_btn_dialog_confirm")).performClick();
        waitFor("LoginSuccess");

        step("enterGame");
        proxy.enterGame("{}");
        waitFor("EnterGame");

        step("uploadRole");
        proxy.uploadRole("{\"roleId\":\"r-1001\",\"roleName\":\"Aria\",\"roleLevel\":12,\"serverId\":3,\"serverName\":\"S3 Dawn\"}");
        // The upload is judged done when an AppFlyerIdResult message arrives.
        waitFor("AppFlyerIdResult");

        step("queryProducts");
        proxy.queryProducts("[\"game.gems.60\",\"game.gems.300\"]");
        waitFor("QueryPrice");

        step("pay (the billing stand-in leaves every purchase unpaid)");
        proxy.pay("{\"payAmount\":\"99\",\"productId\":\"game.gems.60\",\"productName\":\"60 Gems\",\"gameTradeNo\":\"g-20001\","
                + "\"serverId\":\"3\",\"serverName\":\"S3 Dawn\",\"roleId\":\"r-1001\",\"roleName\":\"Aria\",\"roleLevel\":\"12\"}");
        waitFor("PayCancel");

        step("share (text)");
        proxy.share("{\"type\":90,\"shares\":[{\"shareWay\":\"TEXT\",\"desc\":\"Join me in Fenrelia!\"}]}");
        waitFor("ShareSuccess");

        step("openUserCenter: the SDK starts its user center (a web page; nothing comes back to the game)");
        proxy.openUserCenter("");
        idle();
        // No message comes back, so the started activity's short class name is printed instead.
        System.out.println("started " + shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());

        step("exit: the SDK asks; the person taps yes");
        proxy.exit("");
        idle();
        // The exit dialog is shown on the game's activity, so its button id is resolved there.
        ShadowDialog.getLatestDialog().findViewById(SOCommonUtil.getRes4Id(game, "ft_btn_dialog_confirm")).performClick();
        waitFor("ExitSuccess");

        step("logout");
        proxy.logout("");
        waitFor("LogoutFinish");
        server.stop();
    }

    private static void step(String text) {
        System.out.println("\n>> " + text);
    }

    /** The screen the SDK asked Android to start, started. */
    private static LoginActivity nextScreen(Activity game) {
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Waits until the game received a message with this code. */
    private static void waitFor(String code) throws InterruptedException {
        // Matches raw message text by prefix, so it needs "code" to be the first key; a message
        // with the same code from earlier in this run also satisfies it.
        runUntil(() -> UnityPlayer.getMessages().stream().anyMatch(m -> m[2].startsWith("{\"code\":\"" + code + "\"")));
    }
}
