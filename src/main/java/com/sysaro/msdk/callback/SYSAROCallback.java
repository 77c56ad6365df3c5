/*
 * Declares the listener a host game implements to receive SDK outcomes, such as login, share,
 * payment, logout, account binding, agreement and event notifications. Most methods take a String
 * payload whose format this interface leaves open, and the rest take no arguments.
 */
package com.sysaro.msdk.callback;

public interface SYSAROCallback {

    // 用户登录成功的回调
    void loginSuccess(String data);
    // 用户取消登录回调
    void loginCancel();
    // 用户登录失败回调
    void loginFailure();
    // 用户分享成功回调
    void shareSuccess(String data);
    // 用户分享回调失败回调
    void shareOnError(String data);
    // 用户分享取消回调
    void shareCancel(String data);
    // 用户支付成功回调
    void paySuccess(String data);
    // 用户取消支付回调
    void payCancel(String data);
    // 用户选择确认充值回调
    void payConfirm();
    // 用户支付失败回调
    void payFailure(String data);
    // openid过期回调
    void refreshOpenId(String data);
    // 用户注销成功返回
    void logoutSuccess(String data);
    // 用户注销失败返回
    void logoutFail(String data);

    void querySuccess(String data);

    void kickOutGame(String data);

    void gameEnter(String data);

    void payAdditionalParamsCallback(String data);

    // 当前渠道的游戏角色为游客时，执行绑定账号操作，回调该方法
    void bindAccount(String data);

    // 游戏角色之前为游客现在已经绑定账号成功回调该方法
    void bindAccountSuccess(String data);

    // 游戏内切换账号或者绑定账号后的返回信息，包含游戏当前账号信息
    void refreshAccount(String data);

    // 游客登录
    void guestLogin();

    void closeCommunity();

    void openAgreement();

    void userAgreementPass();

    void userAgreementRefused();

    /**
     * 输入邀请码绑定成功
     */
    void fillCodeBindSuccess();

    /**
     * firebase事件上报回调
     * @param eventCode
     */
    void firebaseCallBack(String eventCode);

    /**
     * AI客服有新消息时回调
     * @param data
     */
    void aiHelperNewMessage(String data);
}
