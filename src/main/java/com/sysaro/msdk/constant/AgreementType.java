/*
 * Integer codes for four agreement kinds. The values 1 to 4 are distinct, so callers can switch on
 * them.
 */
package com.sysaro.msdk.constant;

public class AgreementType {
    //隐私协议
    public static final int PRIVACY_AGREEMENT = 1;
    //服务协议
    public static final int USER_AGREEMENT = 2;
    //海外未成年人注册前协议
    public static final int MINOR_REGISTER_BEFORE_AGREEMENT = 3;
    //海外未成年人注册后登录协议
    public static final int MINOR_LOGIN_AGREEMENT = 4;
}
