/*
 * Runs the SDK start-up against the server set up by GameTestBase: device activation on first
 * launch, the offline case, a relaunch that picks up a raised agreement version, first-agreement
 * acceptance and refusal, a config without agreement regions, and language choice. beforeOnCreate
 * reads the running test's name before the game's onCreate, so a method-name prefix picks the
 * starting state. Agreement screens are the LoginActivity intents the game started, rebuilt with
 * Robolectric so their buttons can be clicked.
 */
package com.sysaro.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.fenrelia.plugin.GameTestBase;
import com.fenrelia.plugin.PlatformProxy;
import com.fenrelia.stub.server.SdkServer;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/** The start-up jobs: activation, app config, the agreement screens and the language. */
public class InitJobTest extends GameTestBase {

    /**
     * Gives beforeOnCreate the name of the test about to run.
     */
    @Rule
    public TestName name = new TestName();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Override
    protected void beforeOnCreate() {
        if (name.getMethodName().startsWith("noNetwork")) {
            // With no active network info, the device looks offline from onCreate onward.
            shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        if (!name.getMethodName().startsWith("firstAgreement")) {
            // Tests named firstAgreement skip the base preparation, and in those tests the
            // first-agreement screen is started at launch.
            super.beforeOnCreate();
        }
    }

    @Test
    public void firstLaunchActivatesTheDeviceWithTheBundledConfig() throws Exception {
        // Activation has finished once FTUtil stops reporting a first launch.
        runUntil(() -> !FTUtil.getIsFirst(game));
        assertEquals("1", FTUtil.getChannel(game)); // the channel the server gave this device
        // Until a server config is loaded, the bundled config is the one in use.
        assertTrue(SYSARO.getInstance().isLocalConfig());
        View middle = SYSARO.getInstance().getMiddleRelative();
        // The SDK's middle view is attached to the activity's content frame.
        assertSame(game.findViewById(android.R.id.content), middle.getParent());
        assertNull(shadowOf(game).getNextStartedActivity()); // agreement accepted before: no screen
    }

    @Test
    public void noNetworkLeavesTheDeviceToActivateNextLaunch() {
        // Offline, only the network tip is shown. The first-launch flag and the empty channel
        // stay, so activation is attempted again later.
        assertEquals(SOCommonUtil.S(game, "ft_tip_network"), ShadowToast.getTextOfLatestToast());
        assertTrue(FTUtil.getIsFirst(game));
        assertEquals("", FTUtil.getChannel(game));
    }

    @Test
    public void laterLaunchTakesTheServerConfigAndAsksForTheUpdatedAgreement() throws Exception {
        runUntil(() -> !FTUtil.getIsFirst(game));
        File config = new File(tmp.getRoot(), "10086.json");
        // A copy of the bundled config with agreement_id raised from 1 to 2. The path is relative
        // to the module's working directory.
        Files.writeString(config.toPath(), Files.readString(new File("../src/main/assets/10086.json").toPath())
                .replace("\"agreement_id\": 1", "\"agreement_id\": 2"));
        server.stop();
        // Replaces the server with one serving the edited config, on a freshly chosen port.
        server = new SdkServer(config);
        server.start(0);
        // a new process: nothing in memory, the stored state kept
        ObserverManager.getInstance().OnDestroy();
        FTUtil.setAppConfigEntity(null);
        SYSARO.getInstance().isLocalConfig = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The new activity needs the URL of the new server in its metadata.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString(URLConf.SERVER_URL_KEY, server.baseUrl());
        proxy = new PlatformProxy();
        proxy.OnCreate(game, null);
        runUntil(() -> FTUtil.getAppConfigEntity() != null);
        // The server config's agreement version is now the one in force.
        assertEquals(2, FTUtil.getZoneAgreeVersion());

        LoginActivity update = started("DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW"); // at launch, before any login
        click(update, "ft_agreement_update_enter"); // nothing ticked
        // Entering with nothing ticked is refused with a toast, and the stored user version stays
        // at 1.
        assertEquals(SOCommonUtil.S(update, "ft_tip_agreement_must_agree"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, FTUtil.getAgreementUserVersion(game));
        click(update, "ft_re_agreement_update_all_agree");
        click(update, "ft_agreement_update_enter");
        assertTrue(update.isFinishing());
        // Ticking all and entering closes the screen and stores the new version 2.
        assertEquals(2, FTUtil.getAgreementUserVersion(game));
        runUntil(() -> received("LoginSuccess").size() == 1); // accepting goes on to the login: a new device plays as guest
    }

    @Test
    public void configWithoutAgreementRegionsLoads() throws Exception {
        JsonObject config = Json.parse(Files.readString(new File("../src/main/assets/10086.json").toPath())).asObject();
        config.remove("agreement_regions");
        config.remove("show_agreement_region");
        // Missing region keys give an empty list and a show flag of 0 rather than an error.
        AppConfigEntity entity = SYSARO.getInstance().getMiddleRelative().initConfigData(config);
        assertTrue(entity.getAgreementRegions().isEmpty());
        assertEquals(0, entity.getShowAgreementRegion());
    }

    @Test
    public void firstAgreementAcceptedThenLoginGoesOn() throws Exception { // on a US device
        LoginActivity agree = started("DOWNLOAD_SECOND_AGREEMENT_VIEW");
        ListView rows = (ListView) view(agree, "ft_list_download_second_user");
        assertShowsZone(agree, "US", "I agree to the User Agreement and the Privacy Policy.");
        // Ticks every row whose required mark is visible; the text row at index 0 shows none.
        for (int i = 0; i < rows.getChildCount(); i++) { // the required rows come first, after the text
            View row = rows.getChildAt(i);
            if (view(row, "ft_re_btn_second_download_privacy_ch").getVisibility() == View.VISIBLE) {
                view(row, "ft_re_btn_second_download_privacy_agree_2").performClick();
            }
        }
        click(agree, "ft_sencond_download_enter");
        assertTrue(agree.isFinishing());
        assertEquals(-1, FTUtil.getAgreementUserVersion(game)); // accepted against the bundled config

        proxy.login("");
        runUntil(() -> received("LoginSuccess").size() == 1); // a new device plays as guest
        // Logging in replaces the stored -1 with the version 1 from the config.
        assertEquals(1, FTUtil.getAgreementUserVersion(game)); // the config's version, kept at login
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void firstAgreementRefusedOrClosedIsAskedAgain() throws Exception { // on a Japanese device
        LoginActivity agree = started("DOWNLOAD_SECOND_AGREEMENT_VIEW");
        assertShowsZone(agree, "JP", "I agree to the User Agreement.");
        click(agree, "ft_sencond_download_enter");
        assertEquals(SOCommonUtil.S(agree, "ft_tip_agreement_must_agree"), ShadowToast.getTextOfLatestToast());
        // Entering without a tick is refused and the screen stays open.
        assertFalse(agree.isFinishing());
        agree.onBackPressed();
        assertTrue(agree.isFinishing());
        // Back closes the screen without accepting, so the stored version is 0.
        assertEquals(0, FTUtil.getAgreementUserVersion(game));

        proxy.login("");
        // With the agreement not accepted, login opens the update screen and no LoginSuccess is
        // sent.
        assertEquals("DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW", nextStarted().getStringExtra("viewName"));
        assertTrue(received("LoginSuccess").isEmpty());
    }

    @Test
    public void setLangGivesThatLanguagesResources() {
        proxy.setLang("ja-jp");
        proxy.setLang("fr-fr"); // not offered: ignored
        Resources res = proxy.getResources(game.getResources(), game);
        // The resources come back configured for the locale Japan.
        assertEquals(Locale.JAPAN, res.getConfiguration().getLocales().get(0));
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps the first
        // one it sees in the array.
        runUntil(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        return next[0];
    }

    private LoginActivity started(String viewName) throws InterruptedException {
        Intent intent = nextStarted();
        assertEquals(viewName, intent.getStringExtra("viewName"));
        // Checks the screen name, then builds and sets up the activity from that intent so clicks
        // act on a live screen.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The zone shown is the device's country, with its terms: row 0 is the text, row 1 the first required tick. */
    private static void assertShowsZone(LoginActivity agree, String zone, String firstRequired) {
        assertEquals(SOCommonUtil.S(agree, zone), ((TextView) view(agree, "ft_tv_second_download_country")).getText().toString());
        View row = ((ListView) view(agree, "ft_list_download_second_user")).getChildAt(1);
        assertEquals(firstRequired, ((TextView) view(row, "ft_tv_second_download_privacy_descr")).getText().toString());
    }

    private static View view(View parent, String id) {
        // Finds a view by resource name, resolved against the parent's context.
        return parent.findViewById(SOCommonUtil.getRes4Id(parent.getContext(), id));
    }
}
