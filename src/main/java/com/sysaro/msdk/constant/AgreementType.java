package com.sysaro.msdk.constant;

/**
 * PRIVACY_AGREEMENT and MINOR_REGISTER_BEFORE_AGREEMENT are both 3, so they cannot be separate
 * switch case labels.
 */
public class AgreementType {
    //隐私协议
    public static final int PRIVACY_AGREEMENT = 3;
    //服务协议
    public static final int USER_AGREEMENT = 2;
    //海外未成年人注册前协议
    public static final int MINOR_REGISTER_BEFORE_AGREEMENT = 3;
    //海外未成年人注册后登录协议
    public static final int MINOR_LOGIN_AGREEMENT = 4;
}
