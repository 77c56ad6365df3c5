/*
 * Lazily created singleton that only exposes Play Games hooks: SDK init, activity results,
 * leaderboard and achievement display, and achievement unlock. Every body is empty, so each call
 * returns without effect.
 */
package com.sysaro.msdk.thirdSdk.googlePay;

import android.content.Intent;

public class GoogleGameLoginManager {

    static GoogleGameLoginManager instance;

    /**
     * Package-private, so code outside the package obtains the instance only through getInstance.
     */
    GoogleGameLoginManager() {
    }

    public static GoogleGameLoginManager getInstance() {
        if (null == instance) {
            instance = new GoogleGameLoginManager();
        }
        return instance;
    }

    public void initPlayGamesSdk(){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    
    }

    private void showLeaderboard(String idName) {

    }
    private static final int RC_LEADERBOARD_UI = 9004;

    private void showAchievements() {

    }

    private static final int RC_ACHIEVEMENT_UI = 9005;

    public static void unlockAchievement(String achievementID) {

    }
}
