package com.sysaro.msdk.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.eclipsesource.json.JsonObject;

/**
 * Hooks of an SDK activity; FTBaseActivity.onCreate calls the first four in order.
 */
public interface FTBase {
    void initExecute();

    void initData(Bundle savedInstanceState);

    void initView();

    void initListener();

    // 界面名称 → 布局名称
    JsonObject getViewJson();

    // 页面容器
    RelativeLayout getParentRelative();

    void removeActivity();
}
