/*
 * Gives the game-facing proxy a default for every call. The lifecycle hooks and game requests
 * (login, pay, share and the rest) do nothing here, and subclasses override the ones they serve.
 * OnCreate must run first, because it stores the activity that subclasses use. Results go back
 * through NativeToUnity, which wraps a code and a payload into one JSON message for the Unity
 * object.
 */
package com.fenrelia.usdk.vendor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.eclipsesource.json.Json;
import com.unity3d.player.UnityPlayer;

/**
 * Base of the class the game calls: keeps the game's activity and sends results to the game as
 * UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, {"code":"<ActionErrorCode name>","data":"<payload>"}).
 */
public class PlatformProxyBase {

    /**
     * These names must match the game object and the method on it that receives the message.
     */
    public static final String UNITY_OBJECT = "PlatformProxy";
    public static final String UNITY_METHOD = "NativeToUnity";

    /**
     * Null until OnCreate is called.
     */
    protected Activity mActivity;

    public PlatformProxyBase() {
    }

    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    protected void OnStart() {
    }

    protected void OnRestart() {
    }

    protected void OnResume() {
    }

    protected void OnNewIntent(Intent intent) {
    }

    protected void OnPause() {
    }

    protected void OnStop() {
    }

    public void OnDestroy() {
    }

    protected void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Resources getResources(Resources res, Activity mainActivity) {
        return res;
    }

    public void login(String kStr) {
    }

    public void logout(String kStr) {
    }

    public void delAccount(String kStr) {
    }

    public void getCurrentYDRiskPerceptionData(String kStr) {
    }

    public void share(String kStr) {
    }

    public void createRole(String kStr) {
    }

    public void uploadRole(String kStr) {
    }

    public void upgradeRole(String kStr) {
    }

    public void setGameRole(String kStr) {
    }

    public void pay(String kStr) {
    }

    public void openUserCenter(String kStr) {
    }

    public void exit(String kStr) {
    }

    protected void NativeToUnity(IAction.ActionErrorCode code) {
        NativeToUnity(code, "");
    }

    protected void NativeToUnity(IAction.ActionErrorCode code, String data) {
        // data is added as a JSON string, so a JSON payload arrives escaped. PaySuccess with no
        // data gives {"code":"PaySuccess","data":""}.
        String msg = Json.object().add("code", code.name()).add("data", data).toString();
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, msg);
    }
}
