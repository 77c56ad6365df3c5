/*
 * Last step of the age check: the panel shows the two texts the confirmation panel placed in its
 * content under age and agePurchaseLimite, and its one button closes the host activity. If the
 * content carries a payStr, that string is parsed as a JSON object. Its additionalParams value is
 * then handed to the SDK callback after the activity removal was requested.
 */
package com.sysaro.msdk.ui.relative.age;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.FTBaseActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.ixtano.util.common.SOCommonUtil;

/**
 * AuthenticationFinishAgeRelative 显示年龄认证结果
 */
public class AuthenticationFinishAgeRelative extends BaseRelative {


    public AuthenticationFinishAgeRelative(Context context) {
        super(context);
    }

    public AuthenticationFinishAgeRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationFinishAgeRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AuthenticationFinishAgeRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_finish_age_enter")) {
            JsonObject dataJson = Json.parse(getContent()).asObject();
            ((FTBaseActivity) getActivity()).removeActivity();
            // payStr is present only if an earlier panel put it in the content, since each panel
            // passes on the JSON it received; an empty value skips the callback.
            String payStr = dataJson.getString("payStr", "");
            if (payStr.length() > 0) {
                // payStr must itself be JSON object text; a missing additionalParams passes an
                // empty string.
                JsonObject tempJson = Json.parse(payStr).asObject();
                String additionalParams = tempJson.getString("additionalParams", "");
                SYSARO.getInstance().getCallback().payAdditionalParamsCallback(additionalParams);
            }
        }
    }

    @Override
    public void initListener() {
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_finish_age_enter")));
    }

    @Override
    public void sendPost() {

    }

    @Override
    public void removeView() {
    }

    @Override
    public void initView() {
        JsonObject dataJson = Json.parse((getContent())).asObject();
        // Missing keys display as empty text.
        String age = dataJson.getString("age", "");
        String purchase = dataJson.getString("agePurchaseLimite", "");
        TextView tvAge = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_author_finish_age"));
        tvAge.setText(age);
        TextView tvAgeLimit = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_author_finish_limit"));
        tvAgeLimit.setText(purchase);

    }
}
