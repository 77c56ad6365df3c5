package com.sysaro.msdk.ui.relative;

/**
 * Hooks of a page; BaseRelative.init calls initListenter, initView and senPost in that order.
 */
public interface BaseRelativeCallBack {
    void initListenter();

    void initView();

    void senPost();

    void removeView();
}
