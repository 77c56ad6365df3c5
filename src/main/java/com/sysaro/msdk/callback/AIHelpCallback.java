/*
 * Declares callbacks for help-center and message events. Most take a String payload, and
 * updateElexUserInfo takes a parsed JsonObject.
 */
package com.sysaro.msdk.callback;

import com.eclipsesource.json.JsonObject;

public interface AIHelpCallback {

    // 显示 未读消息数量
    void hasNewMessage(String data);
    // 设置推送 token 及平台
    void setPushTokenAndPlatform(String data);
    // 通知游戏客户端elex平台返回的 帮助中心页面
    void showAllFAQSections(String data);

    void clickCancelNewAIHelperMessage();

    void updateElexUserInfo(JsonObject jsonobject);
}
