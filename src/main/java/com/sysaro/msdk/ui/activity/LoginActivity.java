/*
 * Hosts the SDK's login, registration, binding, agreement and age-check screens in one activity by
 * putting the layouts listed in ViewKeys into a single root container. initView reads the
 * launching Intent's "viewName" and optional JSON "content", and stores the bind mode and pay data
 * before the first screen is built. Back presses move to the current screen's recorded previous
 * screen and close the activity when there is none. removeActivity also clears the views and the
 * captcha set up in initData. Activity results go to the Facebook, Google and LINE managers that
 * the app configuration turns on.
 */
package com.sysaro.msdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.thirdSdk.fb.FBManager;
import com.sysaro.msdk.thirdSdk.googlePay.GoogleLoginManager;
import com.sysaro.msdk.thirdSdk.line.LineManager;
import com.sysaro.msdk.thirdSdk.yidun.YiDunSDK;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;

public class LoginActivity extends FTBaseActivity {

    /**
     * Raw JSON from the "content" extra, held only while initView runs and set back to null
     * afterwards.
     */
    private String mContent;
    /**
     * Derived from mWhereBind in setForceBindAccount and never set on its own, so the two always
     * agree.
     */
    private boolean isForceBindAccount = false;
    private WHERE_BIND mWhereBind = WHERE_BIND.NO_BINDING;
    private JsonObject mPayData;
    private RelativeLayout parentRelative;
    /**
     * When set, each onResume re-sends a focus-gained event to the SDK root activity.
     */
    boolean isOnWindowFocusChanged;

    public boolean isOnWindowFocusChanged() {
        return isOnWindowFocusChanged;
    }

    public void setOnWindowFocusChanged(boolean onWindowFocusChanged) {
        isOnWindowFocusChanged = onWindowFocusChanged;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root activity sits under this one, so it gets a focus-gained call here only when a
        // caller has set the flag through setOnWindowFocusChanged.
        if (isOnWindowFocusChanged()) {
            SYSARO.getInstance().getRootActivity().onWindowFocusChanged(true);
        }
        hideVirtualButton();
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "ft_activity_login"));
        //当界面跨界面的时候，所需的数据需要传递进来
        Bundle bundle = getIntent().getExtras();
        //viewName 决定显示哪个View
        String viewName = bundle.getString("viewName");
        mContent = bundle.getString("content");
        // An empty or missing "content" extra skips JSON parsing, leaving the bind mode at
        // NO_BINDING and pay data null.
        if (mContent != null && mContent.length() > 0) {
            JsonObject contentJson = Json.parse(mContent).asObject();
            // Bind mode and pay data are stored before initRelativeView, so they already hold the
            // incoming values when the first screen is created.
            setWhereBind(contentJson);
            setPayData(contentJson);
            //某些情况下需要传递进来一些其他的参数，而不仅仅是viewName
            initRelativeView(viewName, mContent);
        } else {
            initRelativeView(viewName);
        }
        // The raw string is dropped once parsed, since the values needed later live in mWhereBind,
        // isForceBindAccount and mPayData.
        mContent = null;
    }

    @Override
    public void initExecute() {

    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化验证码
        YiDunSDK.getInstance().initCaptcha(this);
    }

    public JsonObject getPayData() {
        return mPayData;
    }

    public void setPayData(JsonObject contentJson) {
        // A missing "payData" key leaves any earlier value in place, and a non-object value makes
        // asObject throw.
        JsonValue payData = contentJson.get("payData");
        if (payData != null) {
            this.mPayData = payData.asObject();
        }
    }

    public void setWhereBind(JsonObject contentJson) {
        // A missing "whereBind" key defaults to 0 (NO_BINDING). For example, 3 maps to GUEST_BIND
        // and turns on forced binding, 2 maps to PAY_BIND without it, and an unknown 7 falls back
        // to NO_BINDING.
        mWhereBind = WHERE_BIND.getWhereBind(contentJson.getInt("whereBind", 0));
        setForceBindAccount(mWhereBind);
    }

    public WHERE_BIND getWhereBind() {
        return mWhereBind;
    }


    public void setForceBindAccount(WHERE_BIND whereBind) {
        isForceBindAccount = WHERE_BIND.isForceBindAccount(whereBind.getBindValue());
    }

    public boolean isForceBindAccount() {
        return isForceBindAccount;
    }

    @Override
    public void removeActivity() {
        // The base teardown runs first, then the hosted views and the captcha are released before
        // finish() closes the activity.
        super.removeActivity();
        removeAllViews();
        YiDunSDK.getInstance().destroyCaptcha();
        finish();
    }

    @Override
    public JsonObject getViewJson() {
        return ViewKeys.VIEWS_JSON;
    }

    @Override
    public RelativeLayout getParentRelative() {
        // The root container is looked up by name only once and then cached for later calls.
        if (parentRelative == null) {
            parentRelative = (RelativeLayout) findViewByName("ft_layout_login_root");
        }
        return parentRelative;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps each screen key to the layout resource name that getViewJson hands to the base activity
     * when it builds that screen.
     */
    public static class ViewKeys {
        public static final String ACCOUNT_REGISTER_VIEW = "ACCOUNT_REGISTER_VIEW";
        public static final String PHONE_LOGIN_VIEW = "PHONE_LOGIN_VIEW";
        public static final String ONE_KEY_LOGIN_VIEW = "ONE_KEY_LOGIN_VIEW";
        public static final String AGAIN_LOGIN_VIEW = "AGAIN_LOGIN_VIEW";
        public static final String GUEST_LOGIN_VIEW = "GUEST_LOGIN_VIEW";
        public static final String IDENTITY_BIND_VIEW = "IDENTITY_BIND_VIEW";
        public static final String RESET_PASSWORD_ACCOUNT_VIEW = "RESET_PASSWORD_ACCOUNT_VIEW";
        public static final String RESET_PASSWORD_CODE_VIEW = "RESET_PASSWORD_CODE_VIEW";
        public static final String RESET_PASSWORD_VIEW = "RESET_PASSWORD_VIEW";
        public static final String BIND_MAIL_NUMBER_VIEW = "BIND_MAIL_NUMBER_VIEW";
        public static final String MULTI_LOGIN_VIEW = "MUTIL_LOGIN_VIEW";
        public static final String FULL_AGREEMENT_VIEW = "FULL_AGREEMENT_VIEW";
        public static final String BIND_ACCOUNT_VIEW = "BIND_ACCOUNT_VIEW";
        public static final String ACCOUNT_LOGIN_VIEW = "ACCOUNT_LOGIN_VIEW";
        public static final String VALIDATION_BIND_PHONE_VIEW = "VALIDATION_BIND_PHONE_VIEW";
        public static final String AGREEMENT_VIEW = "AGREEMENT_VIEW";
        public static final String AGREEMENT_SECOND_FLOOR_VIEW = "AGREEMENT_SECOND_FOLOOR_VIEW";
        public static final String GUEST_LOGIN_BIND_ACCOUNT_VIEW = "GUEST_LOGIN_BIND_ACCOUNT_VIEW";
        public static final String MINOR_IDENTITY_REGISTER_BEFORE = "MINOR_IDENTITY_REGISTER_BEFORE";
        public static final String MINOR_IDENTITY_REGISTER_SUCCESS = "MINOR_IDENTITY_REGISTER_SUCCESS";
        public static final String MINOR_MINOR_LOGIN = "MINOR_MINOR_LOGIN";
        public static final String DOWNLOAD_SECOND_AGREEMENT_VIEW = "DOWNLOAD_SECOND_AGREEMENT_VIEW";
        public static final String DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW = "DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW";

        public static final String WELCOME_LOGIN = "WELCOME_LOGIN";

        public static final String CONNECT_SERVER = "CONNECT_SERVER";

        public static final String AUTHENTICATION_AGE = "AUTHENTICATION_AGE";
        public static final String AUTHENTICATION_AGE_ENTER = "AUTHENTICATION_AGE_ENTER";
        public static final String AUTHENTICATION_AGE_FINISH = "AUTHENTICATION_AGE_FINISH";

        public static final JsonObject VIEWS_JSON = Json.object()
                .add(ACCOUNT_REGISTER_VIEW, "ft_account_register")
                .add(PHONE_LOGIN_VIEW, "ft_phone_login")
                .add(ONE_KEY_LOGIN_VIEW, "ft_one_key_login")
                .add(AGAIN_LOGIN_VIEW, "ft_again_account_login")
                .add(GUEST_LOGIN_VIEW, "ft_guest_login")
                .add(IDENTITY_BIND_VIEW, "ft_identity_bind")
                .add(RESET_PASSWORD_ACCOUNT_VIEW, "ft_reset_password_account")
                .add(RESET_PASSWORD_CODE_VIEW, "ft_reset_password_code")
                .add(RESET_PASSWORD_VIEW, "ft_reset_password_password")
                .add(BIND_MAIL_NUMBER_VIEW, "ft_bind_mail")
                .add(MULTI_LOGIN_VIEW, "ft_mutil_login_way")
                .add(FULL_AGREEMENT_VIEW, "ft_full_argreement")
                .add(BIND_ACCOUNT_VIEW, "ft_bind_account")
                .add(MINOR_MINOR_LOGIN, "ft_minor_login")
                .add(VALIDATION_BIND_PHONE_VIEW, "ft_validation_account")
                .add(GUEST_LOGIN_BIND_ACCOUNT_VIEW, "ft_guest_login_bind")
                .add(MINOR_IDENTITY_REGISTER_BEFORE, "ft_minor_identity_register_before")
                .add(MINOR_IDENTITY_REGISTER_SUCCESS, "ft_minor_identity_register_success")
                .add(DOWNLOAD_SECOND_AGREEMENT_VIEW, "ft_second_download_agreement")
                .add(DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW, "ft_agreement_update")
                .add(WELCOME_LOGIN, "ft_welcome_login")
                .add(CONNECT_SERVER, "ft_connect_server")
                .add(AUTHENTICATION_AGE, "ft_authentication_age_view")
                .add(AUTHENTICATION_AGE_ENTER, "ft_authentication_age_enter_view")
                .add(AUTHENTICATION_AGE_FINISH, "ft_authentication_age_finish_view")
                .add(ACCOUNT_LOGIN_VIEW, "ft_account_login");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //fb
        if (FTUtil.getAppConfigEntity().isSupportFB()) {
            FBManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        //google
        if (FTUtil.getAppConfigEntity().isSupportGoogle()) {
            GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        //LINE
        if (FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE) != null) {
            LineManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Records why the login screens were opened. The int values travel as "whereBind" in the
     * content JSON.
     */
    public enum WHERE_BIND {
        NO_BINDING(0),
        GUEST_LOGIN_BIND(1),
        PAY_BIND(2),
        GUEST_BIND(3);
        int mWhereBind;

        WHERE_BIND(int whereBind) {
            mWhereBind = whereBind;
        }

        public int getBindValue() {
            return mWhereBind;
        }

        /*是否是强制绑定*/
        public static boolean isForceBindAccount(int whereBind) {
            //只有游客绑定时强制绑定
            return GUEST_BIND.getBindValue() == whereBind;
        }

        /**
         * Searches the constants in a linear loop. Any value that matches no constant maps to
         * NO_BINDING instead of null, so callers never get null.
         */
        public static WHERE_BIND getWhereBind(int where) {
            WHERE_BIND[] whereBinds = WHERE_BIND.values();
            for (WHERE_BIND whereBind : whereBinds) {
                if (whereBind.getBindValue() == where) {
                    return whereBind;
                }
            }
            return NO_BINDING;
        }
    }

    @Override
    public void onBackPressed() {
        String currentViewName = mCurrentViewName;
        // If no screen is current, the back press does nothing: it neither calls super nor closes
        // the activity.
        if (!currentViewName.isEmpty()) {
            BaseRelative currentRelative = getBaseRelativeByViewName(currentViewName);
            if (currentRelative != null) {
                // A screen with an empty mPreViewName is the first screen, so going back closes
                // the whole activity.
                if (!currentRelative.mPreViewName.isEmpty()) {
                    switchRelative(mCurrentViewName, currentRelative.mPreViewName, true);
                } else {
                    removeActivity();
                }
            } else {
                removeActivity();
            }
        }

    }
}
