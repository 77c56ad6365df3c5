/*
 * Adapts the game engine's bridge calls, each taking one string that is usually JSON, onto the
 * SYSARO singleton, and turns SDK callbacks back into result codes for the game. OnCreate must run
 * before anything else: it hands the activity to the base class and registers the single callback
 * object through which every asynchronous SDK result returns. Lifecycle hooks run the base
 * implementation first and then forward to SYSARO. The four role methods share getRoleEntity,
 * which builds a RoleEntity from JSON through getJsonValueString. Methods that parse kStr before
 * posting throw on the caller's thread when the JSON is malformed; methods that parse inside the
 * Runnable throw on the UI thread instead.
 */
package com.fenrelia.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.SYSAROCallback;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.RoleEntity;
import com.fenrelia.usdk.vendor.IAction;
import com.fenrelia.usdk.vendor.KPayInfo;
import com.fenrelia.usdk.vendor.PlatformProxyBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bridges the game's string-argument calls to SYSARO and reports results back through NativeToUnity
 * with an IAction.ActionErrorCode. Most calls that touch SDK UI are posted to the UI thread
 * through mActivity.
 */
public class PlatformProxy extends PlatformProxyBase {

    private String TAG;

    public PlatformProxy() {
        TAG = "PlatformProxy";
    }

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        super.OnCreate(activity, savedInstanceState);
        // init gets the activity and one callback object, and SDK results reach the game only
        // through its handlers. Handlers left empty, such as loginFailure, loginCancel,
        // logoutFail, guestLogin and userAgreementRefused, send nothing to the game.
        SYSARO.getInstance().init(activity, new SYSAROCallback() {
            @Override
            public void loginSuccess(String accessToken) {
                // Unlike most handlers below, this runs NativeToUnity on whatever thread SYSARO
                // calls it on, passing the access token through unchanged.
                NativeToUnity(IAction.ActionErrorCode.LoginSuccess , accessToken);
            }

            @Override
            public void loginFailure() {

            }

            @Override
            public void loginCancel() {

            }

            @Override
            public void paySuccess(String message) {
                NativeToUnity(IAction.ActionErrorCode.PaySuccess , message);
            }

            @Override
            public void payFailure(String message) {
                // payFailure and payCancel drop the SDK message and send only the code.
                NativeToUnity(IAction.ActionErrorCode.PayFail);
            }

            @Override
            public void payCancel(String message) {
                NativeToUnity(IAction.ActionErrorCode.PayCancel);
            }

            @Override
            public void payConfirm() {
                // A pay confirmation is reported as PayProgress, not as a final result.
                NativeToUnity(IAction.ActionErrorCode.PayProgress);
            }

            @Override
            public void gameEnter(String s) {
                NativeToUnity(IAction.ActionErrorCode.EnterGame , s);
            }

            @Override
            public void kickOutGame(String reason) {
                NativeToUnity(IAction.ActionErrorCode.KickOutGame , reason);
                // The game is told about the kick before the SDK's login flag is cleared;
                // logoutSuccess does the same in the same order, but on the UI thread.
                SYSARO.getInstance().setLogin(false);
            }

            @Override
            public void bindAccountSuccess(String s) {
                // Both bindAccountSuccess and bindAccount report BindAccount, so the game gets the
                // same code for either path, carrying whatever string each callback received.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.BindAccount , s);
                    }
                });
            }

            @Override
            public void logoutSuccess(String s) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.LogoutFinish);
                        SYSARO.getInstance().setLogin(false);
                    }
                });
            }

            @Override
            public void logoutFail(String s) {

            }

            @Override
            public void refreshAccount(String accessToken) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.RefreshAccount , accessToken);
                    }
                });
            }

            @Override
            public void guestLogin() {

            }

            @Override
            public void refreshOpenId(String openId) {

            }

            @Override
            public void openAgreement() {

                // Calls the host activity's own declared onPause and then
                // onWindowFocusChanged(false) through reflection, in that order; if either lookup
                // or call fails, the error is only printed and the agreement flow goes on.
                UskMainActivtyRef("onPause");
                UskMainActivtyRef("onWindowFocusChanged", false);

            }

            @Override
            public void firebaseCallBack(String str) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.FireBaseTokenResult , str);
                    }
                });
            }

            @Override
            public void aiHelperNewMessage(String str) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.AiHelperNewMessage , str);
                    }
                });
            }

            @Override
            public void payAdditionalParamsCallback(String jsonStr){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.PayAdditionalParams , jsonStr);
                    }
                });
            }

            @Override
            public void userAgreementPass() {

            }

            @Override
            public void userAgreementRefused() {

            }

            @Override
            public void closeCommunity() {
                
            }

            @Override
            public void querySuccess(String message) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.QueryPrice , message);
                    }
                });
            }
            @Override
            public void shareSuccess(String message) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.ShareSuccess , message);
                    }
                });
            }
            @Override
            public void shareCancel(String message) {
                // shareCancel and shareOnError both map to ShareFailure, so only the message tells
                // them apart, and neither is posted to the UI thread.
                NativeToUnity(IAction.ActionErrorCode.ShareFailure , message);
            }
            @Override
            public void shareOnError(String message) {
                NativeToUnity(IAction.ActionErrorCode.ShareFailure , message);
            }

            @Override
            public void fillCodeBindSuccess(){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // FillCodeBindAccount always carries an empty string as its payload.
                        NativeToUnity(IAction.ActionErrorCode.FillCodeBindAccount, "");
                    }
                });
            }

            @Override
            public void bindAccount(String type){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeToUnity(IAction.ActionErrorCode.BindAccount , type);
                    }
                });
            }
        });
    }

    /**
     * getDeclaredMethod searches only the activity's runtime class and not its superclasses, so
     * the concrete activity class must itself declare a no-argument method with this name.
     * setAccessible allows protected or private methods, and every reflection failure is printed
     * and swallowed.
     */
    public void UskMainActivtyRef(String name) {
        try {
             Method method = mActivity.getClass().getDeclaredMethod(name);
             method.setAccessible(true);
             method.invoke(mActivity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Matches only a method whose single parameter is the primitive boolean; a Boolean parameter
     * would not be found and would end in NoSuchMethodException.
     */
    public void UskMainActivtyRef(String name , boolean arg) {
        try {
            Method method = mActivity.getClass().getDeclaredMethod(name , boolean.class);
            method.setAccessible(true);
            method.invoke(mActivity , arg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * OnStart and OnNewIntent only delegate to the base class; SYSARO is not told about them.
     */
    @Override
    protected void OnStart() {
        super.OnStart();
    }
    
    @Override
    protected void OnRestart() {
        super.OnRestart();
        // Each forwarding hook calls super first, so the base class's handling always runs before
        // SYSARO sees the event.
        SYSARO.getInstance().onRestart(mActivity);
    }
    
    @Override
    protected void OnResume() {
        super.OnResume();
        SYSARO.getInstance().onResume(mActivity);
    }
    
    @Override
    protected void OnNewIntent(Intent intent) {
        super.OnNewIntent(intent);
    }
    
    @Override
    protected void OnPause() {
        super.OnPause();
        SYSARO.getInstance().onPause(mActivity);
    }
    
    @Override
    protected void OnStop() {
        super.OnStop();
         SYSARO.getInstance().onStop(mActivity);
    }
    
    @Override
    public void OnDestroy() {
        super.OnDestroy();
        SYSARO.getInstance().onDestroy(mActivity);
    }

    /**
     * Expects an object with accessId, accessKey and domain. accessId may be a JSON string or an
     * integral number, because getJsonValueString turns both into text; for example "1001" or 1001
     * both become 1001L. A missing or non-numeric accessId gives "" or other text that
     * Long.valueOf rejects with NumberFormatException.
     */
    public void setPushParam(String kStr){
        JsonObject kJson = Json.parse(kStr).asObject();
        String accessId = getJsonValueString(kJson , "accessId");
        String accessKey = getJsonValueString(kJson , "accessKey");
        String domain = getJsonValueString(kJson , "domain");
        SYSARO.getInstance().setPushParam(Long.valueOf(accessId).longValue(), accessKey, domain);
    }

    public void upsertAccounts(String kStr){
        SYSARO.getInstance().upsertAccounts(kStr);
    }

    @Override
    public void delAccount(String kStr){
        SYSARO.getInstance().delAccount(kStr);
    }

    /**
     * registerPush and unregisterPush ignore their argument; push settings come from an earlier
     * setPushParam call.
     */
    public void registerPush(String kStr){
        SYSARO.getInstance().registerPush();
    }

    public void unregisterPush(String kStr){
        SYSARO.getInstance().unregisterPush();
    }
    
    @Override
    protected void OnActivityResult(int requestCode, int resultCode, Intent data) {
        super.OnActivityResult(requestCode, resultCode, data);
        SYSARO.getInstance().onActivityResult(requestCode , resultCode , data);
    }
    
    /**
     * The event methods that use DotEventSend pass the raw string through unchanged, without
     * parsing it.
     */
    public void customEvent(String kStr){
        DotEventSend.customEvent(kStr);
    }

    public void updateStartEvent(String kStr){
        DotEventSend.updateStart(kStr);
    }

    public void updateEndEvent(String kStr){
        DotEventSend.updateEnd(kStr);
    }

    public static void enterGameEvent(String kStr){
        DotEventSend.enterGame(kStr);
    }

    public void loadingStartEvent(String kStr){
        DotEventSend.loadingStart(kStr);
    }
    
    @Override
    public void login(String kStr) {
        // The base login runs first, then the SDK login is posted to the UI thread; its outcome
        // arrives asynchronously in loginSuccess as LoginSuccess.
        super.login(kStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().login(mActivity);
            }
        });
    }
    
    @Override
    public void logout(String kStr) {
        super.logout(kStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Completion is reported later by the logoutSuccess handler as LogoutFinish, which
                // also clears the login flag.
                SYSARO.getInstance().logoutGame();
            }
        });
    }

    public void switchLogin(String kStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().switchLogin(mActivity);
            }
        });
    }

    public void contactCustomer(String kStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().connectCustomer();
            }
        });
    }

    public void ScoreForApp(String kStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().appstoreReview();
            }
        });
    }

    public void makeUpOrder(String kStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument is ignored; queryPurchases runs on the UI thread with no input from
                // the game.
                SYSARO.getInstance().queryPurchases();
            }
        });
    }

    public void AnoSDKIoctl(String kStr){
        JsonObject kJson = Json.parse(kStr).asObject();
        // ioctId may be a JSON number or a numeric string, so {"ioctId":7} and {"ioctId":"7"} both
        // give 7. A missing ioctId makes get return null and the isNumber call throws
        // NullPointerException; ioctStr defaults to "".
        int ioctId = kJson.get("ioctId").isNumber()? kJson.get("ioctId").asInt(): Integer.valueOf(kJson.get("ioctId").asString());
        String ioctStr = kJson.getString("ioctStr", "");
        SYSARO.getInstance().AnoSDKIoctl(ioctId, ioctStr);
    }

    public void queryProducts(String strArray){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The product list string is passed through as is; prices come back later through
                // querySuccess as QueryPrice.
                SYSARO.getInstance().queryProducts(strArray);
            }
        });
    }

    @Override
    public void getCurrentYDRiskPerceptionData(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mrData = SYSARO.getInstance().getCurrentYDRiskPerceptionData();
                JsonObject mDataJson = Json.object();
                mDataJson.set("mrData", mrData);
                // The SDK string is wrapped as {"mrData": ...} so the game always receives a JSON
                // object under the QueryYidunResult code.
                NativeToUnity(IAction.ActionErrorCode.QueryYidunResult, mDataJson.toString());
            }
        });
    }

    @Override
    public void share(String kStr){
        SYSARO.getInstance().share(kStr);
    }
    public String getAppFlyerUUID(String kStr){
        // Returns the id synchronously to the caller, while getAppFlyerID below delivers the same
        // value asynchronously as {"appFlyerId": ...} under AppFlyerIdResult.
        return SYSARO.getInstance().getAppsFlyerId();
    }

    public void getAppFlyerID(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeToUnity(IAction.ActionErrorCode.AppFlyerIdResult, Json.object().set("appFlyerId", SYSARO.getInstance().getAppsFlyerId()).toString());
            }
        });
    }

    public void enterGame(String kStr) {
        // kStr must still be valid JSON because Json.parse throws on malformed input before
        // anything is posted; the SDK's gameEnter callback later reports EnterGame.
        JsonObject kJson = Json.parse(kStr).asObject();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().enterGame();
            }
        });
    }
    public void trackEvent(String kStr){
        // Expects {"event": name, "values": {...}}. A missing event becomes "", but a missing
        // values key makes get return null and asObject throw NullPointerException. The same name
        // and serialized values go to trackAppFlyerEvent first and then firebaseEvent.
        JsonObject kJson = Json.parse(kStr).asObject();
        String event_name = kJson.getString("event" , "");
        JsonObject values = kJson.get("values").asObject();
        trackAppFlyerEvent(event_name, values);
        firebaseEvent(event_name, values);
    }

    public void facebookEvent(String kStr){
        // Same input shape as trackEvent, with the same failure on a missing values key, but the
        // event goes only to facebookEvent.
        JsonObject kJson = Json.parse(kStr).asObject();
        String event_name = kJson.getString("event" , "");
        JsonObject values = kJson.get("values").asObject();
        SYSARO.getInstance().facebookEvent(event_name, values.toString());
    }

    public void adjustEvent(String kStr) {
        SYSARO.getInstance().adjustEvent(kStr);
    }

    public void trackAppFlyerEvent(String event_name , JsonObject values){
        SYSARO.getInstance().trackAppsFlyerEvent(event_name, values.toString());
    }

    public void firebaseEvent(String event_name , JsonObject values){
        SYSARO.getInstance().firebaseEvent(event_name, values.toString());
    }

    public void updateElexUserInfo(String kStr) {
        JsonObject kJson = Json.parse(kStr).asObject();
        // Unlike the other forwarding methods, this hands the parsed JsonObject itself to the SDK
        // rather than the string.
        SYSARO.getInstance().updateElexUserInfo(kJson);
    }

    public void showAllFAQSections(String kStr){
        SYSARO.getInstance().showAllFAQSections(kStr);
    }

    public void openSystemSetting(String kStr){
        SYSARO.getInstance().openSystemSetting(kStr);
    }

    public void netSDK(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the Runnable, so malformed JSON fails on the UI thread.
                // In minimal-json, getString throws if a key is present but not a string, and
                // getInt throws if serverId is present but not a number, so "serverId":"3" fails;
                // missing keys take the defaults.
                JsonObject kJson = Json.parse(kStr).asObject();
                String roleId = kJson.getString("roleId", "");
                String roleName = kJson.getString("roleName", "");
                String account = kJson.getString("account", "");
                String roleServer = kJson.getString("roleServer", "");
                String gameJson = kJson.getString("gameJson", "");
                int serverId = kJson.getInt("serverId" , 0);
                SYSARO.getInstance().netSDK(roleId, roleName, account, roleServer, serverId, gameJson);
            }
        });
    }

    public void scanCode(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void setLang(final String lang){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // lang is final so the anonymous Runnable can capture it.
                SYSARO.getInstance().setLang(lang);
            }
        });
    }

    protected static RoleEntity createRoleEntry(KPayInfo payInfo) {
        // Copies seven fields of KPayInfo straight into a RoleEntity, with no defaulting of empty
        // values, unlike getRoleEntity.
        RoleEntity roleEntity = new RoleEntity();
        roleEntity.setServerid(payInfo.serverId);
        roleEntity.setServername(payInfo.serverName);
        roleEntity.setRoleid(payInfo.roleId);
        roleEntity.setRolename(payInfo.roleName);
        roleEntity.setRolelevel(payInfo.roleLevel);
        roleEntity.setViplevel(payInfo.vipLevel);
        roleEntity.setRemainder(payInfo.balance);
        return roleEntity;
    }

    /**
     * Reads a field as text. A missing or null key gives "", a string is returned as is, and a
     * number goes through asLong, so 12 becomes "12". Booleans, arrays and objects give "".
     */
    public String getJsonValueString(JsonObject jObject, String name) {

        JsonValue jsonValue = jObject.get(name);

        String retObj = "";

        if (null == jsonValue || jsonValue.isNull()) {
            return retObj;
        }

        if (jsonValue.isString()) {
            retObj = jsonValue.asString();
        } else if (jsonValue.isNumber()) {
            // Only integral numbers that fit in a long convert. minimal-json's asLong rejects
            // values like 1.5.
            retObj = String.valueOf(jsonValue.asLong());
        }
        return retObj;
    }

    public RoleEntity getRoleEntity(String kStr){
        JsonObject kJson = Json.parse(kStr).asObject();

        RoleEntity roleEntity = new RoleEntity();
        // Each field goes through getJsonValueString, so numbers become text, for example
        // {"roleLevel":12} gives "12", and missing keys give "".
        roleEntity.setRoleid(getJsonValueString(kJson, "roleId"));
        roleEntity.setRolename(getJsonValueString(kJson, "roleName"));
        roleEntity.setRolelevel(getJsonValueString(kJson, "roleLevel"));
        roleEntity.setServername(getJsonValueString(kJson, "serverName"));
        roleEntity.setServerid(getJsonValueString(kJson, "serverId"));

        // The keys viplevel and remainder are lower-case, unlike roleId and the others. When
        // either is missing or empty it becomes "0", while other missing fields stay "". For
        // example {"roleId":"r1"} yields viplevel "0", remainder "0" and roleLevel "".
        String viplevel = getJsonValueString(kJson, "viplevel");
        String remainder = getJsonValueString(kJson, "remainder");
        viplevel = (viplevel.isEmpty() ? "0" : viplevel);
        remainder = (remainder.isEmpty() ? "0" : remainder);

        roleEntity.setViplevel(viplevel);
        roleEntity.setRemainder(remainder);
        return roleEntity;
    }


    @Override
    public void createRole(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getRoleEntity runs inside the Runnable, so bad role JSON throws on the UI thread
                // rather than in the caller.
                SYSARO.getInstance().createRole(mActivity, getRoleEntity(kStr));
            }
        });
    }

    @Override
    public void uploadRole(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uploading a role is reported to the SDK as loginRole.
                SYSARO.getInstance().loginRole(mActivity, getRoleEntity(kStr));
            }
        });
        // Runs after the loginRole Runnable is posted. From a background thread both Runnables are
        // queued in this order; on the UI thread both run at once in this order, so
        // AppFlyerIdResult always follows the loginRole call.
        getAppFlyerID("");
    }

    @Override
    public void upgradeRole(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().upgradeRole(mActivity, getRoleEntity(kStr));
            }
        });
    }

    @Override
    public void setGameRole(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().setGameRole(getRoleEntity(kStr));
            }
        });
    }

    @Override
    public void pay(String kStr) {
        // KPayInfo parses kStr on the caller's thread, before anything is posted.
        final KPayInfo payInfo = new KPayInfo(kStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(payInfo.gameTradeNo)) {
                    // An empty game trade number is replaced by the current millisecond clock
                    // value as decimal text, so the SDK always receives a non-empty order number.
                    // Two payments in the same millisecond would get the same one.
                    payInfo.gameTradeNo = String.valueOf(System.currentTimeMillis());
                }
                // payAmount must be an integer string; a value such as "9.99" or "" makes parseInt
                // throw NumberFormatException on the UI thread, and pay is not called.
                SYSARO.getInstance().pay(mActivity, Integer.parseInt(payInfo.payAmount),
                        payInfo.productId, payInfo.productName, payInfo.gameTradeNo, payInfo.forReview,payInfo.serverId, payInfo.serverName,
                        payInfo.roleId, payInfo.roleName , payInfo.roleLevel ,payInfo.additionalParams );
            }
        });
    }

    @Override
    public void openUserCenter(String kStr) {
        super.openUserCenter(kStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The raw argument string is passed through to showGameCenter.
                SYSARO.getInstance().showGameCenter(kStr);
            }
        });
    }

    @Override
    public void exit(String kStr) {
        super.exit(kStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener ignores dialog and which, so whichever button the SDK attaches it
                // to reports ExitSuccess to the game.
                SYSARO.getInstance().exitShow(mActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NativeToUnity(IAction.ActionErrorCode.ExitSuccess);
                    }
                });
            }
        });
    }

    @Override
    public Resources getResources(Resources res, Activity mainActivity) {
        // Resource lookup is handed entirely to SYSARO; note that its argument order, activity
        // then resources, is the reverse of this method's parameters.
        return SYSARO.getInstance().getResources(mainActivity, res);
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Declared final so subclasses cannot replace this forwarding; the base class handles the
        // result before SYSARO.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        SYSARO.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void getAdjustIds(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK's id string is sent unchanged, with no JSON wrapping, unlike the
                // AppFlyer id result.
                NativeToUnity(IAction.ActionErrorCode.AdjustIdsResult , SYSARO.getInstance().getAdjustIds());
            }
        });
    }

    /**
     * firebaseClose and firebaseOpen run on the caller's thread and ignore their argument.
     */
    public void firebaseClose(String kStr){SYSARO.getInstance().firebaseClose();}

    public void firebaseOpen(String kStr){SYSARO.getInstance().firebaseOpen();}

    public void handlePreambleCode(String kStr){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSARO.getInstance().handlePreambleCode();
            }
        });
    }

    public void openMenuItem(String kStr) {
        // Runs on the caller's thread and passes the raw string to the SDK.
        SYSARO.getInstance().openMenuItem(kStr);
    }
}
