package com.fenrelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.facebook.AccessToken;
import com.fenrelia.stub.server.SdkServer;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's side for the job tests: the server stand-in on 127.0.0.1 set as the SDK's server
 * address, the game's activity, and PlatformProxy created and started as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected SdkServer server;
    protected Activity game;
    protected PlatformProxy proxy;

    @Before
    public void startGame() throws Exception {
        ObserverManager.getInstance().OnDestroy();
        FTUtil.getUserEntityList().clear();
        FTUtil.setUserEntity(null);
        UnityPlayer.getMessages().clear();
        AccessToken.setCurrentAccessToken(null);
        server = new SdkServer(new File("../src/main/assets/10086.json"));
        server.start(0);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ApplicationInfo info = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
        info.metaData.putString(URLConf.SERVER_URL_KEY, server.baseUrl());
        beforeOnCreate();
        proxy = new PlatformProxy();
        ((GameActivity) game).proxy = proxy;
        proxy.OnCreate(game, null);
        runUntil(() -> FTUtil.getAppConfigEntity() != null);
    }

    /** The game's activity: hands its activity results to the plug-in, as the game's activity does. */
    public static class GameActivity extends Activity {
        PlatformProxy proxy;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            proxy.OnActivityResult(requestCode, resultCode, data);
        }
    }

    /** Runs before PlatformProxy.OnCreate; by default the agreements count as accepted. */
    protected void beforeOnCreate() {
        FTUtil.setAgreementUserVersion(game, 1);
    }

    @After
    public void stopGame() {
        LoginActivity login = ActivityCollector.getActivity(LoginActivity.class);
        if (login != null) {
            login.finish();
        }
        server.stop();
    }

    /** The messages the game received with this code, oldest first, as {"code", "data"} objects. */
    protected static List<JsonObject> received(String code) {
        List<JsonObject> found = new ArrayList<>();
        for (String[] m : UnityPlayer.getMessages()) {
            JsonObject msg = Json.parse(m[2]).asObject();
            if (code.equals(msg.getString("code", null))) {
                found.add(msg);
            }
        }
        return found;
    }

    /** The data of the i-th message with this code, parsed. */
    protected static JsonObject data(String code, int i) {
        return Json.parse(received(code).get(i).getString("data", "")).asObject();
    }

    /** Asks the SDK to open its login screen as the game's switch call does, and starts it. */
    protected LoginActivity openLogin(String viewName) {
        proxy.switchLogin("");
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(viewName, intent.getStringExtra("viewName"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** On the account screen that this login screen shows: types the name and "secret", logs in. */
    protected static void accountLogin(LoginActivity login, String name) throws InterruptedException {
        int before = received("LoginSuccess").size();
        edit(login, "ft_et_account_login_account").setText(name);
        edit(login, "ft_et_account_login_password").setText("secret");
        click(login, "ft_btn_account_login");
        runUntil(() -> received("LoginSuccess").size() == before + 1);
    }

    /** Installs an app on the device (Robolectric's package manager). */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(SOCommonUtil.getRes4Id(activity, id));
    }

    protected static EditText edit(Activity activity, String id) {
        return (EditText) view(activity, id);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static DialogFragment dialog(Activity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("CommonDialog");
    }

    protected static View dialogButton(Activity activity, String id) {
        View button = dialog(activity).getDialog().findViewById(SOCommonUtil.getRes4Id(activity, id));
        assertNotNull(button);
        return button;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
