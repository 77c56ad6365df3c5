/*
 * Shows a web page in its own activity. onCreate inflates a layout looked up by name and reads the
 * "URL" extra, then initView puts a new WebView into the "web_frame" container, loads that URL and
 * wires the close button. Link clicks load inside the same WebView, and the back key walks its
 * history before leaving the activity. When the SDK's root activity is in landscape on a notched
 * screen, an orientation listener moves the close button's right margin as the device rotates.
 * onDestroy takes the WebView out of the view tree, destroys it and stops the listener.
 */
package com.sysaro.msdk.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sysaro.msdk.SYSARO;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/*
 * 客服页面
 * */
public class CustomerWebActivity extends Activity {
    private final String URLKey = "URL";
    private WebView webView;
    private FrameLayout frameLayout;
    private Bundle bundle; // activity 传来的参数
    OrientationEventListener mOrientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved from name strings at runtime through SOCommonUtil,
        // so those strings must match the resource names exactly.
        setContentView(SOCommonUtil.getRes4Lay(this, "activity_customer_service_layout"));
        frameLayout = findViewById(SOCommonUtil.getRes4Id(this, "web_frame"));
        // getExtras returns null when the intent carries no extras, and initView reads the URL
        // from this bundle without a null check, so the caller must supply the "URL" extra.
        bundle = getIntent().getExtras();
        initView();
    }

    private void initView() {
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //js交互，启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可以加载网络图片
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("webview", "url" + ": " + url);
                view.loadUrl(url);
                return true;
            }
        });
        frameLayout.addView(webView);
        String url = bundle.getString(URLKey);
        webView.loadUrl(url);
        ImageButton closeButton = findViewById(SOCommonUtil.getRes4Id(this, "ft_customer_view_close_btn"));
        closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CustomerWebActivity.this.finish();
                    }
                });
        // isOffset is checked once, at creation, so the listener exists only if the root activity
        // was landscape on a notched screen at that moment.
        if (this.isOffset()) {
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The listener reports ORIENTATION_UNKNOWN when the device lies flat; no
                    // layout change is made then.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // 将接近 0/90/180/270 的角度归为对应方向
                    if (orientation > 350 || orientation < 10) {
                        orientation = 0;
                    } else if (orientation > 80 && orientation < 100) {
                        orientation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        orientation = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        orientation = 270;
                    }
                    // A reading of 90 gives the button a 50dp right margin and 270 resets it to 0;
                    // readings of 0 and 180 leave the margin as it was.
                    if (orientation == 90) {
                        CustomerWebActivity.this.setLayout(closeButton, 0, 50);
                    } else if (orientation == 270) {
                        CustomerWebActivity.this.setLayout(closeButton, 0, 0);
                    }
                }
            };
            // When the sensor cannot report orientation the listener stays off and the button
            // keeps the margin from its layout.
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

    /**
     * Width and height are copied from the current params. The left margin is applied in raw
     * pixels, while the right margin is converted from dp with dip2px, so 50 becomes 50dp in
     * pixels. The result replaces the params with new RelativeLayout params aligned to the
     * parent's right edge, so the button must sit in a RelativeLayout; rules from the old params
     * are not carried over.
     */
    public void setLayout(View backButton, int leftValue, int rightValue) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(backButton.getLayoutParams());
        Log.d("xy", margin.width + " " + margin.height);
        margin.setMargins(leftValue, 0, SODensityUtil.dip2px(CustomerWebActivity.this, rightValue), 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backButton.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back returns to the previous page; otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The check uses the SDK's root activity rather than this one: a notch and landscape
     * orientation there are both required.
     */
    public boolean isOffset() {
        Activity activity = SYSARO.getInstance().getRootActivity();
        if (!SOCommonUtil.hasNotchInScreen(activity)) {
            return false;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading a blank page and clearing history before the WebView is removed from its
            // frame and destroyed stops the page's content; destroy is called only after it has
            // left the view tree.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Disabling the listener stops sensor callbacks that would otherwise still reach the
        // finished activity's close button.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }
}
