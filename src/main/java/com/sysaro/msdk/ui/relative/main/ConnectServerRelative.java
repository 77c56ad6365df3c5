/*
 * Shows a customer-service contact panel. initView first calls setEmailText, which picks the
 * support text for the current app language from the app config and splits it into a lead-in and
 * an address. It then fills two text views with those parts and wires the copy and close buttons.
 * Copy puts the address on the clipboard. Close hides the button and asks the hosting
 * LoginActivity to remove the activity.
 */
package com.sysaro.msdk.ui.relative.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.CustomerService;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.LocalMgrUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectServerRelative extends BaseRelative {
    public UserEntity mUserEntity;
    public AlphaAnimation mShowAnimation;
    private boolean isSwitchClick;
    private String mEmail;
    private String mTextEmail;

    public ConnectServerRelative(Context context) {
        super(context);
    }

    public ConnectServerRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // This must run first so that mEmail and mTextEmail are filled before the text views are
        // set. If the config or its customer service is missing, both fields keep their earlier
        // values, which are null on a fresh view.
        setEmailText();
        TextView tvBlock = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_connect_server_block_text"));
        tvBlock.setText(mTextEmail);
        TextView tvEmail = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_connect_server_pick_text"));
        tvEmail.setText(mEmail);
        TextView btnCopy = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_connect_server"));
        btnCopy.setOnClickListener(this);
        ImageButton btnCancel = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_connect_server_close_btn"));
        btnCancel.setOnClickListener(this);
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
        // Resource ids are looked up by name on each click and compared with the clicked view's
        // id, so these names must match the ones wired in initView.
        if (viewId == SOCommonUtil.getRes4Id(getActivity(), "ft_tv_connect_server")) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the address is copied; the lead-in text is not included.
            ClipData clipData = ClipData.newPlainText("Label", mEmail);
            cm.setPrimaryClip(clipData);
        } else if (viewId == SOCommonUtil.getRes4Id(getActivity(), "ft_connect_server_close_btn")) {
            v.setVisibility(View.INVISIBLE);
            // The host activity must be a LoginActivity, or this cast throws ClassCastException.
            LoginActivity loginActivity = (LoginActivity) getActivity();
            loginActivity.removeActivity();
        }
    }

    public void setEmailText() {
        AppConfigEntity appConfigEntity = FTUtil.getAppConfigEntity();
        if (appConfigEntity == null) {
            return;
        }
        CustomerService customerService = appConfigEntity.getCustomerService();
        if (customerService != null) {
            Map<String, String> emails = customerService.getEmails();
            String rawEmail = emails.get(LocalMgrUtils.getCurrentLang());
            if (rawEmail == null) {
                // A language without its own entry shows the single address.
                rawEmail = customerService.getEmail() == null ? "" : customerService.getEmail();
            }
            // 这里要注意分组下标
            Pattern p = Pattern.compile("([\\S|\\s]*?)<email>([\\S|\\s]*?)</email>");
            // Both groups are reluctant, so the split happens at the first <email> tag. Group 1 is
            // everything before that tag, and group 2 runs up to the first </email>. For example,
            // "Write to <email>ADDR</email>" gives mTextEmail "Write to " and mEmail "ADDR". Each
            // class [\S|\s] matches any character, line breaks included.
            Matcher m = p.matcher(rawEmail);
            if (m.find()) {
                if (m.groupCount() >= 2) {
                    mEmail = m.group(2);
                    mTextEmail = m.group(1);
                } else {
                    mEmail = m.group(0);
                    mTextEmail = "";
                }
            } else {
                // Text with no tag pair is shown whole as the address, and mTextEmail keeps its
                // earlier value.
                mEmail = rawEmail;
            }
        }
    }
}
