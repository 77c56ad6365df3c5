/*
 * Shows third-party payment screens in one activity, putting the single layout in ViewKeys into
 * the "ft_layout_root_pay" container. initView parses the Intent's "content" extra into mPayObject
 * before building the screen named by "viewName", so that screen can read the order data through
 * getPayObject.
 */
package com.sysaro.msdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.ixtano.util.common.SOCommonUtil;

public class PayActivity extends FTBaseActivity {

    public JsonObject mPayObject;
    private RelativeLayout parentRelative;

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "ft_root_pay"));

        Bundle bundle = getIntent().getExtras();
        String viewName = bundle.getString("viewName");
        String content = bundle.getString("content");

        // The content is parsed with no null or empty check. Unlike LoginActivity, this activity
        // expects callers to always pass pay JSON.
        mPayObject = Json.parse(content).asObject();
        initRelativeView(viewName);
    }

    @Override
    public void initExecute() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void removeActivity() {
        super.removeActivity();
    }

    @Override
    public JsonObject getViewJson() {
        return ViewKeys.VIEWS_JSON;
    }

    public JsonObject getPayObject() {
        return mPayObject;
    }

    @Override
    public RelativeLayout getParentRelative() {
        if (parentRelative == null) {
            // The container is looked up lazily and cached after the first call.
            parentRelative = (RelativeLayout) findViewByName("ft_layout_root_pay");
        }
        return parentRelative;
    }

    /**
     * Maps the one payment screen key to its layout resource name.
     */
    public static class ViewKeys {
        public static final String THIRD_PAY_VIEW = "THIRD_PAY_VIEW";

        public static final JsonObject VIEWS_JSON = Json.object()
                .add(THIRD_PAY_VIEW, "ft_third_pay");
    }
}
