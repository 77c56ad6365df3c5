/*
 * Drives one kind of server request, chosen by its URLConf.Behaviour, through the observer bus.
 * Each constructor registers an observer under the behaviour's request name. When a signal reaches
 * that observer, it checks connectivity, builds parameters from the signal body, and either runs a
 * captcha check first or posts straight away with this object as the HTTP callback. onSuccess
 * parses the JSON reply, reports its errcode as an event, and then either forwards it to observers
 * under the receive name or shows errmsg. Failed config, query or cycle requests are dispatched
 * again after one second, and unRegisterPostObserver removes this view's observers under both
 * names along with this instance's captcha callback.
 */
package com.ixtano.util.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.CaptchaCallback;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.custom.view.NotNetworkDialog;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.thirdSdk.yidun.YiDunSDK;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.toast.SOToastUtil;

public class PostData implements SOCallBack.SOCommonCallBack<String> {

    /**
     * Owner view. Observers are registered and dispatched against it, and the request path casts
     * it to BaseRelative to find the activity for the progress dialog.
     */
    View mView;
    boolean isAnimate = false;
    ObserverManager mObserverMgr = ObserverManager.getInstance();
    Activity mActivity;
    String mRequestOb;
    String mReceiveOb;
    /**
     * Supplies both observer names, the captcha flag, the base URL for event reporting, the error
     * tip and the retry flag.
     */
    URLConf.Behaviour mBehaviour;
    /**
     * When true, every request passes the captcha before it is posted.
     */
    boolean isValidate;

    /**
     * Set to true when a retry is scheduled after a failure; onSuccess and onCodeError reset it.
     */
    boolean isCycling;
    /**
     * Parameters of the latest request. Null until the first request signal arrives; reused by the
     * captcha success path and by retries.
     */
    SORequestParams mSoRequestParams;
    /***
     * 易盾加载需要
     */
    CaptchaCallback mCaptchaCallback;
    /**
     * Controls both showing the progress dialog before posting and cancelling it in onFinished.
     */
    boolean isShowProgress = true;
    boolean isErrorCall;//网络请求失败，后台被调用方普通格式返回错误码执行观察者后续回调

    public PostData(Activity activity, View view, URLConf.Behaviour behaviour) {
        this.mView = view;
        this.mActivity = activity;
        this.mBehaviour = behaviour;
        this.mReceiveOb = behaviour.getReceiveObserverName();
        this.mRequestOb = behaviour.getRequestObserverName();
        this.isValidate = behaviour.isValidate();
        initRequestObserver();
    }

    public PostData(Activity activity, View view, URLConf.Behaviour behaviour,
                    boolean isErrorCall) {
        this.mView = view;
        this.mActivity = activity;
        this.mBehaviour = behaviour;
        this.mReceiveOb = behaviour.getReceiveObserverName();
        this.mRequestOb = behaviour.getRequestObserverName();
        this.isValidate = behaviour.isValidate();
        this.isErrorCall = isErrorCall;
        initRequestObserver();
    }

    public PostData(Activity activity, View view, URLConf.Behaviour behaviour,
                    boolean isErrorCall, boolean isValidate) {
        this.mView = view;
        this.mActivity = activity;
        this.mBehaviour = behaviour;
        this.mReceiveOb = behaviour.getReceiveObserverName();
        this.mRequestOb = behaviour.getRequestObserverName();
        this.isErrorCall = isErrorCall;
        // The argument can only add a captcha requirement; it cannot switch off one the behaviour
        // demands.
        this.isValidate = behaviour.isValidate() || isValidate;
        initRequestObserver();
    }

    public PostData(Activity activity, View view, URLConf.Behaviour behaviour,
                    boolean isErrorCall, boolean isValidate, Boolean isShowProgress) {
        this.mView = view;
        this.mActivity = activity;
        this.mBehaviour = behaviour;
        this.mReceiveOb = behaviour.getReceiveObserverName();
        this.mRequestOb = behaviour.getRequestObserverName();
        this.isErrorCall = isErrorCall;
        // A null Boolean here throws NullPointerException on unboxing.
        this.isShowProgress = isShowProgress;
        this.isValidate = behaviour.isValidate() || isValidate;
        initRequestObserver();
    }

    public boolean isValidate() {
        return isValidate;
    }

    public void setValidate(boolean validate) {
        isValidate = validate;
    }

    public View getView() {
        return mView;
    }

    public boolean isCycling() {
        return isCycling;
    }

    public void setCycling(boolean cycling) {
        isCycling = cycling;
    }

    //初始化请求观察者
    void initRequestObserver() {
        // The observer belongs to mView, so unregistering by that view removes it.
        Observer requestOb = new Observer(mView) {
            // In game mode, config and query requests skip the connectivity check. Every other
            // request needs a network that is available or connecting.
            @Override
            public void Invoke(Signal signal) {
                //以下情况可以不判断联网
                if ((SYSARO.getInstance().isGame()
                        && (mBehaviour.equals(URLConf.CommonURL.APP_QUERY) || mBehaviour.equals(URLConf.CommonURL.APP_CONFIG)))
                        || SONetworkUtil.isNetworkAvailableOrConnecting(mActivity)) {
                    // A fresh params object is built for each signal, replacing the one that
                    // retries and the captcha callback read.
                    mSoRequestParams = new SORequestParams(mBehaviour, signal.GetBody());

                    /**
                     * 注销账号-请求接口移除noToken参数【局部param】
                     */
                    removeTokenParams(mSoRequestParams);

                    // The captcha path defers the post to onValidateSuccess, which adds the
                    // validate value to these same params.
                    if (isValidate) {
                        setCaptchaCallback();//配置验证规则
                        YiDunSDK.getInstance().validateCaptcha(mActivity);
                    } else {
                        // mView must be a BaseRelative here, or the cast throws.
                        BaseRelative baseRelative = (BaseRelative) getView();
                        if (isShowProgress)
                            FTUtil.showProgress(baseRelative.getActivity());
                        SOHttpConnection.post(mActivity, mSoRequestParams, PostData.this);
                    }
                } else {
                    //无网络弹窗提示，确认后重新发起请求
                    NotNetworkDialog.Builder builder = new NotNetworkDialog.Builder(mActivity);
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry sends the original signal to this view again, so the whole
                            // check reruns and may show the dialog again.
                            ObserverManager.getInstance().DispatchObservers(signal, mView);
                            dialog.dismiss();
                        }
                    }).setCloseNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        };
        // Every constructor registers an observer, so each instance keeps one until
        // unRegisterPostObserver is called.
        mObserverMgr.RegisterObserver(mRequestOb, requestOb);
    }

    //注销账号-请求接口移除noToken参数
    public void removeTokenParams(SORequestParams requestParams) {
        // For login, verify-code and forgot-password behaviours, the access_token and open_id
        // entries are dropped before sending. Other behaviours keep them.
        if (mBehaviour.equals(URLConf.AccountURL.USER_GET_USER_BY_UDID)
                || mBehaviour.equals(URLConf.AccountURL.USER_LINE_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USER_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USER_FACEBOOK_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USER_GOOGLE_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USER_APPLE_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USER_KAKAO_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USE_NAVER_LOGIN)
                || mBehaviour.equals(URLConf.AccountURL.USER_FORGET_PASSWORD_VERIFY_CODE)
                || mBehaviour.equals(URLConf.CommonURL.USER_SENDER_VERIFY_CODE)
                || mBehaviour.equals(URLConf.AccountURL.USER_FORGET_PASSWORD)
                || mBehaviour.equals(URLConf.AccountURL.USER_FORGET_PASSWORD_MODIFY)) {
            requestParams.getmParams().remove("access_token");
            requestParams.getmParams().remove("open_id");
        }
    }

    public SORequestParams getSoRequestParams() {
        return mSoRequestParams;
    }

    public void unRegisterPostObserver() {
        if (mCaptchaCallback != null) {
            // Clears the SDK's callback only if it is still this instance's, so another instance's
            // callback stays in place.
            if (YiDunSDK.getInstance().getCaptchaCallback() == mCaptchaCallback) {
                mCaptchaCallback = null;
                YiDunSDK.getInstance().setCaptchaCallback(mCaptchaCallback);
            }
        }
        mObserverMgr.UnRegisterObserver(mReceiveOb, mView);
        mObserverMgr.UnRegisterObserver(mRequestOb, mView);
    }

    /**
     * 配置验证规则（防止请求的时候需要二次验证）
     */
    public void setCaptchaCallback() {
        // Three cases: if ours is already installed, nothing happens; if another instance replaced
        // it, ours is reinstalled; if it was never created, it is created and installed.
        if (mCaptchaCallback != null) {
            if (YiDunSDK.getInstance().getCaptchaCallback() != mCaptchaCallback) {
                YiDunSDK.getInstance().setCaptchaCallback(mCaptchaCallback);
            } else {
                return;
            }
        } else {
            mCaptchaCallback = new CaptchaCallback() {
                @Override
                public void onReady() {
                }

                // Relies on mSoRequestParams having been set by the request observer before the
                // captcha was shown. The same params, now carrying validate, are posted again.
                @Override
                public void onValidateSuccess(String result, String validate, String msg) {
                    Log.d(this.getClass().getName(), "onValidateSuccess");
                    /**
                     * 二次验证通过，再次带上请求参数进行服务器请求
                     */
                    getSoRequestParams().getmParams().set("validate", validate);
                    if (isShowProgress)
                        FTUtil.showProgress(((BaseRelative)getView()).getActivity());
                    SOHttpConnection.post(mActivity, mSoRequestParams, PostData.this);
                }

                @Override
                public void onValidateFailure(String result, String validate, String msg) {
                    /**
                     * 二次验证失败Toast弹窗
                     */
                    SOToastUtil.toastShow(mActivity, msg);
                }

                @Override
                public void onClose(int closeType) {
                }

                @Override
                public void onError(int errorCode, String msg) {
                    /**
                     * 验证码加载遇到错误
                     */
                    SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity, "ft_yd_captach_error"));
                }
            };
            YiDunSDK.getInstance().setCaptchaCallback(mCaptchaCallback);
        }
    }

    public String getmReceiveOb() {
        return mReceiveOb;
    }

    public String getmRequestOb() {
        return mRequestOb;
    }

    @Override
    public void onSuccess(String response) {
        // The retry flag is cleared first, because any reply, even one that fails to parse, ends
        // the cycle.
        setCycling(false);
        try {
            // A body that is not a JSON object throws and is only logged in the catch, so receive
            // observers are not notified.
            JsonObject object = Json.parse(response).asObject();

            //在接口请求回调后上传请求json的errcode
            DotSendEvent(object);

            // A missing errcode reads as -1 and counts as an error below. Example: {"errcode":0}
            // goes to the receive observers, while {"errcode":7,"errmsg":"x"} toasts x unless
            // isErrorCall is set, in which case observers receive it instead.
            int errcode = object.getInt("errcode", -1);
            /**
             * 需要特殊处理的错误码，如503，504
             */
            if (errcode == 503) {
                 /*登录过程验证码校验失败*/
                String msg = object.getString("errmsg", "");
                /**重新配置验证回调然后返回当前*/
                setCaptchaCallback();
                // For 503, the captcha callback was reinstalled just above and errmsg is toasted;
                // receive observers get nothing.
                SOToastUtil.toastShow(mActivity, msg);
            } else if (errcode == 504) {
                /**
                 * 非绑定手机号用户第一次性登录，跳转绑定手机号界面
                 */
                Activity loginActivity = ActivityCollector.getActivity(LoginActivity.class);
                // 504 acts only while a LoginActivity exists. It switches to the bind-phone view,
                // passing the current view's name and the sent params as a string.
                if (loginActivity != null)
                    ((LoginActivity) loginActivity).switchRelative(((BaseRelative) getView()).getName(), "VALIDATION_BIND_PHONE_VIEW", mSoRequestParams.getmParams().toString());
            } else {
                /**
                 * 请求处理错误抛给当前控件view
                 */
                if (isErrorCall || errcode == 0)
                    mObserverMgr.DispatchObservers(new Signal(mReceiveOb, object), mView);
                else {
                    /**
                     * 请求出错时弹出errmsg提示
                     */
                    String msg = object.getString("errmsg", "");
                    // Error toasts go to the root activity, not to mActivity.
                    SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), msg);
                }
            }
        } catch (Exception e) {
            SOLogUtil.i(mView.getClass().getName(), e.toString(), FTUtil.isDebug());
            e.printStackTrace();
        }
    }

    /**
     * Reports every reply except APP_QUERY as a custom event. Example: base URL a/b with errcode 0
     * gives event_id url_a/b, and event_content holds {"errcode":0} serialized as a string, not as
     * a nested object.
     */
    public void DotSendEvent(JsonObject object) {
        int errcode = object.getInt("errcode", -1);
        if (!mBehaviour.equals(URLConf.CommonURL.APP_QUERY)) {
            JsonObject result = Json.object();
            result.set("errcode", errcode);

            JsonObject event = Json.object()
                    .set("event_id", "url_" + mBehaviour.getBaseUrl())
                    .add("event_content", result.toString());
            DotEventSend.customEvent(event.toString());
        }
    }

    @Override
    public void onHttpError(Throwable e, boolean isOnCallback) {
        // httpStatus can be null for an unmapped exception type; getTips checks for null.
        final SOHttpConnection.HTTP_ERROR_STATUS httpStatus = SOHttpConnection.HTTP_ERROR_STATUS.getHttpStatus(e.getClass());
        // Config and query failures retry silently: no progress cancel, no toast. Each failure
        // schedules another dispatch after 1000 ms, and nothing here limits the number of
        // attempts.
        if (mBehaviour.equals(URLConf.CommonURL.APP_CONFIG) || mBehaviour.equals(URLConf.CommonURL.APP_QUERY)) {
            setCycling(true);
            // new Handler() binds to the Looper of the thread this callback runs on.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Goes back through the request observer with the last params, which rebuilds
                    // the request and checks the network again.
                    mObserverMgr.DispatchObservers(getmRequestOb(), getSoRequestParams().getmParams(), PostData.this.getView());
                }
            }, 1000);
        } else {
            // 处理错误提示
            FTUtil.cancelProgress();
            // All other failures cancel progress and show a toast before any retry.
            getTips(httpStatus);

            // Cycle behaviours retry the same way after 1000 ms; other behaviours only log.
            if (mBehaviour.isCycle()) {
                setCycling(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mObserverMgr.DispatchObservers(getmRequestOb(), getSoRequestParams().getmParams(), PostData.this.getView());
                    }
                }, 1000);
                SOLogUtil.i(mView.getClass().getName(), e.toString(), FTUtil.isDebug());
            } else {
                SOLogUtil.i(mView.getClass().getName(), e.toString(), FTUtil.isDebug());
            }
        }
    }

    public void getTips(SOHttpConnection.HTTP_ERROR_STATUS httpStatus) {
        boolean isErrorTip = httpStatus != null && httpStatus.equals(SOHttpConnection.HTTP_ERROR_STATUS.HTTP_TIME_OUT) &&
                (!httpStatus.equals(SOHttpConnection.HTTP_ERROR_STATUS.HTTP_TIME_OUT));

        if (isErrorTip) return;

        // errorTips is a string resource name resolved against mActivity. Without one, the generic
        // network tip is shown.
        String errorTips = mBehaviour.getErrorTips();
        if (!TextUtils.isEmpty(errorTips)) {
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), SOCommonUtil.getRes4Str(mActivity, errorTips));
        } else {
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), SOCommonUtil.getRes4Str(mActivity, "ft_tip_reset_network"));
        }
    }

    @Override
    public void onCodeError(SOCallBack.CodeErrorException e) {
        // A code error ends any retry cycle and is only logged; the progress dialog is left to
        // onFinished.
        setCycling(false);
        SOLogUtil.i(mView.getClass().getName(), e.toString(), FTUtil.isDebug());
    }

    @Override
    public void onFinished() {
        // Cancels only when this instance was allowed to show progress.
        if (this.isShowProgress) {
            FTUtil.cancelProgress();
        }
    }
}
