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

    private static YiDunSDK instance;
    private Activity mActivity;
    private Activity mCaptachaActivity;//验证码activity
    private CaptchaCallback mCaptachaCallback;//验证码回调接口
    private CaptchaConfiguration captchaConfiguration;//易盾配置参数
    private int captachaStatus = 0; //0:不显示(不调用) 1:验证中 2:已验证
    private int isQuickLogin = -1;
    private boolean isYidunRef;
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
    public Activity getCaptachaActivity() {
        return mCaptachaActivity;
    }

    /**
     * 设置验证码弹框的Activity
     */
    public void setCaptachaActivity(Activity activity) {
        mCaptachaActivity = activity;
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
    public void setCaptachaCallback(CaptchaCallback callback) {
        mCaptachaCallback = callback;
    }

    /**
     * 获取验证码回调接口
     */
    public CaptchaCallback getCaptachaCallback() {
        return mCaptachaCallback;
    }

    /**
     * 初始化验证码
     */
    public void initCaptcha(final Activity activity) {

        if (FTUtil.getAppConfigEntity() == null) {
            return;
        }

        String id = FTUtil.getAppConfigEntity().getYd().getCaptchaId();
        if (id == null || id.isEmpty()) {
            Log.d("initCaptcha --->>", "初始化行为验证失败");
            return;
        }
        captachaStatus = 0;
        setCaptachaActivity(activity);
        CaptchaConfiguration.Builder capBuilder = new CaptchaConfiguration.Builder();
        capBuilder.captchaId(id)
                .hideCloseButton(true)
                .useDefaultFallback(false)
                .listener(new CaptchaListener() {
                    @Override
                    public void onReady() {
                        // 验证码加载完毕
                        captachaStatus = 1;
                        Log.d("onReady =", "onReady");
                        if (mCaptachaCallback != null) {
                            mCaptachaCallback.onReady();
                        }

                    }

                    @Override
                    public void onValidate(String result, String validate, String msg) {
                        // 验证结果
                        Log.d("onValidate =", "validate");
                        if (mCaptachaCallback != null && (captachaStatus==1 || captachaStatus==2)) {
                            if (result.equals("true")) {
                                mCaptachaCallback.onValidateSuccess(result, validate, msg);
                            } else {
                                mCaptachaCallback.onValidateFailure(result, validate, msg);
                                Captcha.getInstance().dismissAllDialog();

                            }
                            captachaStatus = 2;

                        }

                    }


                    @Override
                    public void onError(int i, String msg) {
                        // 触发异常
                        Log.d("onError =", "i " + msg);
                        if (mCaptachaCallback != null) {
                            CaptachaCode captachaCode = CaptachaCode.getCaptachaCode(i);
                            if (captachaCode == null) {
                                mCaptachaCallback.onError(i, msg);
                                return;
                            }
                            //有些特殊情况下返回错误但也认为验证成功
                            switch (captachaCode) {
                                case CODE_502:
                                case CODE_1000:
                                case CODE_432:
                                case CODE_200:
                                    mCaptachaCallback.onValidateSuccess("true", "", "");
                                    Captcha.getInstance().dismissAllDialog();
                                    break;
                                default:
                                    mCaptachaCallback.onError(i, msg);
                                    Captcha.getInstance().dismissAllDialog();
                                    break;
                            }
                        }


                    }

                    @Override
                    public void onClose(Captcha.CloseType closeType) {
                        // 验证码关闭回调
                        if (mCaptachaCallback != null) {
                            mCaptachaCallback.onClose(closeType.ordinal());
                        }

                    }
                })
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE);

        captchaConfiguration = capBuilder.build(activity);
        Captcha.getInstance().init(captchaConfiguration);
    }

    /**
     * 显示验证码
     */
    public void valiateCaptcha(Activity activity) {

        if (captchaConfiguration == null) {
            if (mCaptachaCallback != null) {
                mCaptachaCallback.onValidateSuccess("true", "", "");
            }
            return;
        }
        Captcha.getInstance().validate();
    }

    /**
     * 关闭验证
     */
    public void destoryCaptcha() {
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
    public void onDestory() {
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



        private int mValue;

        RequestCmdID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
    public enum CaptachaCode {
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
        CaptachaCode(int code) {
            this.code = code;
        }

        public static CaptachaCode getCaptachaCode(int code){
            for(CaptachaCode value:values()){
                if(value.getCode() == code){
                    return value;
                }
            }
            return null;
        }
    }
}
