/*
 * Each test hands proxy.share a JSON request of the shape {"type":N,"shares":[entry...]}. The type
 * picks the target app, and each entry names a shareWay with its text, link or image path.
 * Installing a package beforehand makes the target app present on the device. Each test then
 * checks either the intent the SDK started or the ShareSuccess and ShareFailure messages the game
 * received. Photo entries point at a small file written into the game's files folder.
 */
package com.sysaro.msdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridView;

import com.fenrelia.plugin.GameTestBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** proxy.share(json) as the game sends it, to the apps the device has, and what the game gets back. */
public class ShareJobTest extends GameTestBase {

    /**
     * A link entry. The Twitter test shows desc and targetUrl joined by one space into the shared
     * text. Facebook accepts this entry but rejects a bare TEXT entry.
     */
    private static final String LINK = "{\"shareWay\":\"LINK\",\"targetUrl\":\"https://fenrelia.example/event\",\"desc\":\"Join\",\"title\":\"Event\"}";

    @Test
    public void facebookLink() throws Exception {
        install("com.facebook.katana");
        // idle() lets queued main-thread work run before the first ShareSuccess is read.
        proxy.share(share(50, LINK));
        idle();
        assertEquals("success", data("ShareSuccess", 0).getString("state", ""));
        assertEquals("facebook", data("ShareSuccess", 0).getString("loginPlatform", ""));

        // several entries go as media; a link is no medium and is left out
        proxy.share("{\"type\":50,\"shares\":[" + photo() + "," + LINK + "]}");
        idle();
        // The count is cumulative: one message from the single-link request and one from the
        // photo-plus-link request.
        assertEquals(2, received("ShareSuccess").size());
    }

    @Test
    public void facebookGamingPhoto() throws Exception {
        install("com.facebook.katana");
        // The type 51 share needs a Facebook session, so the test first ticks the agreement and
        // logs in through the first way in the login grid. shareErrors shows the same request
        // failing without that login.
        LoginActivity login = openLogin("MUTIL_LOGIN_VIEW");
        click(login, "ft_re_btn_mutil_login_agreement");
        GridView ways = (GridView) ((android.view.ViewGroup) view(login, "mutil_login_view_pager")).getChildAt(0);
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        runUntil(() -> received("LoginSuccess").size() == 1);

        proxy.share(share(51, photo()));
        idle();
        assertEquals(1, received("ShareSuccess").size());
    }

    @Test
    public void line() throws Exception {
        // Type 70 needs no install: it opens a line.me URL with ACTION_VIEW and reports success at
        // once, without idling.
        proxy.share(share(70, "{\"shareWay\":\"TEXT\",\"desc\":\"Hello\"}"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://line.me/R/share?text=Hello", view.getDataString());
        assertEquals(1, received("ShareSuccess").size());

        proxy.share(share(70, "{\"shareWay\":\"TEXT\",\"desc\":\"Tom & Jerry #1\"}"));
        // getQueryParameter decodes the URL, so this exact round trip proves the text was
        // percent-encoded. Unencoded, & would end the parameter and # would start a fragment,
        // leaving only "Tom ".
        assertEquals("Tom & Jerry #1", shadowOf(game).getNextStartedActivity().getData().getQueryParameter("text"));
    }

    @Test
    public void instagramFeedAndStory() throws Exception {
        install("com.instagram.android");
        proxy.share(share(80, photo()));
        // The started intent carries the real send intent in EXTRA_INTENT. The image goes as a
        // content URI under the sharing authority, not as the absolute path that photo() wrote.
        Intent feed = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.instagram.android", feed.getPackage());
        assertEquals("content://com.fenrelia.plugin.sharing/files/shot.png",
                feed.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString());
        assertEquals(1, received("ShareSuccess").size());

        // The story share needs an activity that answers ADD_TO_STORY for image types. One is
        // registered on the package manager before type 81 is sent, and it is then started for a
        // result.
        ComponentName story = new ComponentName("com.instagram.android", "com.instagram.android.StoryActivity");
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        pm.addActivityIfNotPresent(story);
        IntentFilter filter = new IntentFilter("com.instagram.share.ADD_TO_STORY");
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(story, filter);
        proxy.share(share(81, photo()));
        Intent added = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.instagram.share.ADD_TO_STORY", added.getAction());
        assertEquals(2, received("ShareSuccess").size());
    }

    @Test
    public void twitter() throws Exception {
        install("com.twitter.android");
        proxy.share(share(90, LINK));
        Intent send = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        // Worked case: desc "Join", a space and targetUrl give exactly this EXTRA_TEXT.
        assertEquals("Join https://fenrelia.example/event", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, received("ShareSuccess").size());
    }

    @Test
    public void shareErrors() throws Exception {
        // Facebook missing: a hint, nothing for the game
        proxy.share(share(50, LINK));
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("facebook"));
        // Recorded messages are arrays whose third field names the call, so neither ShareSuccess
        // nor ShareFailure went out.
        assertTrue(UnityPlayer.getMessages().stream().noneMatch(m -> m[2].contains("Share")));

        install("com.facebook.katana");
        // text alone is no Facebook content
        proxy.share(share(50, "{\"shareWay\":\"TEXT\",\"desc\":\"Hello\"}"));
        idle();
        assertEquals("error", data("ShareFailure", 0).getString("state", ""));
        // a gaming upload needs a Facebook session
        proxy.share(share(51, photo()));
        idle();
        // The gaming upload without a login is the second failure.
        assertEquals(2, received("ShareFailure").size());
        // an unknown type is ignored
        proxy.share(share(60, LINK));
        idle();
        // Both counts staying unchanged shows that type 60 sent nothing at all.
        assertEquals(2, received("ShareFailure").size());
        assertEquals(0, received("ShareSuccess").size());
    }

    /**
     * Wraps one entry in the request shape: share(70, e) gives {"type":70,"shares":[e]}.
     */
    private static String share(int type, String entry) {
        return "{\"type\":" + type + ",\"shares\":[" + entry + "]}";
    }

    /** A screenshot the game saved in its files folder. */
    private String photo() throws Exception {
        // The tests only look at the path that comes back, never at the file's content.
        File shot = new File(game.getFilesDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        return "{\"shareWay\":\"PHOTO\",\"imageUrl\":\"" + shot.getAbsolutePath() + "\",\"desc\":\"My score\"}";
    }
}
