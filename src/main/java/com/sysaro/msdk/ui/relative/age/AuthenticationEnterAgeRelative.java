/*
 * Second step of the age check: the panel shows the formatted birth date and a purchase-limit text
 * chosen by age, then on confirm posts the birthday to the identity endpoint through an
 * observer-based request object. initView creates that request object and registers the response
 * observer, so sendBirthday only works after init, and removeView unregisters it. When the
 * response arrives, the birth date is stored as the user's identity number and saved. The panel
 * then switches to AUTHENTICATION_AGE_FINISH with the shown texts added to the content.
 */
package com.sysaro.msdk.ui.relative.age;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.FTBaseActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.PostData;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;

/**
 * AuthenticationEnterAgeRelative 确认出生年月日并提交
 */
public class AuthenticationEnterAgeRelative extends BaseRelative {
    /**
     * Created in initView; it supplies the request and receive signals used by sendBirthday and
     * the observer.
     */
    PostData mPostData;

    public AuthenticationEnterAgeRelative(Context context) {
        super(context);
    }

    public AuthenticationEnterAgeRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationEnterAgeRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AuthenticationEnterAgeRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_enter_age_cancel")) {
            backView();
        } else if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_enter_age_enter")) {
            sendBirthday();
        } else if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_authentication_enter_age_close_btn")) {
            closeView();
        }
    }

    /**
     * Returns to the panel recorded as the previous one.
     */
    public void backView() {
        ((FTBaseActivity) getActivity()).switchRelative(getName(), getPreViewName(), true);
    }

    public void closeView() {
        ((FTBaseActivity) getActivity()).removeActivity();
    }

    @Override
    public void initListener() {
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_authentication_enter_age_close_btn")));
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_enter_age_cancel")));
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_enter_age_enter")));
    }

    public void sendBirthday() {
        JsonObject dataJson = Json.parse(getContent()).asObject();
        JsonObject params = FTUtil.getCommonParams(getActivity());
        // Only the birth value is sent, added to the common parameters from FTUtil; a missing key
        // sends an empty string.
        params.set("birthday",dataJson.getString("birth",""));
        // Dispatching on the request signal starts the post, and the reply comes back through the
        // observer registered in initView.
        ObserverManager.getInstance().DispatchObservers(mPostData.getmRequestOb(), params, this);
    }

    @Override
    public void sendPost() {

    }

    @Override
    public void removeView() {
        mPostData.unRegisterPostObserver();
    }

    @Override
    public void initView() {
        mPostData = new PostData(getActivity(),this, URLConf.IdentityURL.IDENTITY_JAPAN);
        ObserverManager.getInstance().RegisterObserver(mPostData.getmReceiveOb(), new Observer(this) {
            @Override
            public void Invoke(Signal data) {
                // The response body gets this panel's name under preViewName before the switch.
                data.GetBody().add("preViewName",AuthenticationEnterAgeRelative.this.getName());
                UserEntity entity = FTUtil.getUserEntity();
                JsonObject json = Json.parse(AuthenticationEnterAgeRelative.this.getContent()).asObject();
                // The raw yyyyMMdd birth value, not the formatted text, is what gets stored.
                entity.setIdentityNo(json.getString("birth",""));

                FTUtil.saveUserEntityList(AuthenticationEnterAgeRelative.this.getActivity(), entity);

                TextView tvAge = AuthenticationEnterAgeRelative.this.findViewById(SOCommonUtil.getRes4Id(AuthenticationEnterAgeRelative.this.getActivity(), "ft_tv_author_age_birth_day"));
                TextView tvAgeLimit = AuthenticationEnterAgeRelative.this.findViewById(SOCommonUtil.getRes4Id(AuthenticationEnterAgeRelative.this.getActivity(), "ft_tv_author_enter_purchase_limit"));

                // The age key is overwritten with the text of ft_tv_author_age_birth_day, which
                // initView filled with dateStr. The finish panel therefore receives the formatted
                // birth date under age, along with the limit text.
                json.set("age", tvAge.getText().toString()).set("agePurchaseLimite", tvAgeLimit.getText().toString());
                ((FTBaseActivity) AuthenticationEnterAgeRelative.this.getActivity()).switchRelative(AuthenticationEnterAgeRelative.this.getName(), "AUTHENTICATION_AGE_FINISH", json.toString());
            }
        });
        JsonObject json = Json.parse(getContent()).asObject();
        String dateStr = json.getString("dateStr","");
        // A missing age reads as 0 and falls into the under-16 text.
        int age = Integer.valueOf(json.getString("age","0"));
        String strAgeKey = "";
        // The brackets are below 16, 16 to 19, and 20 or more; an age of 19, as in the entry
        // panel's example, picks the 16-to-19 text.
        if(age >= 16 && age < 20){
            strAgeKey = "ft_month_age_16_to_19_descr_jp";
        }else if(age >= 20){
            strAgeKey = "ft_month_age_20_up_descr_jp";
        }else {
            strAgeKey = "ft_month_age_16_descr_jp";
        }
        String str = SOCommonUtil.S(getActivity(), strAgeKey);
        TextView tvAgeLimit = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_author_enter_purchase_limit"));
        tvAgeLimit.setText(str);
        TextView tvAge = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_author_age_birth_day"));
        tvAge.setText(dateStr);
    }

}
