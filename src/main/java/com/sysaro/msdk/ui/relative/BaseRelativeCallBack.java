package com.sysaro.msdk.ui.relative;

/**
 * Hooks of a page; BaseRelative.init calls initListener, initView and sendPost in that order.
 */
public interface BaseRelativeCallBack {
    void initListener();

    void initView();

    void sendPost();

    void removeView();
}
