package com.sysaro.msdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.eclipsesource.json.Json;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.BaseLoginCallBack;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.constant.Permission;
import com.sysaro.msdk.dotEvent.DotEvent;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.RoleEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.thirdSdk.apple.AppleLoginManager;
import com.sysaro.msdk.thirdSdk.fb.FBManager;
import com.sysaro.msdk.thirdSdk.googlePay.GoogleLoginManager;
import com.sysaro.msdk.thirdSdk.line.LineManager;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.LocalMgrUtils;
import com.sysaro.msdk.util.PermissionPageManagement;
import com.sysaro.msdk.util.SP;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.PostData;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.toast.SOToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds its whole screen in initView; the empty overrides near the end of the class are left as
 * no-ops.
 */
public class GameCenterActivity extends FTBaseActivity {
    /**
     * Values of the "code" field read by postMessage, each matched by one case there. No constant
     * exists for 6 or 7, so messages carrying those codes reach no case and are ignored.
     */
    public static final int TYPE_CLOSE=1 ;
    public static final int TYPE_REFRESH_ACCOUNT=2 ;//刷新用户信息
    public static final int TYPE_CHANGE_PASSWORD=3 ;//修改密码
    public static final int TYPE_SWITCH_ACCOUNT=4 ;//切换账号重新登录
    public static final int TYPE_GET_ACCOUNT=5 ;//请求获取用户数据
    public static final int TYPE_LOGOUT_ACCOUNT=8 ;//注销登录
    public static final int TYPE_GET_PERMISSION=9 ;//获取权限状态
    public static final int TYPE_OPEN_SYSTEM_SETTING=10 ;//打开系统设置界面
    public static final int TYPE_JUMP_EXTERNAL_BROWSER=11 ;//调起外部浏览器
    public static final int TYPE_REVOCATION_AGREEMENT=12 ;//撤销协议
    public static final int TYPE_REQUEST_THIRD_BIND=13 ;//绑定第三方
    public static final int TYPE_REQUEST_GUEST_BIND=14 ;//游客绑定邮箱号
    public static final int TYPE_REQUEST_THIRD_BIND_EMAIL=15 ;//绑定邮箱号
    public static final int TYPE_DELETE_GUEST_ACCOUNT=16 ;//删除游客
    public static final int TYPE_DEVICES_LOGOUT=17 ;//注销网页；
    public static final int TYPE_BACK_BTN_NOT_EFFECT=18 ;//按钮不执行事件；
    public static final int TYPE_FALL_CODE_START=19 ;//输入回落码
    public static final int TYPE_FALL_CODE_NOT_LOGIN=20 ;//输入回落码错误未登录
    public static final int TYPE_FALL_CODE_BIND_ACCOUNT=21 ;//输入回落码绑定账号

    /**
     * Container found by the layout's web_frame id. The BaseRelative, the main WebView and any
     * Apple bind WebView are all added to it as children.
     */
    private FrameLayout frameLayout;
    /**
     * Second WebView, created only for the Apple bind flow. Each Apple bind request rebuilds it,
     * and switchToMainWebView hides it again.
     */
    private WebView appleWebView;

    private static final String TAG = "GameCenterActivity";
    /**
     * Static, so the field is shared by every instance. It holds the view the page put into
     * full-screen mode; onHideCustomView removes that view from the window manager and clears the
     * field.
     */
    private static View fullScreenView;
    private WebView webView;
    /**
     * Launch extras kept from initView. createWebView reads "URL" from them again, so this must be
     * assigned before initWebView runs.
     */
    private Bundle bundle;
    /**
     * Bound to the main looper, so delayed callbacks posted just before finish() still run on the
     * UI thread after this activity has closed.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    private Gson gson = new Gson();
    private JsonParser parser = new JsonParser();
    /**
     * Empty BaseRelative that owns every Observer registered here; onDestroy uses it as the key
     * when unregistering them.
     */
    private BaseRelative mBaseRelative;
    /**
     * Created by the first createWebView call and reused for the Apple WebView, so both views
     * share the same pending file-chooser callbacks.
     */
    private CommunityChromeClient mCommunityChromeClient;
    /**
     * Set only when the launcher passes "fromActivity". The value "LoginActivity" makes the close
     * button reopen the multi-login screen.
     */
    private String fromActivity;
    /**
     * Last csrf_token received with a bind request, passed to the Naver or Kakao bind callback. It
     * starts empty rather than null.
     */
    public String mCsrfToken = "";

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is off unless setOnWindowFocusChanged turned it on; when on, the root game
        // activity is sent a focus-gained call each time this screen resumes.
        if ( isOnWindowFocusChanged() ) {
            SYSARO.getInstance().getRootActivity().onWindowFocusChanged(true);
        }
        // Reapplied on every resume, so the system UI flags are set again whenever the screen
        // comes back.
        hideVirtualButton();
    }

    /**
     * Applies the same system UI visibility value to both the root game window and this window. If
     * either window or decor view is missing it returns before changing anything, and any
     * exception is swallowed.
     */
    @Override
    protected void hideVirtualButton() {
        try{
            Window rootWindow = SYSARO.getInstance().getRootActivity().getWindow();
            if( rootWindow == null ) {
                return ;
            }
            View rootDecorView = rootWindow.getDecorView();
            if( rootDecorView == null ) {
                return ;
            }
            Window window = getWindow();
            if( window == null ) {
                return ;
            }
            View decorView = window.getDecorView();
            if( decorView == null ) {
                return;
            }
            decorView.setSystemUiVisibility(5894);
            rootDecorView.setSystemUiVisibility(5894);
        }catch ( Exception e ) {}
    }

    /**
     * Off by default; setOnWindowFocusChanged is the only writer and onResume the only reader.
     */
    boolean isOnWindowFocusChanged;
    public boolean isOnWindowFocusChanged() {
        return isOnWindowFocusChanged;
    }
    public void setOnWindowFocusChanged( boolean onWindowFocusChanged ) {
        isOnWindowFocusChanged = onWindowFocusChanged;
    }

    /**
     * One request object per third-party bind endpoint. Each is created by its init*Bind method,
     * and its observer handles the server reply.
     */
    PostData mFBBind;
    PostData mGoogleBind;
    PostData mAppleBind;
    PostData mLineBind;
    /**
     * The anonymous BaseRelative has empty callbacks and serves only as the view owner that
     * PostData and the observers take. It is added to frameLayout before any WebView, so the
     * WebViews draw above it.
     */
    void initBaseRelative() {
        mBaseRelative = new BaseRelative(this) {
            @Override
            public void initView() {

            }

            @Override
            public void initListener() {

            }

            @Override
            public void onClick(View v) {

            }

            @Override
            public void sendPost() {

            }

            @Override
            public void removeView() {

            }

        };
        mBaseRelative.init(GameCenterActivity.this, null, null, null);
        frameLayout.addView(mBaseRelative);
    }

    /**
     * Maps the launcher's orientation code: 1 gives sensor landscape, 3 follows the sensor, and 2
     * or any other value gives portrait. On API level 26 (Android O) it returns without requesting
     * any orientation.
     */
    public void setScreenOrientation( int screenOrientation ) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            return;
        }
        switch(screenOrientation){

            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏
                break;
            case 2:
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 3:
                //跟随传感器
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Enum mirroring the first six message codes. postMessage switches on the int constants, not
     * on this enum.
     */
    public enum WebSDKCode{
        CLOSE(1), REFRESH_ACCOUNT(2), CHANGE_PASSWORD(3), SWITCH_ACCOUNT(4),
        GET_ACCOUNT(5), LOGOUT_ACCOUNT(8);

        int value ;
        WebSDKCode( int value ) {
            this.value = value;
        }

        /**
         * Linear search over values(). Any value without a member, such as 6 or 9, returns null.
         */
        public static WebSDKCode getCode(int value) {
            for( WebSDKCode code : WebSDKCode.values() ) {
                if( code.value == value ) {
                    return code;
                }
            }
            return null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void triggerEvent( String name , String data){

        // A null or empty name returns before anything is posted.
        if(name==null||name.length()==0){
            return;
        }
        // evaluateJavascript must be called on the WebView's thread, so the script is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event type and its detail are literal in this script text.
                String eventunit = "javascript:window.dispatchEvent" +
                        "(new CustomEvent('aaa', { detail: { keyboardHeight: 20 } }))";

                webView.evaluateJavascript(eventunit,null);
            }
        });

    }

    @Override
    public void initView() {
        // Order matters here. The layout must be set before frameLayout is looked up, and the
        // bundle must be read before initWebView and createWebView use it. initBaseRelative must
        // run before the init*Bind methods, because each PostData and Observer takes
        // mBaseRelative.
        setContentView(SOCommonUtil.getRes4Lay(GameCenterActivity.this, "activity_community_layout"));
        frameLayout = findViewById(SOCommonUtil.getRes4Id(this,"web_frame")) ;
        // Portrait (2) unless the launcher passes an "orientation" extra.
        int mScreenOrientation = 2 ;

        bundle = getIntent().getExtras();
        if( bundle!= null && bundle.containsKey("orientation")) {
            mScreenOrientation = bundle.getInt("orientation");
        }
        if(bundle!=null&&bundle.containsKey("fromActivity")){
            fromActivity = bundle.getString("fromActivity");
        }
        setScreenOrientation(mScreenOrientation) ;
        initBaseRelative();
        initWebView();
        initFBBind();
        initGoogleBind();
        initAppleBind();
        initLineBind();
        initCloseObserver();
    }

    /**
     * The "URL" extra wins. Otherwise the hub's home route is used: with an "extra" extra such as
     * "a=1" the query becomes a=1&isNewAndroid=1, and without one it is only isNewAndroid=1.
     */
    public void initWebView() {

        String url = "";
        if( bundle != null && bundle.containsKey("URL")) {
            url = bundle.getString("URL");
        }
        // createWebView also adds the view to frameLayout, so it is not attached here.
        webView = createWebView();
        if(url == null || url.isEmpty()){
            if( bundle != null && bundle.containsKey("extra")){
                url = "https://account-hub.example#/home?" + bundle.getString("extra");
                url = url+"&isNewAndroid=1";
            }else{
                url = "https://account-hub.example#/home?isNewAndroid=1";
            }
        }
        webView.loadUrl(url);

        LinearLayout closeLayout = findViewById(SOCommonUtil.getRes4Id(this, "ft_customer_view_close_Layout"));

        // Registers the close listener on closeLayout through NoDoubleClickUtils. When the screen
        // was opened from the login screen, it waits 200 ms after finish() and then starts
        // LoginActivity from the root activity with the multi-login view. The Handler is created
        // inside onClick on the UI thread, so it posts to the main looper.
        NoDoubleClickUtils.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                if(fromActivity!=null&&fromActivity.equals("LoginActivity")){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SYSARO.getInstance().getRootActivity(), LoginActivity.class);
                            intent.putExtra("viewName", "MUTIL_LOGIN_VIEW");
                            intent.putExtra("content", "");
                            SYSARO.getInstance().getRootActivity().startActivity(intent);
                        }
                    }, 200);

                }
            }
        }, closeLayout);
    }

    /**
     * Builds a WebView with JavaScript and DOM storage on, file access and file-URL cross access
     * off, and mixed content blocked. It then installs the URL-intercepting client and the shared
     * chrome client, and adds the view to frameLayout. It runs once for the main page and once per
     * Apple bind. Each call captures the current launch URL as projectUrl, the origin that
     * isSameOrigin compares against.
     */
    public WebView createWebView(){
        WebView mWebView = new WebView(GameCenterActivity.this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        //跨域设置
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setBlockNetworkImage(false);


        // Reads the same launch URL as initWebView, but the fallback here is the hub root without
        // a route or query. Only its scheme, host and port matter to the origin checks.
        String url = "";
        if( bundle != null) {
            url = bundle.getString("URL");
        }
        if( url==null||url.isEmpty()) {
            url = "https://account-hub.example";
        }
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // Final copy, so the anonymous client and the chrome client can capture it.
        final String projectUrl = url;
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  js://webbridge?json=
                if ( url.contains("js://webbridge?") ){
                    url = url.replace("js://webbridge?","webbridge://");
                }
                AppConfigEntity appConfigEntity = FTUtil.getAppConfigEntity();
                // Apple URLs are handed to AppleLoginManager only when the app config lists Apple
                // as a login way. Returning true then consumes the load, even if dealWithApple
                // threw.
                if(appConfigEntity!=null&&appConfigEntity.getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE) != null ){

                    if(AppleLoginManager.getInstance().isStartHttps(url)) {
                        try {

                            AppleLoginManager.getInstance().dealWithApple(GameCenterActivity.this, url);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return true;
                    }

                }

                try {
                    // These schemes are opened through an ACTION_VIEW intent rather than in the
                    // WebView. If no app handles them, the exception is caught below and the load
                    // is still consumed.
                    if (url.startsWith("market://") || url.startsWith("vnd:youtube") || url.startsWith("tel:") || url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {

                        String[] split = url.split("://");
                        if (split.length > 0 && split[0].equals("webbridge")) {
                            // Bridge calls are honored only when the page now shown has the same
                            // scheme, host and port as projectUrl. From any other origin the
                            // request is consumed and nothing runs.
                            if (!isSameOrigin(view.getUrl(), projectUrl)) {
                                return true;
                            }
                            Map<String, String> data = new HashMap<>();
                            // Each pair is split on "=", and a trailing "/" or "?" on the value is
                            // stripped before URL-decoding. For example,
                            // json=%7B%22code%22%3A1%7D/ becomes key json with value {"code":1}. A
                            // value that is only "/" or "?" is dropped.
                            String[] params = split[1].split("&");

                            if (params.length > 0) {
                                for (int i = 0; i < params.length; i++) {
                                    String[] kv = params[i].split("=");
                                    char c = kv[1].charAt(kv[1].length() - 1);
                                    if (c != '/' && c != '?') {
                                        data.put(kv[0], URLDecoder.decode(kv[1]));
                                        continue;
                                    } else if (kv[1].length() > 1) {
                                        data.put(kv[0], URLDecoder.decode(kv[1].substring(0, kv[1].length() - 1)));
                                    }

                                }
                            } else {
                                return false;
                            }
                            // The action is handled first: refresh_window reloads projectUrl, and
                            // close finishes and logs a close event. A json value is still
                            // processed afterwards, so one URL can carry both.
                            String action = data.get("action");

                            if (action != null) {
                                switch (action) {
                                    case "refresh_window":
                                        view.loadUrl(projectUrl);
                                        break;
                                    case "close":
                                        finish();
                                        DotEventSend.customEvent(Json.object().set("event_id", "gamecenter_close").set("event_content", "gamecenter_close").toString());
                                        break;
                                }
                            }
                            String json = data.get("json");
                            if (json != null) {
                                // shouldOverrideUrlLoading runs on the UI thread, so postMessage
                                // starts there; exceptions it throws end in the catch below.
                                postMessage(json);
                                return true;
                            }
                            // With no json value, returning false lets the WebView try to load the
                            // webbridge URL itself.
                            return false;
                        } else {
                            // Ordinary links are loaded into this same WebView explicitly and then
                            // consumed by the return true below.
                            view.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards the newer error callback to the four-argument form, which does nothing
                // here.
                onReceivedError(view,error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the platform's default handling of SSL errors, which cancels the load.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
        // Only the first call creates the chrome client, so its projectUrl for permission checks
        // comes from the first WebView built.
        if (mCommunityChromeClient == null) {
            mCommunityChromeClient = new CommunityChromeClient(projectUrl);

        }
        mWebView.setWebChromeClient( mCommunityChromeClient );

        frameLayout.addView(mWebView);
        return mWebView;
    }

    /**
     * Chrome client shared by both WebViews. It decides page permission requests by origin, runs
     * an image picker for file inputs, and shows full-screen views through the window manager.
     * Between the picker launch and onActivityResult it holds at most one pending callback of each
     * file-chooser kind; a new request overwrites an unanswered one.
     */
    class CommunityChromeClient extends WebChromeClient {
        private ValueCallback<Uri> uploadFile;
        private ValueCallback<Uri[]> uploadFiles;
        /**
         * Request code that onActivityResult matches to tell the picker's result apart from other
         * results reaching this activity.
         */
        private final static int CHOOSE_REQUEST_CODE = 0x9001;
        private final String projectUrl;

        CommunityChromeClient(String projectUrl) {
            this.projectUrl = projectUrl;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Only the SDK's own page gets the device resources it asks for.
            if (isSameOrigin(request.getOrigin().toString(), projectUrl)) {
                // The origin is compared on scheme, host and port only, so a page at any path on
                // the SDK host receives every resource it lists.
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }

        /**
         * Single-file callback form. It stores the callback for onActivityResult and opens the
         * picker.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            uploadFile = filePathCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            uploadFile = filePathCallback;
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            uploadFile = filePathCallback;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            return true;
        }

        /**
         * Opens a system chooser limited to openable image content. The result arrives in the
         * activity's onActivityResult, which forwards it here.
         */
        private void openFileChooseProcess() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            GameCenterActivity.this.startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE);
        }

        /**
         * Answers whichever callback is pending. On RESULT_OK with this request code it passes the
         * intent's single Uri, or null when the intent is null. On RESULT_CANCELED it passes null
         * whatever the request code. Each callback is cleared after use, so it is answered at most
         * once.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == CHOOSE_REQUEST_CODE) {
                    if (null != uploadFile) {
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                        // The multi-file callback gets a one-element array, so one image per pick.
                        // With a null intent, that element is null.
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (null != uploadFile) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (null != uploadFiles) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Adds the full-screen view straight to the activity's window manager as an
            // application window, so it covers the activity. The static field records it so it can
            // be removed later.
            getWindowManager().addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION));
            fullScreen(view);
            fullScreenView = view;
        }

        @Override
        public void onHideCustomView() {
            // The null check makes repeated calls, including the one from onDestroy, remove the
            // view at most once.
            if (fullScreenView != null) {
                getWindowManager().removeView(fullScreenView);
                fullScreenView = null;
            }
        }

        /**
         * Combines flags that dim and hide the status and navigation bars while keeping the layout
         * stable. They are applied to the custom view only.
         */
        private void fullScreen(View view) {
            int systemUiVisibility = 0;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            view.setSystemUiVisibility(systemUiVisibility);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Parses the bridge json, returns if it has no "code", and dispatches on that integer. Parse
     * errors propagate to the caller; when called from the WebView client they end in its catch
     * block.
     */
    public void postMessage(String message) {
        JsonObject messageJson = parser.parse(message).getAsJsonObject();

        if (!messageJson.has("code")) {
            return;
        }
        switch (messageJson.get("code").getAsInt()) {
            case TYPE_CLOSE:
                // Runs on the UI thread and logs the close event before finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DotEventSend.customEvent(Json.object().set("event_id", "gamecenter_close").set("event_content", "gamecenter_close").toString());
                        finish();
                    }
                });
                break;
            // Builds the new user from the page's data but keeps the current sign, login way,
            // channel and timestamp, and marks it first. The stored entry is then replaced:
            // removed from the saved list, set as current, saved again, and reported to the game
            // through refreshAccountCallBack.
            case TYPE_REFRESH_ACCOUNT: {
                JsonObject data = messageJson.getAsJsonObject("data");
                UserEntity refreshedEntity = gson.fromJson(data, UserEntity.class);
                UserEntity currentEntity = FTUtil.getUserEntity();
                String sign = FTUtil.getUserEntity().getSign();
                String loginWay = FTUtil.getUserEntity().getLoginWay();
                refreshedEntity.setSign(sign);
                refreshedEntity.setLoginWay(loginWay);
                refreshedEntity.setChannel(currentEntity.getChannel());
                refreshedEntity.setTimestamp(FTUtil.getUserEntity().getTimestamp());
                refreshedEntity.setFirst(true);
                // Removal uses the entity that is still current, before setUserEntity swaps in the
                // refreshed one.
                FTUtil.removeUserFromList(currentEntity,false);
                FTUtil.setUserEntity(refreshedEntity);
                FTUtil.saveUserEntityList(SYSARO.getInstance().getRootActivity(), refreshedEntity);
                SYSARO.getInstance().refreshAccountCallBack(FTUtil.getUserEntity());
                break;
            }
            case TYPE_CHANGE_PASSWORD:
                // Only the access token changes; the same stored entity object is updated and
                // saved. A missing data or access_token field is caught and logged.
                try {
                    String newToken = messageJson.get("data").getAsJsonObject().get("access_token").getAsString();
                    UserEntity userEntity = FTUtil.getUserEntity();
                    userEntity.setAccessToken(newToken);
                    FTUtil.saveUserEntityList(SYSARO.getInstance().getRootActivity(), userEntity);
                    SYSARO.getInstance().refreshAccountCallBack(FTUtil.getUserEntity());
                } catch (Exception e) {
                    Log.e("TYPE_CHANGE_PASSWORD",e.toString());
                }
                break;
            case TYPE_SWITCH_ACCOUNT:
                // Finishes first. One second later, through a Handler created on the UI thread, it
                // calls switchGame and logs the switch-account event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SYSARO.getInstance().switchGame();
                                DotEventSend.customEvent(Json.object().set("event_id","gamecenter_switch_account").set("event_content","gamecenter_switch_account").toString());

                            }
                        }, 1000);
                    }
                });
                break;
            case TYPE_LOGOUT_ACCOUNT:
                finish();
                // One second after finishing, it calls recordFailAccount with 1, shows the logout
                // toast on the root activity, and kicks the game back with reason "logout".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FTUtil.recordFailAccount(1);
                        SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), SOCommonUtil.getRes4Str(SYSARO.getInstance().getRootActivity(), "ft_apply_logout"));
                        SYSARO.getInstance().kickOutGameCallBack("logout");
                    }
                }, 1000);
                break;
            case TYPE_GET_ACCOUNT:
                // Assembles the account view for the page: user fields, app and SDK identifiers,
                // language, channel, the login ways list, and role data (empty strings when there
                // is no role). login_type is the email type for passport accounts, the guest type
                // when isGuest is 1, and otherwise the stored type. The page receives the result
                // as the argument of window.getAccount; any exception is logged as an
                // open_gamecenter_error event instead.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserEntity userEntity = FTUtil.getUserEntity();
                            Map<String, Object> params = new HashMap<>();
                            params.put("username", userEntity.getUsername());
                            params.put("access_token", userEntity.getAccessToken());
                            params.put("phone", userEntity.getPhone());
                            params.put("timestamp", userEntity.getTimestamp());
                            params.put("open_id", userEntity.getOpenId());
                            params.put("has_real_auth", userEntity.getHasRealAuth());
                            params.put("kid", FTUtil.getKid(SYSARO.getInstance().getRootActivity()));
                            params.put("email", userEntity.getEmail());
                            params.put("nickname", userEntity.getNickname());
                            params.put("real_name", userEntity.getRealName());
                            params.put("is_official", userEntity.getIsOfficial());
                            params.put("sign", userEntity.getSign());
                            params.put("identity_no", userEntity.getIdentityNo());
                            params.put("register", userEntity.getRegister());
                            params.put("app_id", FTUtil.getAppId());
                            params.put("isClient", "1");
                            params.put("lang", LocalMgrUtils.getCurrentLang());
                            params.put("app_name", FTUtil.getAppConfigEntity().nickname);
                            params.put("channel", FTUtil.getChannel(GameCenterActivity.this));

                            params.put("device", "Android");
                            params.put("has_set_username", userEntity.getHasSetUsername());

                            if (FTUtil.isPassPortAccountLogin(userEntity)) {
                                params.put("login_type", AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLoginType());
                            } else if (userEntity.getIsGuest() == 1) {
                                params.put("login_type", AppConfigEntity.LoginWayType.LOGIN_GUEST.getLoginType());
                            } else {
                                params.put("login_type", userEntity.getLoginType());
                            }
                            params.put("is_guest", userEntity.getIsGuest());
                            params.put("sdk_no", SYSARO.getInstance().getSysaRoVersion());
                            params.put("sdk", SYSARO.getInstance().getSysaRoVersionName());
                            params.put("permissionFlag", 1);
                            params.put("login_ways", getLoginTypeList());
                            RoleEntity role = userEntity.getRoleEntity();
                            if ( role != null ) {
                                params.put("uid", role.getRoleid());
                                params.put("role_name", role.getRolename());
                                params.put("server", role.getServername());
                                params.put("server_id", role.getServerid());
                            } else {
                                params.put("uid", "");
                                params.put("role_name", "");
                                params.put("server", "");
                                params.put("server_id", "");
                            }
                            // web_config goes into params before its agreement version is
                            // replaced. The later edit still appears in the output, because the
                            // same JsonObject is serialized at the end.
                            JsonObject webConfig = parser.parse(FTUtil.getAppConfigEntity().webConfig).getAsJsonObject();
                            params.put("web_config", webConfig);

                            webConfig.remove("agreement_user_version");
                            webConfig.addProperty("agreement_user_version",String.valueOf(FTUtil.getZoneAgreeVersion()));

                            // gson turns the map into a JSON object literal, which becomes the
                            // JavaScript argument as it stands.
                            webView.evaluateJavascript("javascript:window.getAccount(" + gson.toJson(params) + ")", null);
                        }catch(Exception e){
                            DotEventSend.customEvent(Json.object().set("event_id", "open_gamecenter_error").set("event_content", e.getMessage()).toString());
                        }
                    }
                });
                break;
            case TYPE_GET_PERMISSION:
                // The permission list is built on the calling thread; only the script call moves
                // to the UI thread.
                String finalJson = getPermissionJson();
                Log.i(TAG, "postMessage: " + finalJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:window.getPermission(" + finalJson + ")", null);
                    }
                });
                break;
            case TYPE_OPEN_SYSTEM_SETTING:
                PermissionPageManagement.goToSetting(this);
                break;
            case TYPE_JUMP_EXTERNAL_BROWSER:
                // data must be a plain string holding the URL to open outside the app.
                jumpExternalBrowser(messageJson.get("data").getAsString());
                break;

            case TYPE_REVOCATION_AGREEMENT:
                // Clears the saved agreement version, closes, and one second later tells the game
                // the user refused the agreement.
                FTUtil.removeAgreementPrivacyVersion(this);
                finish();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSARO.getInstance().getCallback().userAgreementRefused();
                    }
                }, 1000);
                break;
            case TYPE_REQUEST_THIRD_BIND:
                // Offline, it stops with a network tip; otherwise it starts the bind named by
                // data.loginType.
                if( !FTUtil.isNetworkAvailableToTips(this, "ft_tip_reset_network")){
                    return;
                }
                bindThirdRequest(messageJson.getAsJsonObject("data"));
                break;
            case TYPE_REQUEST_GUEST_BIND:
                //邮箱绑定游客账号
                SP.putBoolean(SYSARO.getInstance().getRootActivity(), "kwd_info", "ft_guest_is_first", true);
                JsonObject guestData = messageJson.getAsJsonObject("data");
                UserEntity guestEntity = gson.fromJson(guestData, UserEntity.class);
                guestEntity.setLoginWay(AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLogWay());
                UserEntity guestServerEntity = FTUtil.getUserEntity();
                RoleEntity guestRole = guestServerEntity.getRoleEntity();
                guestEntity.setSign(guestServerEntity.getSign());
                guestEntity.setChannel(String.valueOf(AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLoginType()));
                guestEntity.setIsOfficial(1);
                guestEntity.setIsGuest(0);
                guestEntity.setFirst(true);
                guestEntity.setRoleEntity(guestRole);
                FTUtil.removeUserFromList(guestServerEntity,false);
                FTUtil.saveUserEntityList(this, guestEntity);
                FTUtil.setUserEntity(guestEntity);

                SYSARO.getInstance().bindAccountCallBack(guestEntity);
                break;
            case TYPE_REQUEST_THIRD_BIND_EMAIL:
                // Same replacement as the guest bind, but the login way and channel stay those of
                // the current user. The sign and role are also kept.
                UserEntity userEntity = FTUtil.getUserEntity();
                RoleEntity role = userEntity.getRoleEntity();
                JsonObject boundData = messageJson.getAsJsonObject("data");
                UserEntity boundEntity = gson.fromJson(boundData, UserEntity.class);
                boundEntity.setLoginWay(userEntity.getLoginWay());
                boundEntity.setSign(userEntity.getSign());
                boundEntity.setChannel(userEntity.getChannel());
                boundEntity.setIsOfficial(1);
                boundEntity.setIsGuest(0);
                boundEntity.setRoleEntity(role);

                FTUtil.removeUserFromList(userEntity,false);
                FTUtil.saveUserEntityList(this, boundEntity);
                boundEntity.setFirst(true);
                FTUtil.setUserEntity(boundEntity);
                SYSARO.getInstance().bindAccountCallBack(boundEntity);
                break;
            case TYPE_DELETE_GUEST_ACCOUNT:
                // Clears the current user and removes it from the saved list with the flag true.
                // It then shows the deletion toast on the root activity and, after 500 ms, calls
                // switchGame.
                SP.putBoolean(SYSARO.getInstance().getRootActivity(), "kwd_info", "ft_guest_is_first", true);
                finish();
                UserEntity user = FTUtil.getUserEntity();
                FTUtil.setUserEntity(null);
                FTUtil.removeUserFromList(user,true);
                Activity rootActivity = SYSARO.getInstance().getRootActivity();
                SOToastUtil.toastShow(rootActivity, SOCommonUtil.S(rootActivity, "ft_guest_delete_success"));
                finish();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSARO.getInstance().switchGame();
                    }
                },500);
                break;
            case TYPE_DEVICES_LOGOUT:
                // Calls recordFailAccount with 2, closes, and after one second calls switchGame.
                FTUtil.getUserEntity();
                FTUtil.recordFailAccount(2);
                finish();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSARO.getInstance().switchGame();
                    }
                },1000);

                break;
            case TYPE_BACK_BTN_NOT_EFFECT:
                // After this message, the close button's listener does nothing, so the button no
                // longer finishes the activity for the rest of its life.
                LinearLayout closeLayout = findViewById(SOCommonUtil.getRes4Id(this, "ft_customer_view_close_Layout"));
                closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case TYPE_FALL_CODE_START:
                // Sends the page a preamble through window.getPreamble. It holds the current
                // access token (empty when there is no user), app, device and SDK identifiers, and
                // the parsed web config.
                UserEntity currentEntity = FTUtil.getUserEntity();
                String access_token = "";
                if(currentEntity!=null){
                    access_token = currentEntity.getAccessToken();
                }

                com.eclipsesource.json.JsonObject preambleParams = Json.object();
                preambleParams.set( "lang" , LocalMgrUtils.getCurrentLang()) ;
                preambleParams.set("access_token",access_token);
                preambleParams.set("app_id",FTUtil.getAppId());
                preambleParams.set("kid",FTUtil.getKid(GameCenterActivity.this));
                preambleParams.set("device","Android");
                preambleParams.set("sdk_no",SYSARO.getInstance().getSysaRoVersion());
                preambleParams.set("sdk",SYSARO.getInstance().getSysaRoVersionName());
                preambleParams.set("web_config", Json.parse(FTUtil.getAppConfigEntity().webConfig).asObject());
                webView.evaluateJavascript("javascript:window.getPreamble(" + preambleParams.toString() + ")", null);
                break;
            case TYPE_FALL_CODE_NOT_LOGIN:
                // Asks the server for a user by this device's UDID, using the common request
                // parameters. HTTP and code errors are only logged, and the page gets no reply.
                com.eclipsesource.json.JsonObject commonParams = FTUtil.getCommonParams( GameCenterActivity.this );
                commonParams.set("udid",FTUtil.getDeviceEntity().getOpenUDID(GameCenterActivity.this));

                SORequestParams requestParams = new SORequestParams(URLConf.AccountURL.USER_GET_USER_BY_UDID,commonParams);
                SOHttpConnection.post(SYSARO.getInstance().getRootActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String mResult) {

                        com.eclipsesource.json.JsonObject resultObject = Json.parse(mResult).asObject();

                        int errcode =  resultObject.getInt("errcode", -1);
                        Json.object().set("errcode",errcode);
                        String msg = resultObject.getString("errmsg", "");
                        // errcode defaults to -1 when absent, so a reply without it also takes
                        // this branch: the player is sent to the login screen with the server
                        // message.
                        if( errcode!=0){
                            SYSARO.getInstance().switchLogin(SYSARO.getInstance().getRootActivity());
                            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(),msg);
                        }else {
                            com.eclipsesource.json.JsonObject dataJson = resultObject.get("data").asObject();
                            String csrfToken = dataJson.getString("csrf_token","");
                            // A non-empty csrf_token only shows a toast. Without one, the returned
                            // user_entity becomes a guest user with the localized guest name.
                            if(!csrfToken.isEmpty()){
                                SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(),"清先激活账号");
                            }else {
                                com.eclipsesource.json.JsonObject userJson = dataJson.get("user_entity").asObject();
                                userJson.set("loginWay", AppConfigEntity.LoginWayType.LOGIN_GUEST.getLogWay());
                                userJson.set("username", SOCommonUtil.getRes4StrChar(GameCenterActivity.this, "ft_guest_login"));
                                UserEntity guestUser = JSON.parseObject(userJson.toString(), UserEntity.class);
                                // A register flag of 1 logs a guest registration; any other value
                                // logs a guest login.
                                if (guestUser.getRegister() == 1) {
                                    DotEventSend.customEvent(DotEvent.REGISTER_GUEST);
                                } else {
                                    DotEventSend.customEvent(DotEvent.LOGIN_GUEST);
                                }
                                FTUtil.saveUserEntityList(GameCenterActivity.this, guestUser);
                                com.eclipsesource.json.JsonObject tokenJson = Json.object();
                                tokenJson.set("access_token", guestUser.getAccessToken());

                                // Only the token reaches the page. The guest user is saved to the
                                // list here but is not set as the current user.
                                GameCenterActivity.this.webView.evaluateJavascript("javascript:window.getToken(" + tokenJson.toString() + ")", null);

                            }

                        }

                    }

                    @Override
                    public void onHttpError(Throwable throwable, boolean b) {
                        Log.i("GameCenterActivity", "upload role info to server http error....");
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        Log.i("GameCenterActivity", "upload role info to server code error....");
                    }

                    @Override
                    public void onFinished() {
                    }
                });

                break;
            case TYPE_FALL_CODE_BIND_ACCOUNT:
                // open_id, timestamp and sign are all read before the stored user is touched, so a
                // missing field throws with nothing changed. Otherwise the current user is removed
                // from the list, updated in place, made current and saved. After 200 ms the game
                // gets fillCodeBindSuccess.
                JsonObject accountData = messageJson.getAsJsonObject("data");

                String open_id = accountData.get("open_id").getAsString();
                String timestamp = accountData.get("timestamp").getAsString();
                String sign = accountData.get("sign").getAsString();
                UserEntity currentUser = FTUtil.getUserEntity();
                FTUtil.removeUserFromList(currentUser,true);
                currentUser.setOpenId(open_id);
                currentUser.setTimestamp(timestamp);
                currentUser.setSign(sign);
                FTUtil.setUserEntity(currentUser);
                FTUtil.saveUserEntityList(GameCenterActivity.this,currentUser);
                finish();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSARO.getInstance().getCallback().fillCodeBindSuccess();
                    }
                },200);

                break;
        }
    }

    /**
     * Dispatches a bind by data.loginType. Google, Facebook and LINE hand off to their managers;
     * their activity results reach onActivityResult here. Apple hides the main page and opens the
     * Apple login URL in a fresh WebView, where createWebView's URL interception routes the
     * callback. Naver and Kakao go to a registered BaseLoginCallBack, along with the csrf token. A
     * loginType that matches none of these does nothing.
     */
    public void bindThirdRequest(JsonObject bindData) {
        int loginType = bindData.get("loginType").getAsInt();
        // A request without csrf_token leaves the previous value in place.
        if( bindData.has("csrf_token")) {
            mCsrfToken = bindData.get("csrf_token").getAsString();
        }
        if(loginType==AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLoginType()){
            GoogleLoginManager.getInstance().userGoogleBind(GameCenterActivity.this);

        }else if(loginType==AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLoginType()){
            webView.setVisibility(View.INVISIBLE);
            // Any earlier Apple WebView is removed and destroyed first, so at most one exists.
            if (appleWebView != null) {
                frameLayout.removeView(appleWebView);
                appleWebView.destroy();
            }
            appleWebView = createWebView();
            AppleLoginManager.getInstance().setAppleType(AppleLoginManager.AppleType.Bind);
            appleWebView.loadUrl(AppleLoginManager.getInstance().getLoginUrl());
        }else if(loginType==AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLoginType()){
            FBManager.getInstance().userFacebookBind(GameCenterActivity.this);
        }else if(loginType==AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLoginType()){
            LineManager.getInstance().lineBind(GameCenterActivity.this,webView);
        }else if(loginType==AppConfigEntity.LoginWayType.LOGIN_WAY_NAVER.getLoginType()
                ||loginType==AppConfigEntity.LoginWayType.LOGIN_WAY_KAKAO.getLoginType()){
            AppConfigEntity.LoginWayType wayType = AppConfigEntity.LoginWayType.getLogWayType(loginType);
            BaseLoginCallBack callBack = SYSARO.getInstance().getBaseLoginCallBack(wayType);
            if( callBack != null ) {
                com.eclipsesource.json.JsonObject bindParams=Json.object();
                if ( mCsrfToken != null ){
                    bindParams.set("csrf_token",mCsrfToken);
                }
                callBack.bindLogin(GameCenterActivity.this,bindParams);
            }
        }
    }
    /**
     * Converts each configured login way into a map holding its id and its numeric login type,
     * both as strings. Ways whose type LoginWayType does not recognize are skipped, so the list
     * can be shorter than the config.
     */
    public List<Map<String,String>> getLoginTypeList() {
        List<Map<String,String>> loginTypeList = new ArrayList<>();
        AppConfigEntity configEntity = FTUtil.getAppConfigEntity() ;
        List< Way > ways = configEntity.getLoginWays();
        Map<String, String> loginTypeMap ;
        for( Way way : ways ) {
            AppConfigEntity.LoginWayType type = AppConfigEntity.LoginWayType.getLogWayType(way.getType());
            if ( type == null ) {
                continue;
            }
            loginTypeMap = new HashMap<>() ;
            loginTypeMap.put( "login_way_id" , way.getId() ) ;
            loginTypeMap.put( "loginType" , String.valueOf( type.getLoginType() ) );
            loginTypeList.add( loginTypeMap );
        }
        return loginTypeList;
    }

    /**
     * Reports each entry of the permission map as {type, status}: status 3 when
     * checkSelfPermission grants it and 2 otherwise. It then appends a fixed entry of type 10 with
     * status 3. Entries follow the HashMap's key iteration order.
     */
    private String getPermissionJson() {
        JsonArray jsonArray = new JsonArray();
        HashMap<Integer, String> permissionMap = Permission.getPermissionMap();

        for (Integer key : permissionMap.keySet()) {
            String value = permissionMap.get(key);
            int status = 3;
            if (checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                status = 2;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("type", key);
            jsonObject.addProperty("status", status);
            jsonArray.add(jsonObject);
        }

        int status = 3;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 10);
        jsonObject.addProperty("status", status);
        jsonArray.add(jsonObject);

        return jsonArray.toString();
    }

    private static boolean isSameOrigin(String pageUrl, String baseUrl) {
        if (pageUrl == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(baseUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    private void jumpExternalBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // If no app can handle the URL, startActivity throws. On the bridge path that ends in
        // shouldOverrideUrlLoading's catch.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * This override and the ones after it, up to initExecute, do nothing or return null here.
     */
    @Override
    public void onClick(View v){
    }

    @Override
    public RelativeLayout getParentRelative() {
        return null;
    }

    @Override
    public com.eclipsesource.json.JsonObject getViewJson() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initExecute() {
    }

    /**
     * Creates the Google bind request and registers an observer on its receive signal. A non-zero
     * or missing errcode only shows the server message. On success, the reply gets loginType set,
     * and the nickname comes from the request parameters that were sent. The current user is then
     * rewritten by updateUserInfo, and the page is told through window.bindScuess with the reply.
     */
    public void initGoogleBind() {
        mGoogleBind = new PostData( this , mBaseRelative, URLConf.AccountURL.USER_GOOGLE_BIND);
        ObserverManager.getInstance().RegisterObserver( mGoogleBind.getmReceiveOb(), new Observer( mBaseRelative ) {
            @Override
            public void Invoke(Signal signal) {
                com.eclipsesource.json.JsonObject result = signal.GetBody();
                int code = result.getInt("errcode", -1);
                if (code !=0) {
                    String errmsg = result.getString("errmsg", "");
                    SOToastUtil.toastShow( GameCenterActivity.this ,errmsg);
                    return;
                }
                result.set("loginType", AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLoginType() );
                com.eclipsesource.json.JsonObject params = mGoogleBind.getSoRequestParams().getmParams();
                String nickname = params.getString("nickname","");
                UserEntity userEntity = FTUtil.getUserEntity();
                updateUserInfo( AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE, nickname, userEntity );
                webView.evaluateJavascript("javascript:window.bindScuess(" + result.toString() + ")", null);
            }
        } );
    }

    /**
     * Same flow as the Google bind. Here the nickname is also set on the user before
     * updateUserInfo, which sets it again.
     */
    public void initFBBind() {
        mFBBind = new PostData( this, mBaseRelative , URLConf.AccountURL.USER_FACEBOOK_BIND,true );
        ObserverManager.getInstance().RegisterObserver( mFBBind.getmReceiveOb(), new Observer( mBaseRelative ) {
            @Override
            public void Invoke(Signal signal) {
                com.eclipsesource.json.JsonObject result = signal.GetBody();
                int code = result.getInt("errcode", -1);
                if (code !=0) {
                    String errmsg = result.getString("errmsg", "");
                    SOToastUtil.toastShow( GameCenterActivity.this ,errmsg);
                    return;
                }
                result.set("loginType", AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLoginType() );

                com.eclipsesource.json.JsonObject params = mFBBind.getSoRequestParams().getmParams();
                String nickname = params.getString("nickname","");
                UserEntity userEntity = FTUtil.getUserEntity();
                userEntity.setNickname(nickname);
                updateUserInfo( AppConfigEntity.LoginWayType.LOGIN_WAY_FB, nickname, userEntity );
                webView.evaluateJavascript("javascript:window.bindScuess(" + result.toString() + ")", null);
            }
        } );
    }

    /**
     * On any reply, it first swaps back to the main WebView. On success, the token and nonce from
     * the sent parameters are stored on the user with an expiry 24 hours ahead. The nickname falls
     * back to the reply's data.nickname. The page receives the sent request parameters with
     * loginType added, not the reply.
     */
    public void initAppleBind() {
        mAppleBind = new PostData( this, mBaseRelative , URLConf.AccountURL.USER_APPLE_BIND,true );
        ObserverManager.getInstance().RegisterObserver( mAppleBind.getmReceiveOb(), new Observer( mBaseRelative ) {
            @Override
            public void Invoke(Signal signal) {
                com.eclipsesource.json.JsonObject params = mAppleBind.getSoRequestParams().getmParams();
                com.eclipsesource.json.JsonObject result = signal.GetBody();
                int code = result.getInt("errcode", -1);
                if (code !=0) {
                    String errmsg = result.getString("errmsg", "");
                    SOToastUtil.toastShow( GameCenterActivity.this ,errmsg);
                    switchToMainWebView();
                    return;
                }
                switchToMainWebView();
                // Read only after the errcode check, so only successful replies must carry a data
                // object.
                com.eclipsesource.json.JsonObject json = result.get("data").asObject();

                String idToken = params.getString("token","");
                String nonce = params.getString("nonce","");

                String nickname = params.getString("nickname","");
                if(TextUtils.isEmpty( nickname )) {
                    nickname = json.getString("nickname","");
                }

                long currentTimeMillis = System.currentTimeMillis();

                // Seconds since the epoch plus 86400. For example, 1,700,000,000,000 ms gives
                // "1700086400".
                String tokenExpirationTime=String.valueOf(currentTimeMillis/1000+24*60*60);


                com.eclipsesource.json.JsonObject params2 = mAppleBind.getSoRequestParams().getmParams();
                params2.set("loginType", AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLoginType() );
                UserEntity userEntity = FTUtil.getUserEntity();
                userEntity.setNonce(nonce);
                userEntity.setIdToken(idToken);
                userEntity.setTokenExpirationTime(tokenExpirationTime);
                updateUserInfo( AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE, nickname, userEntity );
                webView.evaluateJavascript("javascript:window.bindScuess(" + params2.toString()+ ")", null);
            }
        } );
    }

    /**
     * Shows the main page and hides the Apple WebView. Its only callers are in the Apple bind
     * observer, after bindThirdRequest has created appleWebView.
     */
    public void switchToMainWebView(){

        webView.setVisibility(View.VISIBLE);
        appleWebView.setVisibility(View.INVISIBLE);
    }

    /**
     * Same flow as the Google bind, for the LINE endpoint.
     */
    public void initLineBind() {
        mLineBind = new PostData( this, mBaseRelative , URLConf.AccountURL.USER_LINE_BIND);
        ObserverManager.getInstance().RegisterObserver( mLineBind.getmReceiveOb(), new Observer( mBaseRelative ) {
            @Override
            public void Invoke(Signal signal) {
                com.eclipsesource.json.JsonObject result = signal.GetBody();
                int code = result.getInt("errcode", -1);
                if (code !=0) {
                    String errmsg = result.getString("errmsg", "");
                    SOToastUtil.toastShow( GameCenterActivity.this ,errmsg);
                    return;
                }
                result.set("loginType", AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLoginType() );

                com.eclipsesource.json.JsonObject params = mLineBind.getSoRequestParams().getmParams();
                String nickname = params.getString("nickname","");
                UserEntity userEntity = FTUtil.getUserEntity();
                updateUserInfo( AppConfigEntity.LoginWayType.LOGIN_WAY_LINE, nickname, userEntity );
                webView.evaluateJavascript("javascript:window.bindScuess(" + result.toString() + ")", null);
            }
        } );
    }

    public void initCloseObserver() {

        // Any signal on CLOSE_GAME_CENTER_VIEW finishes this activity; onDestroy unregisters the
        // observer.
        ObserverManager.getInstance().RegisterObserver( "CLOSE_GAME_CENTER_VIEW", new Observer( mBaseRelative ) {
            @Override
            public void Invoke(Signal signal) {
                finish();
            }
        } );
    }

    /**
     * Applies a completed bind to the stored user. A guest (isGuest 1) takes the bound way's login
     * way and channel, and the guest-first preference is set. Every user gets the new nickname and
     * guest flag 0. The current stored user's role is carried over; the old record is removed
     * before the updated one is made current, marked first and saved.
     */
    public void updateUserInfo( AppConfigEntity.LoginWayType wayType ,String nickname, UserEntity userEntity) {
        if (userEntity.getIsGuest() == 1) {
            SP.putBoolean(SYSARO.getInstance().getRootActivity(), "kwd_info",
                    "ft_guest_is_first", true);
            userEntity.setLoginWay(wayType.getLogWay());
            userEntity.setChannel( String.valueOf( wayType.getLoginType() ));
        }
        userEntity.setNickname(nickname);
        userEntity.setIsGuest(0);

        // The role is fetched before removeUserFromList runs, and it is reattached only when not
        // null.
        RoleEntity role = FTUtil.getUserEntity().getRoleEntity();

        FTUtil.removeUserFromList(FTUtil.getUserEntity());
        if( role != null ){
            userEntity.setRoleEntity(role);
        }
        FTUtil.setUserEntity(userEntity);
        userEntity.setFirst(true);
        FTUtil.saveUserEntityList(this, userEntity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // The chrome client sees every result first, for the file picker. The result then goes to
        // each login SDK enabled in the app config: Facebook, Google and LINE.
        mCommunityChromeClient.onActivityResult( requestCode, resultCode, data );
        if ( FTUtil.getAppConfigEntity().isSupportFB() ) {
            FBManager.getInstance().onActivityResult( requestCode, resultCode, data);
        }
        if ( FTUtil.getAppConfigEntity().isSupportGoogle() ) {
            GoogleLoginManager.getInstance().onActivityResult( requestCode, resultCode, data);
        }
        if ( FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE) != null ) {
            LineManager.getInstance().onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Any full-screen view is removed from the window manager before the activity is torn
        // down.
        if (mCommunityChromeClient != null) {
            mCommunityChromeClient.onHideCustomView();
        }
        super.onDestroy();
        // Observers owned by mBaseRelative are unregistered under each name, and each bind's own
        // post observer is unregistered through its PostData.
        ObserverManager.getInstance().UnRegisterObserver( URLConf.AccountURL.USER_GOOGLE_LOGIN.getRequestObserverName(), mBaseRelative );
        ObserverManager.getInstance().UnRegisterObserver( URLConf.AccountURL.USER_FACEBOOK_LOGIN.getRequestObserverName(), mBaseRelative );
        ObserverManager.getInstance().UnRegisterObserver( URLConf.AccountURL.USER_APPLE_BIND.getRequestObserverName(), mBaseRelative );
        ObserverManager.getInstance().UnRegisterObserver( URLConf.AccountURL.USER_LINE_LOGIN.getRequestObserverName(), mBaseRelative );
        ObserverManager.getInstance().UnRegisterObserver( "CLOSE_GAME_CENTER_VIEW", mBaseRelative );
        mFBBind.unRegisterPostObserver();
        mAppleBind.unRegisterPostObserver();
        mGoogleBind.unRegisterPostObserver();
        mLineBind.unRegisterPostObserver();

        if (webView != null) {
            // Blank content replaces the page before the view is detached from its parent and
            // destroyed; the Apple WebView below gets the same sequence.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if(appleWebView!=null){
            appleWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            appleWebView.setTag(null);
            appleWebView.clearHistory();
            ((ViewGroup) appleWebView.getParent()).removeView(appleWebView);
            appleWebView.destroy();
            appleWebView = null;
        }
    }
}
