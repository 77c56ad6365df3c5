package com.sysaro.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.entity.UserIdentityEntity;
import com.sysaro.msdk.thirdSdk.unzip.DecompressFile;
import com.sysaro.msdk.thirdSdk.unzip.IProgress;
import com.sysaro.msdk.ui.ActivityCollector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyBehaviourBuildsItsUrlFromTheSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        List<URLConf.Behaviour> all = new ArrayList<>();
        all.addAll(List.of(URLConf.CommonURL.values()));
        all.addAll(List.of(URLConf.AccountURL.values()));
        all.addAll(List.of(URLConf.PayURL.values()));
        all.addAll(List.of(URLConf.DotURL.values()));
        all.addAll(List.of(URLConf.IdentityURL.values()));
        Set<String> observers = new HashSet<>();
        for (String base : new String[]{"http://127.0.0.1:8866/", "http://127.0.0.1:40123/"}) {
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            info.metaData.putString(URLConf.SERVER_URL_KEY, base);
            for (URLConf.Behaviour b : all) {
                assertEquals(base + "v3/" + b.getBaseUrl(), URLConf.getUrl(activity, b));
                assertFalse(b.getBaseUrl().isEmpty() || b.getBaseUrl().startsWith("/"));
                observers.add(b.getRequestObserverName());
                observers.add(b.getReceiveObserverName());
            }
        }
        assertEquals("request and receive names distinct per behaviour", 2 * all.size(), observers.size());
        assertEquals("http://127.0.0.1:40123/v3/user/guest_login",
                URLConf.getUrl(activity, URLConf.AccountURL.USER_GET_USER_BY_UDID));
    }

    @Test
    public void collectorForgetsAFinishedActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ActivityCollector.addActivity(activity, Activity.class);
        assertTrue(ActivityCollector.isActivityExist(Activity.class));
        assertSame(activity, ActivityCollector.getActivity(Activity.class));

        activity.finish();
        assertFalse(ActivityCollector.isActivityExist(Activity.class));
        assertNull(ActivityCollector.getActivity(Activity.class));
        controller.pause().stop().destroy();
        ActivityCollector.removeActivity(activity);
        assertNull(ActivityCollector.getActivity(Activity.class));
    }

    @Test
    public void unZipExtractsEveryEntryAndReportsProgress() throws Exception {
        File zip = tmp.newFile("res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("alpha".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("dir/"));
            out.putNextEntry(new ZipEntry("dir/b.txt"));
            out.write("beta".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(tmp.getRoot(), "out");
        List<Object> reports = new ArrayList<>();
        DecompressFile.Companion.unZip(zip.getPath(), target.getPath(), new IProgress() {
            @Override
            public void onProgress(int percent) {
                reports.add(percent);
            }

            @Override
            public void onError(Exception e) {
                reports.add(e);
            }
        });
        assertEquals(List.of(33, 66, 100), reports);
        assertEquals("alpha", Files.readString(new File(target, "a.txt").toPath()));
        assertEquals("beta", Files.readString(new File(target, "dir/b.txt").toPath()));
    }

    @Test
    public void fastjsonAndGsonBindTheServerUserAlike() {
        String user = "{\"open_id\":\"o-42\",\"access_token\":\"tok-42\",\"timestamp\":1700000000,"
                + "\"sign\":\"sig-42\",\"username\":\"ann\",\"is_guest\":0}";
        UserEntity byFastjson = JSONObject.parseObject("{\"user_entity\":" + user + ",\"csrf_token\":\"c\"}",
                UserIdentityEntity.class).getUserEntity();
        UserEntity byGson = new Gson().fromJson(user, UserEntity.class);
        for (UserEntity u : new UserEntity[]{byFastjson, byGson}) {
            assertEquals("o-42", u.getOpenId());
            assertEquals("tok-42", u.getAccessToken());
            assertEquals("1700000000", u.getTimestamp());
            assertEquals("sig-42", u.getSign());
        }
    }
}
