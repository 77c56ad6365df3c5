/*
 * Wraps the NetEase Yidun captcha for the SDK. initCaptcha builds an intelligent no-sense
 * configuration from the captcha id in the app config and registers a listener that passes ready,
 * validate, error and close events to the one CaptchaCallback set through setCaptchaCallback.
 * validateCaptcha then shows the captcha, or reports success at once when no configuration exists,
 * so a missing captcha id lets the caller go on. destroyCaptcha releases the library state and
 * clears the configuration. The token, collect-data and emulator getters return empty strings, and
 * setRoleInfo does nothing.
 */
package com.sysaro.msdk.thirdSdk.yidun;

import android.app.Activity;
import android.util.Log;

import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.CaptchaCallback;
import com.sysaro.msdk.util.FTUtil;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

public class YiDunSDK {
    public static final String TAG = "YiDunSDK";

    /**
     * Created lazily by getInstance; onDestroy clears it, so a later getInstance starts with a
     * fresh status and no callback.
     */
    private static YiDunSDK instance;
    private Activity mActivity;
    private Activity mCaptchaActivity;//验证码activity
    private CaptchaCallback mCaptchaCallback;//验证码回调接口
    private CaptchaConfiguration captchaConfiguration;//易盾配置参数
    private int captchaStatus = 0; //0:不显示(不调用) 1:验证中 2:已验证
    private int isQuickLogin = -1;
    private boolean isYidunRef;
    /**
     * Defaults the activity to the SDK's root activity; setActivity can replace it later.
     */
    YiDunSDK() {
        mActivity = SYSARO.getInstance().getRootActivity();
    }

    public static YiDunSDK getInstance() {
        if (instance == null) {
            instance = new YiDunSDK();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity(Activity activity) {
        return mActivity;
    }
    /**
     * 获取验证码弹框的Activity
     */
    public Activity getCaptchaActivity() {
        return mCaptchaActivity;
    }

    /**
     * 设置验证码弹框的Activity
     */
    public void setCaptchaActivity(Activity activity) {
        mCaptchaActivity = activity;
    }
    public void setIsYiDunRef(boolean isRef){
        isYidunRef = isRef;
    }
    public boolean getIsYiDunRef(){
        return isYidunRef;
    }
    /**
     * 设置验证码回调接口
     */
    public void setCaptchaCallback(CaptchaCallback callback) {
        mCaptchaCallback = callback;
    }

    /**
     * 获取验证码回调接口
     */
    public CaptchaCallback getCaptchaCallback() {
        return mCaptchaCallback;
    }

    /**
     * 初始化验证码
     */
    public void initCaptcha(final Activity activity) {

        // A missing app config or captcha id returns early without touching captchaConfiguration,
        // so a configuration from an earlier init stays in use.
        if (FTUtil.getAppConfigEntity() == null) {
            return;
        }

        String id = FTUtil.getAppConfigEntity().getYd().getCaptchaId();
        if (id == null || id.isEmpty()) {
            Log.d("initCaptcha --->>", "初始化行为验证失败");
            return;
        }
        // Reset on each init, so validation results that arrive before onReady are dropped by the
        // status check in onValidate.
        captchaStatus = 0;
        setCaptchaActivity(activity);
        CaptchaConfiguration.Builder capBuilder = new CaptchaConfiguration.Builder();
        // The close button is hidden and the library's default fallback is turned off.
        capBuilder.captchaId(id)
                .hideCloseButton(true)
                .useDefaultFallback(false)
                .listener(new CaptchaListener() {
                    @Override
                    public void onReady() {
                        // 验证码加载完毕
                        captchaStatus = 1;
                        Log.d("onReady =", "onReady");
                        if (mCaptchaCallback != null) {
                            mCaptchaCallback.onReady();
                        }

                    }

                    @Override
                    public void onValidate(String result, String validate, String msg) {
                        // 验证结果
                        Log.d("onValidate =", "validate");
                        // A result counts only after onReady (status 1) or an earlier validation
                        // (status 2), and only when a callback is set. Success needs result to
                        // equal "true" exactly. Failure also dismisses all dialogs. Either outcome
                        // sets the status to 2.
                        if (mCaptchaCallback != null && (captchaStatus==1 || captchaStatus==2)) {
                            if (result.equals("true")) {
                                mCaptchaCallback.onValidateSuccess(result, validate, msg);
                            } else {
                                mCaptchaCallback.onValidateFailure(result, validate, msg);
                                Captcha.getInstance().dismissAllDialog();

                            }
                            captchaStatus = 2;

                        }

                    }


                    @Override
                    public void onError(int code, String msg) {
                        // 触发异常
                        Log.d("onError =", "i " + msg);
                        if (mCaptchaCallback != null) {
                            // Codes not listed in CaptchaCode go straight to onError, without
                            // dismissing the dialogs.
                            CaptchaCode captchaCode = CaptchaCode.getCaptchaCode(code);
                            if (captchaCode == null) {
                                mCaptchaCallback.onError(code, msg);
                                return;
                            }
                            //有些特殊情况下返回错误但也认为验证成功
                            switch (captchaCode) {
                                // Codes 502, 1000, 432 and 200 count as passed. For example,
                                // onError(432, msg) becomes onValidateSuccess("true", "", ""), so
                                // no validate token reaches the caller. Known codes 501 and 300 go
                                // to onError, and both paths dismiss the dialogs.
                                case CODE_502:
                                case CODE_1000:
                                case CODE_432:
                                case CODE_200:
                                    mCaptchaCallback.onValidateSuccess("true", "", "");
                                    Captcha.getInstance().dismissAllDialog();
                                    break;
                                default:
                                    mCaptchaCallback.onError(code, msg);
                                    Captcha.getInstance().dismissAllDialog();
                                    break;
                            }
                        }


                    }

                    @Override
                    public void onClose(Captcha.CloseType closeType) {
                        // 验证码关闭回调
                        if (mCaptchaCallback != null) {
                            // The close type is passed as its ordinal, so the receiver depends on
                            // the order of Captcha.CloseType's constants.
                            mCaptchaCallback.onClose(closeType.ordinal());
                        }

                    }
                })
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE);

        // The configuration is bound to the activity passed to initCaptcha, which is also stored
        // as the captcha activity.
        captchaConfiguration = capBuilder.build(activity);
        Captcha.getInstance().init(captchaConfiguration);
    }

    /**
     * 显示验证码
     */
    public void validateCaptcha(Activity activity) {

        // With no configuration, the caller is told the check passed; with no callback set,
        // nothing happens.
        if (captchaConfiguration == null) {
            if (mCaptchaCallback != null) {
                mCaptchaCallback.onValidateSuccess("true", "", "");
            }
            return;
        }
        Captcha.getInstance().validate();
    }

    /**
     * 关闭验证
     */
    public void destroyCaptcha() {
        // Once the configuration is cleared, later calls return here without calling the library.
        if (captchaConfiguration == null) {
            return;
        }
        Captcha.getInstance().destroy();
        captchaConfiguration = null;
    }

    /**
     * 获取Token，当前返回空字符串
     */
    public static String getToken() {
        getInstance().getIsYiDunRef();
        return "";
    }

    /**
     * 获取终端辨识信息，当前返回空字符串
     */
    public String getCollectData() {
        return "";
    }

    /**
     * 获取模拟器辨识信息，当前返回空字符串
     */
    public String getEmulatorInfo() {
        return "";
    }

    /**
     * 设置角色信息
     *
     * @param roleId       - 应用内角色唯一标识
     * @param serverId     - 游戏区服ID
     * @param roleName     - 角色名称
     * @param roleLevel    - 角色等级
     * @param vipLevel     - VIP等级
     * @param balance      - 账户余额
     */
    public void setRoleInfo(String roleId, String serverId, String roleName, final String roleLevel, int vipLevel, String balance) {

    }

    /**
     * 销毁实例
     */
    public void onDestroy() {
        // Does not release the captcha configuration; destroyCaptcha does that.
        instance = null;
        mActivity = null;
    }

    /*
     * 安全组件内部命令ID
     */
    public enum RequestCmdID {
        /**
         * 获取模拟器状态
         */
        Cmd_GetEmulatorName(1),

        /**
         * 是否是ROOT设备
         */
        Cmd_IsRootDevice(2),

        /**
         * 获取设备信息
         */
        Cmd_DeviceID(3),

        /**
         * 获取htp sdk 版本
         */
        Cmd_GetHTPVersion(7),

        Cmd_GetCollectData(8),

        Cmd_GetEncHTPVersion(9),


        Cmd_GetHtpStatus(14),


        Cmd_GetFpToken(15),

        Cmd_GetOffStatus(30);



        /**
         * Values are fixed command ids, not ordinals, and have gaps between them; getValue returns
         * them as they are.
         */
        private int mValue;

        RequestCmdID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
    public enum CaptchaCode {
        CODE_501(501),
        CODE_502(502),
        CODE_432(432),
        CODE_1000(1000),
        CODE_300(300),
        CODE_200(200);

        int code;
        public int getCode() {
            return code;
        }
        CaptchaCode(int code) {
            this.code = code;
        }

        /**
         * Linear search over the constants; returns null for an unknown code, which onError treats
         * as a plain error.
         */
        public static CaptchaCode getCaptchaCode(int code){
            for(CaptchaCode value:values()){
                if(value.getCode() == code){
                    return value;
                }
            }
            return null;
        }
    }
}
