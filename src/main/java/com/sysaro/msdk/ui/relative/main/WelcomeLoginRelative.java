/*
 * Shows a brief welcome banner for the current account with a switch-account shortcut. initView
 * hides the view and loads the account from FTUtil.getZeroUserEntity. It then sets the account's
 * icon and a greeting built from a localized template, and wires the switch icon. Finally it calls
 * show, which makes the view visible and runs a slide-and-fade timeline. When the timeline ends,
 * the banner removes itself by the key WELCOME_LOGIN from the SDK's middle relative. Tapping the
 * switch icon drops the banner and opens LoginActivity on a login view chosen by whether any
 * passport accounts remain.
 */
package com.sysaro.msdk.ui.relative.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.string.SOStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeLoginRelative extends BaseRelative {
    public UserEntity mUserEntity;
    public AlphaAnimation mShowAnimation;
    private boolean isSwitchClick;

    public WelcomeLoginRelative(Context context) {
        super(context);
    }

    public WelcomeLoginRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // The view is hidden first so the filled banner appears only when show makes it visible
        // and starts the animation.
        setVisibility(GONE);
        mUserEntity = FTUtil.getZeroUserEntity();
        // The template text is read through the SDK's root activity, while its resource id comes
        // from the host activity.
        String welcomeText = SOCommonUtil.S(SYSARO.getInstance().getRootActivity(), SOCommonUtil.getRes4Str(getActivity(), "ft_welcome_account_login"));
        Map<String, String> map = new HashMap<String, String>();
        ImageView iconIv = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_img_btn_welcome_icon"));
        iconIv.setImageResource(mUserEntity.getResIdWe());
        // The template's _username_ placeholder is keyed to the account's display name, and
        // SOStringUtil.stringFormat applies the map to the template.
        map.put("_username_", mUserEntity.getShowName());
        welcomeText = SOStringUtil.stringFormat(welcomeText,map);
        TextView loginInfo = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_welcome_account_login"));
        loginInfo.setText(welcomeText);
        ImageView switchIcon = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_img_btn_welcome_switch_icon"));
        // The click is registered through NoDoubleClickUtils instead of setOnClickListener;
        // onClick below handles it by matching the icon's id.
        NoDoubleClickUtils.setOnClickListener(this, switchIcon);
        show();
    }

    @Override
    public void removeView() {
    }

    @Override
    public void sendPost() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == SOCommonUtil.getRes4Id(getActivity(), "ft_img_btn_welcome_switch_icon")) {
            switchAccount();
        }
    }

    /**
     * The banner is removed from LoginActivity only when the host is one, and the instanceof check
     * keeps other hosts from throwing. The next view depends on FTUtil.getEffectPassPortAccount. A
     * non-empty list opens AGAIN_LOGIN_VIEW, while null or an empty list opens MUTIL_LOGIN_VIEW,
     * each with an empty preViewName.
     */
    public void switchAccount() {
        isSwitchClick = true;
        FTUtil.isPassPortAccountLogin(mUserEntity);
        LoginActivity loginActivity = getActivity() instanceof LoginActivity ? (LoginActivity) getActivity() : null;
        if (loginActivity != null) {
            loginActivity.removeViewByKey("WELCOME_LOGIN");
        }
        List<UserEntity> all = FTUtil.getEffectPassPortAccount();
        if (all != null && all.size() > 0) {
            SYSARO.getInstance().goToActivityView(LoginActivity.class, Json.object().add("preViewName","").add("goToViewName","AGAIN_LOGIN_VIEW"));
        } else {
            SYSARO.getInstance().goToActivityView(LoginActivity.class, Json.object().add("preViewName","").add("goToViewName","MUTIL_LOGIN_VIEW"));
        }
    }

    /**
     * The timeline has three steps. First, over 700 ms, the root slides down 50 dp while alpha
     * goes from 0.5 to 1. Then it holds at 50 dp for 500 ms. Last, over 700 ms, it slides
     * back to 0 while alpha falls to 0.2. That is about 1.9 s in total.
     */
    public void setShowAnimation() {
        RelativeLayout root = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_layout_welcome"));
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        // dip2px turns the 50 dp offset into pixels for the root activity's screen, so the slide
        // distance looks alike across densities.
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(root, "translationY", 0.0F, SODensityUtil.dip2px(SYSARO.getInstance().getRootActivity(), 50.0F));
        ObjectAnimator hold = ObjectAnimator.ofFloat(root, "translationY", SODensityUtil.dip2px(SYSARO.getInstance().getRootActivity(), 50.0F), SODensityUtil.dip2px(SYSARO.getInstance().getRootActivity(), 50.0F));
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(root, "translationY", SODensityUtil.dip2px(SYSARO.getInstance().getRootActivity(), 50.0F), 0.0F);

        slideDown.setDuration(700);
        hold.setDuration(500);
        slideUp.setDuration(700);

        // The fade-in starts at 0.5, not 0, so the banner is already half visible as it begins to
        // slide.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(root, "alpha", 0.5f, 1.0f);
        fadeIn.setDuration(700);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(root, "alpha", 1.0f, 0.2f);
        fadeOut.setDuration(700);

        AnimatorSet set = new AnimatorSet();
        AnimatorSet slideDownAndFadeIn = new AnimatorSet();
        slideDownAndFadeIn.playTogether(slideDown, fadeIn);
        AnimatorSet fadeOutAndSlideUp = new AnimatorSet();
        fadeOutAndSlideUp.playTogether(fadeOut, slideUp);
        // playSequentially runs the three stages back to back. Within each playTogether pair,
        // movement and fade stay in step because both parts last 700 ms.
        set.playSequentially(slideDownAndFadeIn, hold, fadeOutAndSlideUp);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the banner by key here takes it off screen once the timeline completes.
                // onAnimationCancel does nothing, so a cancelled set leaves the view in place.
                SYSARO.getInstance().getMiddleRelative().removeViewByKey("WELCOME_LOGIN");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Call this only after the views are filled, since setShowAnimation looks up the root layout
     * and starts the timeline at once.
     */
    public void show() {
        setVisibility(VISIBLE);
        setShowAnimation();
    }
}
