package com.sysaro.msdk.ui.relative;

/**
 * Hooks of a page; BaseRelative.init calls initListener, initView and senPost in that order.
 */
public interface BaseRelativeCallBack {
    void initListener();

    void initView();

    void senPost();

    void removeView();
}
