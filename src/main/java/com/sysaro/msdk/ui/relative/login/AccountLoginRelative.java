/*
 * A login page. initView pre-fills the account, creates the USER_LOGIN PostData and registers an
 * observer for its reply. login checks the two fields and dispatches the request through the
 * PostData's request observer name. The reply handler turns the returned user into a
 * LOGIN_CALLBACK_EVENT dispatch plus a register or login dot event. The buttons close the page, go
 * back to the previous view, or log in. removeView uses the PostData, so initView must have run
 * before it.
 */
package com.sysaro.msdk.ui.relative.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEvent;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.PostData;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.toast.SOToastUtil;

/**
 * Passport login (ACCOUNT_LOGIN_VIEW): a user name or e-mail address and a password, sent as
 * USER_LOGIN. The account may come pre-filled from the content {"account","type"}.
 */
public class AccountLoginRelative extends BaseRelative {
    /**
     * Created in initView and used by login and removeView, both of which rely on it being set.
     */
    PostData mPostData;

    public AccountLoginRelative(Context context) {
        super(context);
    }

    public AccountLoginRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountLoginRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AccountLoginRelative(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void initListener() {
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_account_login_close_btn")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_account_login_back_btn")));
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_btn_account_login")));
    }

    @Override
    public void initView() {
        if (getPreViewName().isEmpty()) {
            // With no previous view there is nowhere to go back to, so the back button is hidden
            // but keeps its space.
            findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_account_login_back_btn")).setVisibility(INVISIBLE);
        }
        if (getContent() != null && getContent().length() > 0) {
            // Content is parsed as a JSON object; a missing "account" key sets the field to an
            // empty string.
            getEditText("ft_et_account_login_account").setText(
                    Json.parse(getContent()).asObject().getString("account", ""));
        }
        mPostData = new PostData(getActivity(), this, URLConf.AccountURL.USER_LOGIN);
        // Replies arrive on the receive channel of this PostData; removeView calls
        // unRegisterPostObserver on the same PostData.
        ObserverManager.getInstance().RegisterObserver(mPostData.getmReceiveOb(), new Observer(this) {
            @Override
            public void Invoke(Signal pParam) {
                JsonObject jb = pParam.GetBody();
                // A true result ends handling here, so neither the login dispatch nor a dot event
                // happens.
                if (FTUtil.isLogoutLoginAccount("account_login", jb, mPostData)) {
                    return;
                }
                // Expects data.user_entity in the reply. The user object is parsed into UserEntity
                // before loginWay is added, so the entity carries no login way.
                JsonObject user = jb.get("data").asObject().get("user_entity").asObject();
                UserEntity userEntity = JSON.parseObject(user.toString(), UserEntity.class);
                // The user name is read back from the params stored with the request, which login
                // filled with the trimmed account.
                String username = mPostData.getSoRequestParams().getmParams().getString("username", "");
                // An account containing "@" is an e-mail login, anything else a user-name login.
                user.set("loginWay", username.contains("@") ? AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLogWay()
                        : AppConfigEntity.LoginWayType.LOGIN_PASS.getLogWay());
                // Subscribers of LOGIN_CALLBACK_EVENT receive the whole reply, with loginWay
                // already set on its user object, not the parsed UserEntity.
                ObserverManager.getInstance().DispatchObservers("LOGIN_CALLBACK_EVENT", jb);
                if (userEntity.getRegister() == 1)
                    DotEventSend.customEvent(DotEvent.REGISTER_ACCOUNT);
                else
                    DotEventSend.customEvent(DotEvent.LOGIN_ACCOUNT);
            }
        });
    }

    /**
     * Left empty: opening the page sends nothing, and the only request goes out from login.
     */
    @Override
    public void sendPost() {

    }

    @Override
    public void removeView() {
        mPostData.unRegisterPostObserver();
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared with the clicked view's id.
        if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_account_login_close_btn")) {
            removeClick();
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_account_login_back_btn")) {
            ((LoginActivity) getActivity()).switchRelative(getName(), getPreViewName(), true);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_account_login")) {
            login();
        }
    }

    public void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = getEditText("ft_et_account_login_account").getText().toString().trim();
        String password = getEditText("ft_et_account_login_password").getText().toString();
        // An empty field shows a toast and sends nothing. The account is checked first, so with
        // both fields empty only the account message appears.
        if (TextUtils.isEmpty(account)) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_acc_tip_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_acc_tip_password_empty"));
            return;
        }
        // The common params are extended with username and password; the reply handler later reads
        // username back from the request.
        JsonObject params = FTUtil.getCommonParams(getActivity());
        params.set("username", account);
        params.set("password", password);
        // Hands the params to the PostData's request observer; the reply comes back through the
        // observer registered in initView.
        ObserverManager.getInstance().DispatchObservers(mPostData.getmRequestOb(), params, this);
    }

    /**
     * Closing reports success false to the SDK observer, as the multi-login screen does.
     */
    public void removeClick() {
        // Only a success false message is dispatched; the page itself is not removed here.
        ObserverManager.getInstance().DispatchObservers(SYSARO.getInstance().getObserverName(),
                Json.object().add("success", false));
    }

    private EditText getEditText(String idName) {
        return findViewById(SOCommonUtil.getRes4Id(getActivity(), idName));
    }
}
