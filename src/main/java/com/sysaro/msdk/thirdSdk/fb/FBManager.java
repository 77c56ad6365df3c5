/*
 * Connects the game SDK to the Facebook Android SDK for login, account binding, sharing and app
 * event logging, and sends photo and video shares to Instagram through intents. A lazily created
 * singleton holds one CallbackManager, the LoginManager and an AppEventsLogger. Login, bind and
 * dialog shares register their callbacks on that one CallbackManager, so the host activity must
 * pass its results through onActivityResult before any of them fire. Interactive logins continue
 * with a Graph me request and then dispatch a Signal with account parameters to ObserverManager.
 * Share outcomes go to the SYSARO callback. Every path reads the root activity from SYSARO, so
 * that activity must be set first.
 */
package com.sysaro.msdk.thirdSdk.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.gamingservices.GamingImageUploader;
import com.facebook.gamingservices.GamingVideoUploader;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareModel;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.ShareEntity;
import com.sysaro.msdk.entity.ShareListEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FBManager {

    /**
     * Static so that onDestroy can reset it. It is null until the first getInstance call and again
     * after onDestroy, and the next getInstance then builds a new manager with a new
     * CallbackManager.
     */
    public static FBManager mFBManager;

    /**
     * Shared by every login, bind and dialog share registration in this class. Results reach those
     * callbacks only when onActivityResult passes them in here.
     */
    private CallbackManager mFacebookCallbackManager;

    private LoginManager mLoginManager;

    /**
     * Bound to the root activity at construction; only facebookEvent uses it.
     */
    private AppEventsLogger mLogger;

    /**
     * Created on the first call and kept until onDestroy clears it. The constructor reads the root
     * activity from SYSARO, so that activity must be set before the first call.
     */
    public static FBManager getInstance() {
        if (mFBManager == null) {
            mFBManager = new FBManager();
        }
        return mFBManager;
    }

    /**
     * Package-private, so code outside this package gets the manager through getInstance. Each
     * construction repeats the SDK setup and the deferred app link fetch below.
     */
    FBManager() {
        mFacebookCallbackManager = CallbackManager.Factory.create();

        mLoginManager = LoginManager.getInstance();

        mLogger = AppEventsLogger.newLogger(SYSARO.getInstance().getRootActivity());

        // Completes SDK initialization before advertiser ID collection and automatic app event
        // logging are switched on.
        FacebookSdk.fullyInitialize();

        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // The completion handler is empty, so this code never reads the fetched app link data.
        AppLinkData.fetchDeferredAppLinkData(SYSARO.getInstance().getRootActivity(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    }
                });
    }

    /**
     * Dispatches on the first share entry only. A PHOTO or VEDIO entry goes to a gaming media
     * library upload; any other way falls back to share(), which looks at every entry. When the
     * Facebook app is missing it returns early, after isAppInstalled has already shown its toast
     * and sent its event. An empty share list throws at get(0).
     */
    public void shareGame(ShareListEntity entity) {
        Activity rootAc = SYSARO.getInstance().getRootActivity();
        ShareDialog share = new ShareDialog(rootAc);
        if (!isAppInstalled()) {
            return;
        }
        ShareEntity shareEntity = entity.getShares().get(0);
        ShareEntity.SHARE_WAY way = shareEntity.getShareWay();
        switch (way) {
            case PHOTO:
                uploadPhoto(shareEntity);
                break;
            case VEDIO:
                uploadVideo(shareEntity);
                break;
            case TEXT:
            case LINK:
            default:
                share(entity);
                break;
        }
    }

    /**
     * Builds share content from the entries and either posts it with ShareApi or opens a
     * ShareDialog. Both paths use one callback that reports the outcome to SYSARO as a JSON
     * string. For example, a cancel sends
     * {"state":"cancel","loginPlatform":"facebook","type":"share"}, and an error adds a message
     * member with the exception text.
     */
    public void share(ShareListEntity entity) {
        Activity rootAc = SYSARO.getInstance().getRootActivity();
        ShareContent content = null;
        ShareDialog share = new ShareDialog(rootAc);
        if (!isAppInstalled()) {
            return;
        }

        final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                JsonObject jsonObject = Json.object()
                        .add("state", "success")
                        .add("loginPlatform", "facebook")
                        .add("type", "share");

                SYSARO.getInstance().getCallback().shareSuccess(jsonObject.toString());

            }

            @Override
            public void onCancel() {
                JsonObject jsonObject = Json.object()
                        .add("state", "cancel")
                        .add("loginPlatform", "facebook")
                        .add("type", "share");
                SYSARO.getInstance().getCallback().shareCancel(jsonObject.toString());
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("DEBUG", "Share: " + error.getMessage());
                JsonObject jsonObject = Json.object()
                        .add("state", "error")
                        .add("loginPlatform", "facebook")
                        .add("message", error.getMessage())
                        .add("type", "share");
                SYSARO.getInstance().getCallback().shareOnError(jsonObject.toString());
            }
        };

        // If the dialog cannot show photo content, the content is posted directly with
        // ShareApi.share and no dialog appears; otherwise the dialog is used.
        if (!ShareDialog.canShow(SharePhotoContent.class)) {
            // One entry becomes typed content through getShareContent. Several entries become one
            // ShareMediaContent that keeps only models that are ShareMedia, meaning photos and
            // videos. A LINK hashtag, or a photo whose image could not be decoded, is dropped.
            if (entity.getShares().size() == 1) {
                content = getShareContent(entity.getShares().get(0));
            } else if (entity.getShares().size() > 1) {
                ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
                for (ShareEntity shareEntity : entity.getShares()) {
                    ShareModel model = getShareModel(shareEntity);
                    if (model != null && model instanceof ShareMedia) {
                        builder.addMedium((ShareMedia) model);
                    }
                }
                content = builder.build();
            }

            // Content stays null for a single TEXT entry, an undecodable single image or an empty
            // list. In that case nothing is posted and no callback fires.
            if (content != null) {
                ShareApi.share(content, shareCallback);
            }

        } else {
            // Registered on the shared CallbackManager, so the dialog's result arrives only
            // through onActivityResult.
            share.registerCallback(mFacebookCallbackManager, shareCallback);
            if (entity.getShares().size() == 1) {
                share.show(getShareContent(entity.getShares().get(0)));
            } else if (entity.getShares().size() > 1) {
                ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
                for (ShareEntity shareEntity : entity.getShares()) {
                    ShareModel model = getShareModel(shareEntity);
                    if (model != null && model instanceof ShareMedia) {
                        builder.addMedium((ShareMedia) model);
                    }
                }
                // AUTOMATIC mode lets the dialog choose how to present the combined media.
                share.show(builder.build(), ShareDialog.Mode.AUTOMATIC);
            }
        }
    }

    /**
     * Shares to the Instagram feed. If the Instagram package is missing it returns with no
     * message, whereas insStoryShare shows a toast. Only the first entry's way counts: PHOTO and
     * VEDIO build send intents, and TEXT or LINK do nothing.
     */
    public void insFeedShare(ShareListEntity entity) {
        if (!SOCommonUtil.isPackageInstalled(SYSARO.getInstance().getRootActivity(), "com.instagram.android")) {
            return;
        }
        ShareEntity mediaShareEntity = entity.getShares().get(0);
        ShareEntity.SHARE_WAY shareWay = mediaShareEntity.getShareWay();
        if (shareWay.equals(ShareEntity.SHARE_WAY.PHOTO)) {
            insFeedShareImage(mediaShareEntity);
        } else if (shareWay.equals(ShareEntity.SHARE_WAY.VEDIO)) {
            insFeedShareVideo(mediaShareEntity);
        } else if (shareWay.equals(ShareEntity.SHARE_WAY.TEXT)) {
        }
    }

    /**
     * Before returning, shows a toast built from the ft_app_not_install resource, with _app_
     * replaced by instagram.
     */
    public void insStoryShare(ShareListEntity entity) {
        if (!SOCommonUtil.isPackageInstalled(SYSARO.getInstance().getRootActivity(), "com.instagram.android")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("_app_", "instagram");
            String showHint = SOStringUtil.stringResStrFormat("ft_app_not_install", map);
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), showHint);
            return;
        }
        ShareEntity mediaShareEntity = entity.getShares().get(0);
        ShareEntity.SHARE_WAY shareWay = mediaShareEntity.getShareWay();
        if (shareWay.equals(ShareEntity.SHARE_WAY.PHOTO)) {
            insStoryShareImage(mediaShareEntity);
        } else if (shareWay.equals(ShareEntity.SHARE_WAY.VEDIO)) {
            insStoryShareVideo(mediaShareEntity);
        } else if (shareWay.equals(ShareEntity.SHARE_WAY.TEXT)) {
        }
    }

    /**
     * The image path must lie in a location that the app's FileProvider with authority
     * <package>.sharing exposes. Otherwise getUriForFile throws IllegalArgumentException before
     * any intent is built.
     */
    public void insFeedShareImage(ShareEntity entity) {
        File imageFile = new File(entity.getImageUrl());
        Activity activity = SYSARO.getInstance().getRootActivity();
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sharing", imageFile);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage("com.instagram.android");
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sendIntent.setType("image/*");
        // The read grant lets the receiving app open the content URI without direct access to the
        // file.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sendIntent, "Share To"));
        // Success is reported with an empty payload as soon as the chooser starts, before the user
        // posts or cancels.
        SYSARO.getInstance().getCallback().shareSuccess("");
        return;
    }

    /**
     * Does the same as insFeedShareImage, using the video path and a video MIME type. Success is
     * again reported at launch.
     */
    public void insFeedShareVideo(ShareEntity entity) {

        File videoFile = new File(entity.getVedio());
        Activity activity = SYSARO.getInstance().getRootActivity();
        Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sharing", videoFile);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage("com.instagram.android");
        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        sendIntent.setType("video/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        SYSARO.getInstance().getRootActivity().startActivity(Intent.createChooser(sendIntent, "Share To"));
        SYSARO.getInstance().getCallback().shareSuccess("");
        return;
    }

    /**
     * Sends the image to the story composer through the ADD_TO_STORY action, with the content URI
     * as intent data and an image MIME type.
     */
    public void insStoryShareImage(ShareEntity entity) {
        String storyAction = "com.instagram.share.ADD_TO_STORY";
        Intent intentInstagram = new Intent(storyAction);
        File imageFile = new File(entity.getImageUrl());
        Activity activity = SYSARO.getInstance().getRootActivity();
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sharing", imageFile);
        intentInstagram.setPackage("com.instagram.android");
        intentInstagram.setDataAndType(imageUri, "image/*");
        // setFlags replaces all existing flags with just the read grant.
        intentInstagram.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no activity can handle the intent, nothing starts and no share callback is made.
        if (activity.getPackageManager().resolveActivity(intentInstagram, 0) != null) {
            activity.startActivityForResult(intentInstagram, 0);
            SYSARO.getInstance().getCallback().shareSuccess("");
        }
        return;
    }

    /**
     * Video counterpart of insStoryShareImage. It also puts a source_application extra holding the
     * id of the configured Facebook login way.
     */
    public void insStoryShareVideo(ShareEntity entity) {

        String storyAction = "com.instagram.share.ADD_TO_STORY";
        Intent intentInstagram = new Intent(storyAction);

        File videoFile = new File(entity.getVedio());
        Activity activity = SYSARO.getInstance().getRootActivity();
        Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sharing", videoFile);

        intentInstagram.putExtra("source_application", FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB).getId());
        // No package is set on this intent, so resolveActivity matches on action and MIME type
        // alone.
        intentInstagram.setDataAndType(videoUri, "video/*");
        intentInstagram.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (activity.getPackageManager().resolveActivity(intentInstagram, 0) != null) {
            activity.startActivityForResult(intentInstagram, 0);
            SYSARO.getInstance().getCallback().shareSuccess("");
        }
        return;
    }

    /**
     * The null check covers calls made after onDestroy has cleared mLoginManager on this instance.
     */
    public void fbLogout() {
        if (mLoginManager != null) {
            mLoginManager.logOut();
        }
    }

    /**
     * Checks for the Facebook app package com.facebook.katana; getApplicationInfo throws
     * NameNotFoundException when it is absent. A false result has side effects: a
     * ft_app_not_install toast and a facebook_login_error event with content
     * facebook_login_install_error. Every caller that gates on this method, the share methods
     * included, triggers both.
     */
    public boolean isAppInstalled() {
        try {
            SYSARO.getInstance().getRootActivity().getApplicationContext().getPackageManager().
                    getApplicationInfo("com.facebook.katana", 0
                    );
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("_app_", "facebook");
            String showHint = SOStringUtil.stringResStrFormat("ft_app_not_install", map);
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), showHint);

            DotEventSend.customEvent(
                    Json.object().set("event_id", "facebook_login_error")
                            .add("event_content", "facebook_login_install_error")
                            .toString());
        }
        return false;
    }

    /**
     * Silent re-login. A stored, unexpired token goes straight to the server request with silence
     * 1 and no Graph request. Otherwise the session is logged out and the multi-login view opens.
     */
    public void autoFacebookLogin() {
        if (!isAppInstalled()) {
            return;
        }
        AccessToken vo = AccessToken.getCurrentAccessToken();
        // 是否登录过
        if (vo != null && !vo.isExpired()) {
            String user_id = null;
            user_id = vo.getUserId();
            String input_token = vo.getToken();
            String login_way_id = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB).getId();

            JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());

            params.set("user_id", user_id)
                    .set("input_token", input_token)
                    .set("silence", 1)
                    .set("login_way_id", login_way_id);

            Signal signal = new Signal(URLConf.AccountURL.USER_FACEBOOK_LOGIN.getRequestObserverName(),
                    params);
            // The dispatch only posts a Signal named for the Facebook login request; the observers
            // registered under that name do the actual call.
            ObserverManager.getInstance().DispatchObservers(signal);

        } else {
            // Logging out first clears an expired token, so the login view starts a fresh
            // authorization.
            LoginManager.getInstance().logOut();

            SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
        }
    }

    /**
     * Interactive login from LoginActivity. After authorization, a Graph me request supplies the
     * nickname, and the server signal goes out with silence 0. The callback is registered after
     * the login is launched, which is enough because the result only arrives later through
     * onActivityResult.
     */
    public void userFacebookLogin() {
        boolean isLoggedIn;

        if (!isAppInstalled()) {
            return;
        }

        Log.d("userFacebookLogin", "loginForFaceBook: facebook login start ..");

        Way fb = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB);
        if (fb == null) {
            return;
        }

        // A gaming value of 1 requests gaming_profile; any other value requests public_profile.
        Integer gaming = fb.getConfig().GetGaming();

        LoginManager manager = LoginManager.getInstance();

        // The login launches from the live LoginActivity, so that activity's results must be
        // passed to onActivityResult.
        final LoginActivity loginActivity = ActivityCollector.getActivity(LoginActivity.class);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A token counts as a session only when it exists and has not expired.
        isLoggedIn = accessToken != null && !accessToken.isExpired();

        final String profile = gaming == 1 ? "gaming_profile" : "public_profile";
        // 未登录
        if (!isLoggedIn) {

            LoginManager.getInstance().logInWithReadPermissions(loginActivity, Arrays.asList(profile));

        } else { // 已登录
            // 清空已授权
            manager.logOut();
            // An existing session is logged out first so the permission prompt appears again. The
            // relaunch is posted to the login activity's UI thread.
            loginActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logInWithReadPermissions(loginActivity, Arrays.asList(profile));
                }
            });
        }

        mLoginManager.registerCallback(mFacebookCallbackManager, new
                FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Facebook Success", "1");

                        AccessToken accessToken = loginResult.getAccessToken();

                        final String user_id = accessToken.getUserId();

                        final String input_token = accessToken.getToken();

                        final String login_way_id = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB).getId();

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name");

                        // Asks only for id and name. The name becomes the nickname, and user_id
                        // and input_token come from the token captured above.
                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // A null Graph object, for example from a failed request,
                                        // ends the flow with no signal and no message to the user.
                                        if (object != null) {
                                            try {
                                                JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
                                                // 用户名称
                                                String nickName = object.optString("name");
                                                // optString returns an empty string rather than null
                                                // for a missing name, so this assignment only acts
                                                // as a fallback.
                                                if (nickName == null) {
                                                    nickName = "";
                                                }

                                                params.set("user_id", user_id)
                                                        .set("input_token", input_token)
                                                        .set("nickname", nickName)
                                                        .set("silence", 0)
                                                        .set("login_way_id", login_way_id);


                                                Signal signal = new Signal(URLConf.AccountURL.USER_FACEBOOK_LOGIN.getRequestObserverName()
                                                        , params);
                                                ObserverManager.getInstance().DispatchObservers(signal);

                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    }
                                });
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("_way_", SOCommonUtil.getRes4StrChar(loginActivity, "ft_account_login"));
                        map.put("_app_", "facebook");
                        String showHint = SOStringUtil.stringResStrFormat("ft_app_authorized_interrupt", map);
                        SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), showHint);
                        DotEventSend.customEvent(
                                Json.object().set("event_id", "facebook_login_error")
                                        .add("event_content", "facebook_login_operate_quit")
                                        .toString());

                    }

                    @Override
                    public void onError(FacebookException exception) {

                        DotEventSend.customEvent(
                                Json.object().set("event_id", "facebook_login_error")
                                        .add("event_content", "facebook_login_return_error")
                                        .toString());
                        String showHint = SOCommonUtil.getRes4StrChar(loginActivity, "ft_third_login_fail");
                        SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), showHint);
                        Log.d("FB onError", exception.toString());

                    }
                });

    }

    /**
     * 活动绑定操作
     */
    public void userFacebookBind(final Activity activity) {
        // Binds a Facebook account to the account open in GameCenterActivity. The activity passed
        // in must be that type, because it is cast below to read mCsrfToken.
        boolean isLoggedIn;

        if (!isAppInstalled()) {
            return;
        }

        Log.d("userFacebookLogin", "loginForFaceBook: facebook login start ..");

        Way fb = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB);
        if (fb == null) {
            return;
        }

        Integer gaming = fb.getConfig().GetGaming();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // In gaming mode a session must also have the graph domain gaming. A token from a plain
        // public_profile login therefore forces a new authorization that requests gaming_profile.
        if (gaming == 1) {
            isLoggedIn = accessToken != null && !accessToken.isExpired() && accessToken.getGraphDomain().equals("gaming");
        } else {
            isLoggedIn = accessToken != null && !accessToken.isExpired();
        }
        final String profile = gaming == 1 ? "gaming_profile" : "public_profile";

        if (!isLoggedIn) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(profile));
        } else {
            LoginManager.getInstance().logOut();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(profile));
                }
            });
        }

        // Passing any other activity type throws ClassCastException here, after the login has
        // already been launched.
        final GameCenterActivity gameCenterActivity = (GameCenterActivity) activity;
        mLoginManager.registerCallback(mFacebookCallbackManager, new
                FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Facebook Success", "1");

                        AccessToken accessToken = loginResult.getAccessToken();

                        final String user_id = accessToken.getUserId();

                        final String input_token = accessToken.getToken();

                        final String login_way_id = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB).getId();

                        JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name");

                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (object != null) {
                                            try {
                                                JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
                                                // 用户名称
                                                String nickName = object.optString("name");
                                                if (nickName == null) {
                                                    nickName = "";
                                                }

                                                params.set("user_id", user_id)
                                                        .set("input_token", input_token)
                                                        .set("csrf_token", gameCenterActivity.mCsrfToken)
                                                        .set("nickname", nickName)
                                                        .set("login_way_id", login_way_id);
                                                // Sent under the bind request name with no silence
                                                // field.
                                                Signal signal = new Signal(URLConf.AccountURL.USER_FACEBOOK_BIND.getRequestObserverName()
                                                        , params);
                                                ObserverManager.getInstance().DispatchObservers(signal);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("_way_", SOCommonUtil.getRes4StrChar(activity, "ft_binding_account"));
                        map.put("_app_", "facebook");
                        String showHint = SOStringUtil.stringResStrFormat("ft_app_authorized_cancel", map);
                        SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), showHint);
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("_app_", "facebook");
                        String showHint = SOStringUtil.stringResStrFormat("ft_app_authorized_fail", map);
                        SOCommonUtil.getRes4StrChar(activity, showHint);
                        SOToastUtil.toastShow(activity, exception.toString());
                        Log.d("FB onError", exception.toString());
                    }
                });
    }

    /**
     * Must be called from the host activity's onActivityResult. It is the only path through which
     * login, bind and dialog share callbacks fire. On an instance after onDestroy the field is
     * null and this call throws.
     */
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        mFacebookCallbackManager.onActivityResult(reqCode, resCode, data);
    }

    /**
     * The value must be a JSON object whose members are all strings. Invalid JSON, a non-object or
     * a non-string member throws from the JSON library. For example, key purchase with value
     * {"item":"gem","qty":"5"} logs purchase with a two-entry bundle, while value {} logs purchase
     * with no parameters.
     */
    public void facebookEvent(String key, String value) {

        JsonObject object = Json.parse(value).asObject();

        Bundle bundle = new Bundle();

        int num = 0;
        for (JsonObject.Member member : object) {
            num++;

            bundle.putString(member.getName(), member.getValue().asString());
        }
        if (num > 0) {
            mLogger.logEvent(key, bundle);
        } else {
            mLogger.logEvent(key);
        }

    }

    /**
     * Drops the singleton and its Facebook handles. A later getInstance builds a new manager,
     * which repeats SDK setup and the app link fetch. Code still holding the old reference sees a
     * null CallbackManager and LoginManager.
     */
    public void onDestroy() {
        mFBManager = null;

        mFacebookCallbackManager = null;

        mLoginManager = null;
    }

    /**
     * 根据分享模式创建分享内容
     */
    public ShareContent getShareContent(ShareEntity shareEntity) {
        // TEXT and any other unhandled way leave this null, and callers either skip the post or
        // pass the null on.
        ShareContent content = null;
        ShareEntity.SHARE_WAY way = shareEntity.getShareWay();
        if (way.equals(ShareEntity.SHARE_WAY.PHOTO)) {
            content = sharePhotoContent(shareEntity);
        } else if (way.equals(ShareEntity.SHARE_WAY.VEDIO)) {
            content = shareVideoContent(shareEntity);
        } else if (way.equals(ShareEntity.SHARE_WAY.LINK)) {
            content = shareLinkContent(shareEntity);
        }
        return content;
    }

    /**
     * 根据分享模式创建分享模型
     */
    public ShareModel getShareModel(ShareEntity shareEntity) {
        // PHOTO and VEDIO give ShareMedia, and LINK gives a ShareHashtag made from the title.
        // Multi-entry shares drop the hashtag because it is not media.
        ShareEntity.SHARE_WAY way = shareEntity.getShareWay();
        if (way.equals(ShareEntity.SHARE_WAY.PHOTO)) {
            return sharePhoto(shareEntity);
        } else if (way.equals(ShareEntity.SHARE_WAY.VEDIO)) {
            return shareVideo(shareEntity);
        } else if (way.equals(ShareEntity.SHARE_WAY.LINK)) {
            return shareLink(shareEntity);
        }
        return null;
    }

    public SharePhoto sharePhoto(ShareEntity entity) {
        String imageUrl = entity.getImageUrl();
        String desc = entity.getDesc();
        // decodeFile returns null for a missing or unreadable image. No photo is built then, so
        // the entry drops out of the share.
        Bitmap imageBit = BitmapFactory.decodeFile(imageUrl);
        SharePhoto.Builder sharePhotoBuilder = new SharePhoto.Builder();
        if (imageBit != null) {
            // The entry's description becomes the photo caption.
            return sharePhotoBuilder.setBitmap(imageBit).setCaption(desc).build();
        }
        return null;
    }

    public ShareVideo shareVideo(ShareEntity entity) {
        // A file URI for the local video; unlike sharePhoto, nothing checks here that the file
        // exists.
        Uri uri = Uri.fromFile(new File(entity.getVedio()));
        return new ShareVideo.Builder().setLocalUrl(uri).build();
    }

    public ShareHashtag shareLink(ShareEntity entity) {
        // The entry's title is used as the hashtag text.
        return new ShareHashtag.Builder().setHashtag(entity.getTitle()).build();
    }

    /**
     * 创建SharePhotoContent
     *
     * @return SharePhotoContent
     */
    public SharePhotoContent sharePhotoContent(ShareEntity entity) {
        // A null photo from an undecodable image gives null content here, so share() posts nothing
        // for that entry.
        SharePhoto photo = sharePhoto(entity);
        if (photo != null) {
            return new SharePhotoContent.Builder().addPhoto(photo).build();
        } else {
            return null;
        }
    }

    public ShareVideoContent shareVideoContent(ShareEntity entity) {
        String desc = entity.getDesc();
        String title = entity.getTitle();
        ShareVideo video = shareVideo(entity);
        // The title and description label the video post; the video itself is a local file URI
        // from shareVideo.
        return new ShareVideoContent.Builder()
                .setVideo(video)
                .setContentTitle(title)
                .setContentDescription(desc)
                .build();
    }

    /**
     * fb 分享链接
     */
    public ShareLinkContent shareLinkContent(ShareEntity entity) {
        // Uri.parse throws NullPointerException if the entry has no target URL. The description
        // becomes the quote and the title becomes the hashtag.
        Uri targetUrl = Uri.parse(entity.getTargetUrl());
        String desc = entity.getDesc();
        return new ShareLinkContent.Builder()
                .setContentUrl(targetUrl)
                .setQuote(desc)
                .setShareHashtag(shareLink(entity))
                .build();
    }

    /**
     * Uploads the video to the gaming media library with the description as caption. A missing
     * file is only logged, and no share callback is made.
     */
    private void uploadVideo(ShareEntity entity) {
        final Uri videoFileUri = Uri.fromFile(new File(entity.getVedio()));
        Context context = SYSARO.getInstance().getRootActivity().getApplicationContext();
        GamingVideoUploader uploader = new GamingVideoUploader(context);
        try {
            uploader.uploadToMediaLibrary(
                    entity.getDesc(),
                    videoFileUri,
                    true,
                    new VideoUploadCallback(context, true));
        } catch (FileNotFoundException e) {
            Log.e("Share", e.toString());
        }
    }

    /**
     * Photo counterpart of uploadVideo. A missing file prints a stack trace, and no share callback
     * is made.
     */
    private void uploadPhoto(ShareEntity entity) {
        final File photoFile = new File(entity.getImageUrl());
        Uri photoUri = Uri.fromFile(photoFile);
        SYSARO.getInstance().getRootActivity();
        Context context = SYSARO.getInstance().getRootActivity().getApplicationContext();
        GamingImageUploader uploader = new GamingImageUploader(context);
        try {
            uploader.uploadToMediaLibrary(
                    entity.getDesc(),
                    photoUri,
                    true,
                    new MediaUploadCallback(context, false));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a gaming upload's result to SYSARO with an empty payload: shareOnError when the
     * response has an error, shareSuccess otherwise.
     */
    class MediaUploadCallback implements GraphRequest.Callback {

        private static final String TAG = "MediaUploadCallback";

        private Context context;

        private boolean is_video;


        public MediaUploadCallback(
                Context context,
                boolean is_video) {
            this.is_video = is_video;
            this.context = context;
        }

        @Override
        public void onCompleted(GraphResponse response) {
            if (response.getError() != null) {
                Log.e(TAG, "Media Upload Failed: " + response.getError().toString());
                SYSARO.getInstance().getCallback().shareOnError("");

            } else {
                SYSARO.getInstance().getCallback().shareSuccess("");
            }
        }
    }

    /**
     * Adds the progress interface that the video uploader accepts; completion handling is
     * inherited unchanged.
     */
    class VideoUploadCallback extends MediaUploadCallback implements GraphRequest.OnProgressCallback {

        public VideoUploadCallback(Context context, boolean is_video) {
            super(context, is_video);
        }

        @Override
        public void onProgress(long current, long max) {
            // Rounds progress to a percentage: 25 of 200 gives 12.5, which rounds to 13. A max of
            // 0 makes the division NaN, and Math.round then returns 0.
            Math.round(((double) current / (double) max) * 100);
        }

    }
}
