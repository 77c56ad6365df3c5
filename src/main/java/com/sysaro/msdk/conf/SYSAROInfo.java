/*
 * Collects shared string keys and a few fixed values used across the SDK. Most fields are final
 * key names. SDK_VERSION and SDK_CODE are public but not final, so any code can reassign them at
 * runtime, and later readers see whatever value was written last. FT_MONTH_SECOND is a length of
 * time in seconds, not a key.
 */
package com.sysaro.msdk.conf;

public class SYSAROInfo {
    // 用户信息是否第一次登陆
    public static final String SP_ISFIRST = "ft_isfirst";

    // 用户本次软件激活情况
    public static final String SP_ISACTIVATE = "ft_activate";
    // 用于保存资源文件中的app id
    public static final String FT_APPID = "ft_app_id";
    // 用于保存渠道 id
    public static final String FT_CHANNEL = "ft_channel";
    // 用于保存资源文件中配置的 sdk 版本，这里使用 v3
    public static String SDK_VERSION = "v3";
    // 用于保存资源文件中配置的 sdk 版本，这里使用 3
    public static String SDK_CODE = "3";
    // 用于保存资源文件中的 app secret
    public static final String FT_APPSECRET = "ft_appsecret";
    // 用于处理 Agreement
    public static final String FT_AGREEMENT = "ft_agreement";
    // 用于保存缓存 版本号
    public static final String FT_VERSION_CODE = "FT_VERSION_CODE";

    // 记录是是否点击链接打开FT的游客
    public static final String FT_GUEST_IS_FIRST = "ft_guest_is_first";

    //是否默认选择分区
    public static final String FT_CHOOSE_ZONE = "ft_choose_zone";


    public static final String SDK_KID = "kid";

    public static final String FT_WX_APPID = "ft_wx_appid";

    public static final String FT_PAY_ENTRIES = "ft_pay_entry";

    /**
     * 60 * 60 * 24 = 86,400 seconds per day, times 60 gives 5,184,000, which is sixty days. The L
     * suffix makes that last multiplication a long multiplication.
     */
    public final static long FT_MONTH_SECOND = 60 * 60 * 24 * 60L;

    public static final String FT_NOTICE_OPEN = "ft_notice_open";

    public static final String FT_NOTICES = "ft_notices";

    public static final String FT_AGREEMENT_PRIVACY_VERSION = "ft_agreement_privacy_version";

    public static final String FT_AGREEMENT_USER_VERSION = "ft_agreement_user_version";

    // 是否新消息
    public static final String FT_IS_NEW_FIREBASE_MESSAGE = "ft_is_new_firebase_message";

    public static final String SP_USERANDNAME = "ft_userandname";

    public static final String SP_RANDNAMEPREFIX = "ft_randnameprefix";

    // 用户是否点击推荐更改用户名不再提醒
    public static final String SP_NOTREMIND_CHANGEUSERNAME = "ft_notremind_changeusername";

    // 用户是否点击推荐绑定手机号不再提醒
    public static final String SP_NOTREMIND_BINDPHONE = "ft_notremind_bindphone";

    public static final String FT_REQUEST_PUSH_TIMES = "ft_request_push_times";
}
