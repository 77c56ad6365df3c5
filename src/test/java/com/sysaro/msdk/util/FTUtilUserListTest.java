/*
 * Saves one account with the LOGIN_PASS login way through FTUtil.setUserEntityList, then checks
 * both sides of what was stored. The raw text of qq_acc.info under sysgem must start with the
 * log_msg:[v3] prefix and must not show the username. Reading the file back with loadUserList must
 * restore that username and nickname.
 */
package com.sysaro.msdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtano.util.file.SOFileUtil;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The saved-accounts file: persistUserList writes it, loadUserList reads it back. */
@RunWith(RobolectricTestRunner.class)
public class FTUtilUserListTest {

    @After
    public void tearDown() {
        // FTUtil's account list and app config are reached through static calls and so outlive a
        // single test; resetting both after each test keeps one test's accounts and config out of
        // the next.
        FTUtil.getUserEntityList().clear();
        FTUtil.setAppConfigEntity(null);
    }

    @Test
    public void savedUserListReadsBack() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // the app config is loaded before any account is saved (the entity's getters read it)
        FTUtil.setAppConfigEntity(new AppConfigEntity());
        UserEntity user = new UserEntity();
        user.setLoginWay(AppConfigEntity.LoginWayType.LOGIN_PASS.getLogWay());
        user.setUsername("player1");
        user.setNickname("nick-1");
        List<UserEntity> list = new ArrayList<>();
        list.add(user);
        FTUtil.setUserEntityList(context, list);

        // Reads the file exactly as the save left it, before anything has parsed it, so the checks
        // below see the stored form.
        String saved = SOFileUtil.readFile(SOFileUtil.obtainFilePath(context, "sysgem", "qq_acc.info"));
        assertTrue(saved.startsWith("log_msg:[v3]"));
        // The username missing from the raw text shows that the entry is not written as plain
        // text.
        assertFalse(saved.contains("player1"));

        // Emptying the in-memory list first means the single entry checked below can only have
        // come back from the file.
        FTUtil.getUserEntityList().clear();
        FTUtil.loadUserList(context);
        assertEquals(1, FTUtil.getUserEntityList().size());
        assertEquals("player1", FTUtil.getUserEntityList().get(0).getUsername());
        assertEquals("nick-1", FTUtil.getUserEntityList().get(0).getNickname());
    }
}
