/*
 * Builds the saved-account login screen. initView fills a list with one tappable row per effective
 * passport account from FTUtil, showing the account's display name and its login way's icon, and a
 * tap hands that account to accountClick. setVisibility rebuilds the rows each time the view
 * becomes visible, so the list follows changes made since it was last shown. The close button
 * dispatches a failure result to the SDK observer, and the two text links switch LoginActivity to
 * the account screen or the multi-login screen.
 */
package com.sysaro.msdk.ui.relative.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;

/**
 * Saved accounts (AGAIN_LOGIN_VIEW): one row per effective passport account; a row logs in with
 * that account's stored token. Also leads to the account screen and the multi-login screen.
 */
public class AgainAccountLoginRelative extends BaseRelative {

    public AgainAccountLoginRelative(Context context) {
        super(context);
    }

    public AgainAccountLoginRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgainAccountLoginRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AgainAccountLoginRelative(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void initListener() {
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_again_login_close_btn")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_again_other_account")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_again_other_way")));
    }

    @Override
    public void initView() {
        LinearLayout list = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_ll_again_account_list"));
        // Clearing first keeps rows from piling up, since initView runs again on every change to
        // visible.
        list.removeAllViews();
        for (final UserEntity userEntity : FTUtil.getEffectPassPortAccount()) {
            TextView row = new TextView(getActivity());
            row.setText(userEntity.getShowName());
            // The left drawable comes from the account's login way mapped to a LoginWayType; the
            // other three sides stay empty.
            row.setCompoundDrawablesWithIntrinsicBounds(
                    AppConfigEntity.LoginWayType.getLogWayType(userEntity.getLoginWay()).getResIdLogin(), 0, 0, 0);
            // Both paddings are raw pixels, not scaled by screen density.
            row.setCompoundDrawablePadding(12);
            row.setPadding(0, 12, 0, 12);
            // The final loop variable lets each row's listener log in with its own account.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountClick(userEntity);
                }
            });
            list.addView(row);
        }
    }

    /** The screen is shown again from the cache (FTBaseActivity); its rows follow the saved accounts. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            initView();
        }
    }

    /**
     * The chosen account becomes the first stored one, whose token autoLogin verifies.
     */
    public void accountClick(UserEntity userEntity) {
        FTUtil.saveUserEntityList(getActivity(), userEntity);
        // The save must come first: autoLogin works from the stored list, so calling it before
        // would use the earlier first account.
        SYSARO.getInstance().getMiddleRelative().autoLogin();
    }

    @Override
    public void sendPost() {

    }

    @Override
    public void removeView() {

    }

    @Override
    public void onClick(View v) {
        // Each clicked id is compared against a resource looked up by name; an id matching none of
        // the three does nothing.
        if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_again_login_close_btn")) {
            // Closing does not switch screens; it reports {"success": false} to the observer
            // registered under the SDK's observer name.
            ObserverManager.getInstance().DispatchObservers(SYSARO.getInstance().getObserverName(),
                    Json.object().add("success", false));
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_tv_again_other_account")) {
            ((LoginActivity) getActivity()).switchRelative(getName(), "ACCOUNT_LOGIN_VIEW");
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_tv_again_other_way")) {
            ((LoginActivity) getActivity()).switchRelative(getName(), "MUTIL_LOGIN_VIEW");
        }
    }
}
