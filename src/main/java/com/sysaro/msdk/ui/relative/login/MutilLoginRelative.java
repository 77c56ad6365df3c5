/*
 * Runs the login panel that offers several sign-in ways inside a LoginActivity. initView shows or
 * hides the back button, the Google button and the guest entry based on the previous panel and the
 * app config. It also marks the last-used login way, turns the agreement sentence into two
 * tappable links, and fills a paged grid with the remaining third-party ways. Taps reach onClick,
 * which dispatches by resource id. Third-party ways go through thirdLoginAction, which checks
 * agreement and network, reports a click event and hands off to the matching manager or registered
 * callback. Guest login and closing work by dispatching JSON to observers; multiLoginModels is
 * filled in initThirdLoginView and read later by the grid's click listener.
 */
package com.sysaro.msdk.ui.relative.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.BaseLoginCallBack;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.custom.view.FTDialog;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.thirdSdk.apple.AppleLoginManager;
import com.sysaro.msdk.thirdSdk.fb.FBManager;
import com.sysaro.msdk.thirdSdk.googlePay.GoogleLoginManager;
import com.sysaro.msdk.thirdSdk.line.LineManager;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.component.gridViewPage.GridItemClickListener;
import com.sysaro.msdk.ui.component.gridViewPage.GridViewPager;
import com.sysaro.msdk.ui.component.gridViewPage.GridViewPagerModel;
import com.sysaro.msdk.ui.component.gridViewPage.adapter.GridViewAdapter;
import com.sysaro.msdk.ui.component.gridViewPage.model.BaseModel;
import com.sysaro.msdk.ui.component.gridViewPage.model.MultiLoginModel;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.SP;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every constructor only forwards to BaseRelative; the panel's views are wired in initListener and
 * filled in initView.
 */
public class MutilLoginRelative extends BaseRelative {

    public MutilLoginRelative(Context context) {
        super(context);
    }

    public MutilLoginRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilLoginRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MutilLoginRelative(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void initListener() {
        // Registers this panel as click handler for six views through NoDoubleClickUtils; only the
        // guest entry passes an extra value, 1500, while the others use the two-argument form.
        NoDoubleClickUtils.setOnClickListener(this, findViewById(
                SOCommonUtil.getRes4Id(getActivity(), "ft_btn_mutil_login_close")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_mutil_login_back_btn")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_account_login")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_guest_account")), 1500);
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_google_login_btn")));
        NoDoubleClickUtils.setOnClickListener(this, findViewById(
                SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_mutil_login_agreement")));
    }

    @Override
    public void removeView() {

    }

    @Override
    public void sendPost() {

    }

    @Override
    public void onClick(View v) {
        // Each resource id is looked up by name on every click and compared in turn; a view
        // matching none of the six ids is ignored.
        if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_mutil_login_back_btn")) {
            backClick(v);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_mutil_login_close")) {
            removeClick();
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_mutil_login_agreement")) {
            agreementClick(v);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_tv_account_login")) {
            accountLoginClick(v);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_tv_guest_account")) {
            guestClick(v);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_google_login_btn")) {
            googleLogin(v);
        }
    }

    public void agreementClick(View v) {
        CheckBox checkBox = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_ch_btn_mutil_login_agreement"));
        // The agreement row toggles the checkbox, so row and box share one checked state, which
        // isAgreement reads back.
        checkBox.setChecked(!checkBox.isChecked());
    }

    public void removeClick() {
        // Closing does not finish the activity here; it dispatches {"success": false} under the
        // observer name SYSARO returns, and whatever listens under that name handles it.
        JsonObject jsonObject = Json.object();
        jsonObject.add("success", false);
        ObserverManager.getInstance().DispatchObservers(SYSARO.getInstance().getObserverName(), jsonObject);
    }

    /**
     * 是否同意协议
     */
    public boolean isAgreement() {
        // The checkbox is read on every call, so there is no cached copy of the agreement state.
        CheckBox checkBox = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_ch_btn_mutil_login_agreement"));
        return checkBox.isChecked();
    }

    public void googleLogin(View v) {
        // Uses the same gates as grid ways with checkAgreement true; thirdLoginAction sends no
        // click event for Google.
        thirdLoginAction(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay(), true);
    }

    public void thirdLoginAction(String type, boolean checkAgreement) {
        // Checks run in order: agreement (only when checkAgreement is true), then network, then a
        // non-empty type. Any failure returns before an event is sent. The auto-login path in
        // initView passes false, so a way carried in the content starts even with the box
        // unchecked.
        if (!isAgreement() && checkAgreement) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_please_agree_agreement"));
            return;
        }
        if (!FTUtil.isNetworkAvailableToTips(getActivity(), "ft_tip_login_error_network")) {
            return;
        }
        if (type == null || type.isEmpty()) {
            return;
        }
        // Google clicks and unknown types are not reported as a "cl_" event. Every other way
        // sends cl_<lowercased way name>.
        if (!type.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay())
                && AppConfigEntity.LoginWayType.getLogWayType(type) != null) {
            //上报事件
            AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(type);
            JsonObject jsonObject = Json.object();
            // Locale.ROOT keeps lowercasing independent of the device language. Example: a
            // Facebook click sends event_id cl_login_way_fb and event_content login_way_fb.
            jsonObject.set("event_id", "cl_" + loginWayType.name().toLowerCase(Locale.ROOT))
                    .set("event_content", "" + loginWayType.name().toLowerCase(Locale.ROOT));
            DotEventSend.customEvent(jsonObject.toString());
        }
        // Facebook, Google, LINE and Apple have dedicated managers; every other known way falls
        // through to the callback branch.
        if (type.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLogWay())) {

            //facebook登陆
            FBManager.getInstance().userFacebookLogin();
        } else if (type.equals(
                AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay())) {

            //google登陆
            GoogleLoginManager.getInstance().userGoogleLogin(getActivity());
        } else if (type.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLogWay())) {
            //line登陆
            LineManager.getInstance().lineLogin(getActivity(), this);
        } else if (type.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLogWay())) { //苹果登录

            // Apple login runs through a web page: the manager is set to Login mode before its
            // login URL is read. This activity is then finished, and GameCenterActivity is started
            // from SYSARO's root activity with the URL and a fromActivity tag of LoginActivity.
            AppleLoginManager appleManager = AppleLoginManager.getInstance();
            appleManager.setAppleType(AppleLoginManager.AppleType.Login);
            getActivity().finish();
            Intent intent = new Intent(SYSARO.getInstance().getRootActivity(), GameCenterActivity.class);
            intent.putExtra("URL", appleManager.getLoginUrl());
            intent.putExtra("fromActivity", "LoginActivity");
            SYSARO.getInstance().getRootActivity().startActivity(intent);
        } else {
            // Remaining ways use a callback registered in SYSARO for that LoginWayType; an unknown
            // type or a missing callback ends quietly with no toast.
            AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(type);
            if (loginWayType == null) {
                return;
            }
            //其他
            BaseLoginCallBack baseLoginCallBack = SYSARO.getInstance().getBaseLoginCallBack(loginWayType);
            if (baseLoginCallBack != null) {
                baseLoginCallBack.useLogin(getActivity());
            }
        }
    }

    public void accountLoginClick(View v) {
        ((LoginActivity) getActivity()).switchRelative(getName(), "ACCOUNT_LOGIN_VIEW");
    }

    public void guestClick(View v) {
        // Uses the same agreement and network gates as thirdLoginAction. Both branches below post
        // the common params plus the device's open UDID to the USER_GET_USER_BY_UDID request
        // observer; they differ only in whether a confirm dialog comes first.
        if (!isAgreement()) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_please_agree_agreement"));
            return;
        }
        if (!FTUtil.isNetworkAvailableToTips(getActivity(), "ft_tip_login_error_network")) {
            return;
        }
        // When the ft_guest_is_first lookup returns true (true is also the default passed for a
        // missing entry), the user must confirm in a dialog before the request is sent; cancelling
        // only dismisses it.
        if (SP.getBoolean(getActivity(), "kwd_info", "ft_guest_is_first", true)) {
            new FTDialog.Builder(getActivity())
                    .setTitle(SOCommonUtil.getRes4StrChar(getActivity(), "ft_tip_guest_propmt"))
                    .setMessage(SOCommonUtil.getRes4StrChar(getActivity(), "ft_tip_guset_propmt_descr"))
                    .setConfirm(SOCommonUtil.getRes4StrChar(getActivity(), "ft_guest_login"))
                    .setCancel(SOCommonUtil.getRes4StrChar(getActivity(), "ft_cancel"))
                    .setPositiveButton(new DialogInterface.OnClickListener() {// 确定按钮被点击了 用户游客登录
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The parameters are built inside the click, so they reflect the
                            // moment the user confirms.
                            JsonObject postJsonObject = FTUtil.getCommonParams(
                                    getActivity());
                            postJsonObject.set("udid", FTUtil.getDeviceEntity().getOpenUDID(getActivity()));
                            ObserverManager.getInstance().DispatchObservers(
                                    URLConf.AccountURL.USER_GET_USER_BY_UDID.getRequestObserverName(),
                                    postJsonObject);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(new DialogInterface.OnClickListener() {// 取消按钮被点击了
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();

        } else {
            JsonObject postJsonObject = FTUtil.getCommonParams(
                    getActivity());
            postJsonObject.set("udid", FTUtil.getDeviceEntity().getOpenUDID(getActivity()));
            ObserverManager.getInstance().DispatchObservers(
                    URLConf.AccountURL.USER_GET_USER_BY_UDID.getRequestObserverName(),
                    postJsonObject);
        }
    }

    public void backClick(View v) {
        //返回上一个界面
        ((LoginActivity) getActivity()).switchRelative(getName(), getPreViewName(), true);
    }

    @Override
    public void initView() {
        // The back button is hidden when there is no previous panel, or when it is the agreement,
        // welcome or account-login panel. From any other panel it stays visible only if at least
        // one effective passport account exists. For example, arriving from another panel with an
        // empty account list hides it.
        String preViewName = getPreViewName();
        if (preViewName.isEmpty() || preViewName.equals("AGREEMENT_VIEW")
                || preViewName.equals("WELCOME_LOGIN")
                || preViewName.equals("ACCOUNT_LOGIN_VIEW")) {
            findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_mutil_login_back_btn")).setVisibility(INVISIBLE);
        } else {
            List<UserEntity> passPortAccounts = FTUtil.getEffectPassPortAccount();
            if (passPortAccounts == null || passPortAccounts.size() == 0) {
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_mutil_login_back_btn")).setVisibility(INVISIBLE);
            }
        }
        AppConfigEntity appConfigEntity = FTUtil.getAppConfigEntity();
        // Without an app config, none of the Google, guest, last-login, agreement or grid setup
        // runs, and no show events are tracked.
        if (appConfigEntity == null) {
            return;
        }
        boolean hideThirdLogin = true;
        boolean isGoogleSupport = false;
        // If isSupportThirdWay throws, hideThirdLogin keeps its default of true and the
        // third-party area is hidden. Either failure also hides the Google button.
        try {
            hideThirdLogin = !appConfigEntity.isSupportThirdWay();
            isGoogleSupport = appConfigEntity.isSupportGoogle();
        } catch (Exception e) {
            isGoogleSupport = false;
        }

        //google登陆
        if (!isGoogleSupport) {
            // Without Google, a guest entry with guestSupport 1 is stretched to MATCH_PARENT in
            // both directions, and any other value hides it. With Google supported, the guest
            // entry keeps its layout whatever guestSupport is.
            findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_google_login_btn")).setVisibility(INVISIBLE);
            if (FTUtil.getAppConfigEntity().guestSupport == 1) {
                TextView guestTV = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_guest_account"));
                guestTV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_guest_account")).setVisibility(INVISIBLE);
            }
        }
        //显示最后一次登录
        showLastLoginTip();

        // The template's _descr1_ and _descr2_ placeholders are replaced by the user and privacy
        // license titles, and the positions of those titles in the result become the two link
        // ranges.
        String agreementTemplate = SOCommonUtil.S(getActivity(), SOCommonUtil.getRes4Str(getActivity(), "ft_argree_agreement"));
        Map<String, String> params = new HashMap<String, String>();
        final String userLicense = SOCommonUtil.S(getActivity(), "ft_user_license");
        final String privacyLicense = SOCommonUtil.S(getActivity(), "ft_privacy_license");
        params.put("_descr1_", userLicense);
        params.put("_descr2_", privacyLicense);
        String agreementText = SOStringUtil.stringFormat(agreementTemplate, params);
        int userLicenseStart = agreementText.indexOf(userLicense);
        int privacyLicenseStart = agreementText.indexOf(privacyLicense);
        if (userLicenseStart >= 0 && privacyLicenseStart >= 0) {
            // Both spans share this color and draw underlined.
            final int color = getActivity().getResources().getColor(
                    SOCommonUtil.getResColor(getActivity(), "ft_pink_select"));
            TextView tv = findViewById(
                    SOCommonUtil.getRes4Id(getActivity(), "ft_tv_mutil_login_look_agreement"));
            SpannableString spannableString = new SpannableString(agreementText);
            ClickableSpan userLicenseSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // The URL is looked up in the app config for section id 2 at tap time, not
                    // when the span is built, and it is opened with an ACTION_VIEW intent.
                    String sectionId = String.valueOf(2);
                    Uri uri = Uri.parse(FTUtil.getAppConfigEntity().getAgreementUrlBySectionId(sectionId));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                }
            };
            // Exclusive ends keep text inserted at either edge out of the link.
            spannableString.setSpan(userLicenseSpan, userLicenseStart, userLicenseStart + userLicense.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan privacyLicenseSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // Same lookup as the first span, but with section id 3.
                    String sectionId = String.valueOf(3);
                    Uri uri = Uri.parse(FTUtil.getAppConfigEntity().getAgreementUrlBySectionId(sectionId));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                }
            };
            spannableString.setSpan(privacyLicenseSpan, privacyLicenseStart, privacyLicenseStart + privacyLicense.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the spans are drawn, but tapping them does nothing.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spannableString);
        }

        // hideThirdLogin here is the value from the guarded read above, so a failed support check
        // hides the grid area.
        initThirdLoginView(hideThirdLogin);

        // Non-empty content is parsed as JSON, and its LogWay starts immediately with the
        // agreement check skipped. Example: {"LogWay":"x"} calls thirdLoginAction("x", false),
        // which still needs network and a known way. A missing LogWay yields "", which the empty
        // check drops.
        if (getContent() != null && getContent().length() > 0) {
            thirdLoginAction(Json.parse(getContent()).asObject().getString("LogWay", ""), false);
        }

        // The same show event, carrying the kid value, goes to both tracking calls each time
        // initView gets this far.
        SYSARO.getInstance().trackAppsFlyerEvent("af_sdk_login_show", Json.object().add("kid", FTUtil.getKid(getActivity())).toString());
        SYSARO.getInstance().firebaseEvent("af_sdk_login_show", Json.object().add("kid", FTUtil.getKid(getActivity())).toString());
    }

    public void showLastLoginTip() {
        // Only guest, email and pass ways get a badge; any other way, and "", show nothing.
        String lastLoginType = getLastLoginType();
        if (AppConfigEntity.LoginWayType.LOGIN_GUEST.getLogWay().equals(lastLoginType)) {
            //游客显示
            final TextView timeTV = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_guest_login_time"));
            timeTV.setVisibility(VISIBLE);
            // The background is sized in a posted Runnable because the label's width is known only
            // after layout; measured earlier, getWidth would return 0.
            timeTV.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeTV.getLayoutParams();
                    RelativeLayout re = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_guest_login_time"));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) re.getLayoutParams();
                    // Adds 10 dp of padding to the label width. Example: a 60 px label at density
                    // 2 gives an 80 px background.
                    lp.width = timeTV.getWidth() + SODensityUtil.dip2px(getActivity(), 10);
                    // Without the Google button, the guest badge loses its right margin, and the
                    // label's right margin becomes 4 dp.
                    if (!FTUtil.getAppConfigEntity().isSupportGoogle()) {
                        lp.rightMargin = SODensityUtil.dip2px(getActivity(), 0);
                        layoutParams.rightMargin = SODensityUtil.dip2px(getActivity(), 4);
                        timeTV.setLayoutParams(layoutParams);
                    }
                    re.setLayoutParams(lp);
                    re.setVisibility(VISIBLE);
                }
            });
        } else if (AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLogWay().equals(lastLoginType) ||
                AppConfigEntity.LoginWayType.LOGIN_PASS.getLogWay().equals(lastLoginType)) {
            //邮箱和账号显示
            final TextView timeTV = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_account_login_time"));
            timeTV.setVisibility(VISIBLE);
            timeTV.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout re = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_account_login_time"));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) re.getLayoutParams();
                    // Same 10 dp padding rule as the guest badge, with no margin changes.
                    lp.width = timeTV.getWidth() + SODensityUtil.dip2px(getActivity(), 10);
                    re.setLayoutParams(lp);
                    re.setVisibility(VISIBLE);
                }
            });
        }
    }

    public String getLastLoginType() {
        UserEntity userEntity = FTUtil.getZeroUserEntity();
        // 已删除的游客账号不显示上次登录方式
        if (userEntity == null
                || (userEntity.getIsGuest() == 1 && userEntity.getIsDelete() == 2)) {
            return "";
        }
        // A user whose isFirst() is false also yields "", so the badge shows only while that flag
        // is set; otherwise the stored login way is returned.
        if (!userEntity.isFirst()) {
            return "";
        }
        return userEntity.getLoginWay();
    }

    /**
     * Filled by initThirdLoginView and indexed by the grid listener's pos; it stays null when
     * third-party login is hidden, since the grid is never set up then.
     */
    List<BaseModel> multiLoginModels;

    /**
     * 设置第三方
     */
    public void initThirdLoginView(boolean hideThirdLogin) {
        if (hideThirdLogin) {
            //不支持第三方登陆
            findViewById(SOCommonUtil.getRes4Id(getActivity(), "mutil_top_bottom")).setVisibility(INVISIBLE);
            // The hidden case shrinks this panel to a fixed 313 by 190 dp box centred in its
            // parent and returns before any grid work.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SODensityUtil.dip2px(getActivity(), 313),
                    SODensityUtil.dip2px(getActivity(), 190));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(layoutParams);
            return;
        }
        List<Way> list = FTUtil.getAppConfigEntity().getLoginWays();
        int size = list.size();

        // Writes each known type's sort index onto the Way objects returned by the config; nothing
        // in this method reorders the list by it.
        for (Way way : list) {
            AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(way.getType());
            if (loginWayType != null) {
                way.setSortIndex(loginWayType.getSortIndex());
            }
        }
        multiLoginModels = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Other ways keep their config order, so grid positions follow that list minus the
            // skipped entries.
            Way way = list.get(i);
            // Google is left out of the grid because it has its own button, ft_google_login_btn,
            // wired in initListener. A way with no known LoginWayType has no icon and is left out.
            if (!String.valueOf(way.getType()).equals(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLogWay())
                    && AppConfigEntity.LoginWayType.getLogWayType(way.getType()) != null) {
                multiLoginModels.add(new MultiLoginModel(way.getId(),
                        way.getType(), way.getName(),
                        AppConfigEntity.LoginWayType.getLogWayType(way.getType()).getResThird()));
            }
        }

        final GridViewPager gridViewPager = findViewById(
                SOCommonUtil.getRes4Id(getActivity(), "mutil_login_gridview_page"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridViewPager.getLayoutParams();
        gridViewPager.setLayoutParams(layoutParams);
        if (multiLoginModels.size() <= 4) {
            // With four or fewer items, each side margin is (4 - n) * 30 + 30 dp: 1 item gives
            // 120, 3 give 60 and 4 give 30. The top margin also grows by 7 dp. Larger lists keep
            // the layout's margins.
            int margin = SODensityUtil.dip2px(getActivity(), (4 - multiLoginModels.size()) * 30 + 30);
            ((RelativeLayout.LayoutParams) gridViewPager.getLayoutParams()).topMargin += SODensityUtil.dip2px(getActivity(), 7);
            ((RelativeLayout.LayoutParams) gridViewPager.getLayoutParams()).leftMargin = margin;
            ((RelativeLayout.LayoutParams) gridViewPager.getLayoutParams()).rightMargin = margin;
        }
        // The first argument is the item count capped at 4, for example 2 for two ways and 4 for
        // nine. The others are the list, the adapter class, the grid layout, the pager and dot-row
        // ids, and the selected and unselected dot drawables.
        GridViewPagerModel gridViewPagerModel = new GridViewPagerModel(
                Math.min(multiLoginModels.size(), 4), multiLoginModels, GridViewAdapter.class,
                SOCommonUtil.getRes4Lay(getActivity(), "ft_mutil_login_gridview"),
                SOCommonUtil.getRes4Id(getActivity(), "mutil_login_view_pager"),
                SOCommonUtil.getRes4Id(getActivity(), "mutil_login_ll_dot"),
                SOCommonUtil.getRes4Dra(getActivity(), "ft_bg_point_select"),
                SOCommonUtil.getRes4Dra(getActivity(), "ft_bg_point_disable"));
        // 防止同一登录方式在 1 秒内被重复点击
        final Map<String, Boolean> map = new HashMap<>();
        gridViewPager.setGridViewPagerModel(gridViewPagerModel).initView().init().setGridItemClickListener(
                new GridItemClickListener() {
                    @Override
                    public void click(final int pos, int mPosition, String content) {
                        String key = String.valueOf(pos);
                        // A pos is blocked while its entry is true. The entry is set before the
                        // login starts and reset to false by a Handler 1000 ms later, so a
                        // different position can still be tapped in the meantime.
                        if (map.containsKey(String.valueOf(key)) && map.get(key)) {
                            return;
                        }
                        map.put(String.valueOf(pos), true);
                        // pos indexes multiLoginModels, which leaves Google out, so it need not
                        // match the index of the same way in the config list.
                        MultiLoginModel multiLoginModel = (MultiLoginModel) multiLoginModels.get(pos);
                        // Passes true, so grid taps still require the agreement box, unlike the
                        // auto-login path in initView.
                        thirdLoginAction(multiLoginModel.getType(), true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                map.put(String.valueOf(pos), false);
                            }
                        }, 1000);
                    }
                });
    }
}
