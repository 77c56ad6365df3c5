/*
 * Base activity that shows several BaseRelative screens inside one RelativeLayout container and
 * switches among them by name. onCreate registers the activity with ActivityCollector, then calls
 * initExecute, initData, initView and initListener in that order. The container comes from
 * getParentRelative and a name-to-layout JSON object from getViewJson. The first request for a
 * name inflates its layout, initializes it, adds it to the container, caches it in mViews and
 * sends a "v_" view event; later requests only make the cached screen visible again.
 * mCurrentViewName holds the last screen shown and is handed to each new screen as its
 * predecessor. Destruction empties the cache and unregisters the activity.
 */
package com.sysaro.msdk.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.SYSAROCallback;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.LocalMgrUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 默认父级Activity
 * */
public abstract class FTBaseActivity extends Activity implements FTBase, View.OnClickListener {
    private String TAG = "FTBaseActivity";
    /**
     * Keys are screen names. removeAllViews removes entries by each screen's getName(), so an
     * entry is cleared only if that name equals its key.
     */
    public HashMap<String, BaseRelative> mViews;//缓存所有优化界面的集合
    /**
     * Empty until the first screen is shown; new screens receive it in init as the name of the
     * screen before them.
     */
    public String mCurrentViewName = "";//当前View名称
    private SYSAROCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this, this.getClass());
        mCallback = SYSARO.getInstance().getCallback();
        mViews = new HashMap<>();
        // Subclass hooks run in this fixed order, so data set up in initData is ready when
        // initView builds the UI.
        initExecute();//执行方法
        initData(savedInstanceState);//初始化数据
        initView();//初始化UI
        initListener();//初始化事件监听
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        config.setLocale(LocalMgrUtils.getSetLanguageLocale(getApplicationContext()));
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public RelativeLayout getRelativeLayout(RelativeLayout parent, String layoutName, boolean attachToRoot){
        // When attachToRoot is false the parent only supplies layout params. The layout's root
        // element must be a RelativeLayout, and a BaseRelative when called from initRelativeView,
        // or the cast fails.
        return (RelativeLayout)LayoutInflater.from(this).inflate(SOCommonUtil.getRes4Lay(this,layoutName),parent,attachToRoot);
    }
    /**
     * 通过ViewName获取存储view的BaseRelative类
     */
    public BaseRelative getBaseRelativeByViewName(String name) {
        return mViews.get(name);
    }

    /**
     * 界面切换并通知DotEventSend
     */
    public void initRelativeView(String viewName) {
        // A cached screen is only made visible again; this path sends no view event.
        BaseRelative view = getBaseRelativeByViewName(viewName);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            setCurrentViewName(viewName);
            return;
        }
        // get returns null when the name is missing from the JSON. A missing name or a JSON null
        // does nothing, and the current name stays unchanged.
        JsonValue jsonValue = getViewJson().get(viewName);
        if (jsonValue != null) {
            if (!jsonValue.isNull()) {
                BaseRelative bsr = (BaseRelative)getRelativeLayout(getParentRelative(),jsonValue.asString(), false);//加载xml
                // init receives mCurrentViewName before it is updated, so the new screen learns
                // which screen preceded it.
                bsr.init(this, viewName, mCurrentViewName);//初始化界面
                getParentRelative().addView(bsr);//将获取到的.xml页面加入容器中
                // The event id is "v_" followed by the screen's getName(), and it is sent only on
                // first creation.
                DotEventSend.customEvent(Json.object().set("event_id", "v_" + bsr.getName()).set("event_content", "").toString());
                mViews.put(viewName, bsr);//将新增的view加入缓存
                setCurrentViewName(viewName);
            }
        }
    }

    /**
     * 界面切换
     *
     * @param viewName 要显示的界面
     * @param params   fold内切换主界面参数
     */
    public void initRelativeView(String viewName, String params) {
        // Same flow as the one-argument version, except that params is passed to init and the
        // event is sent after the screen is cached.
        BaseRelative view = getBaseRelativeByViewName(viewName);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            mCurrentViewName = viewName;
            return;
        }
        JsonValue jsonValue = getViewJson().get(viewName);
        if (jsonValue != null) {
            if (!jsonValue.isNull()) {
                BaseRelative baseRelative = (BaseRelative)getRelativeLayout(getParentRelative(),jsonValue.asString(), false);
                baseRelative.init(this, viewName, mCurrentViewName, params);
                getParentRelative().addView(baseRelative);
                mViews.put(viewName, baseRelative);
                mCurrentViewName = viewName;
                DotEventSend.customEvent(Json.object().set("event_id", "v_" + baseRelative.getName()).set("event_content", "").toString());
            }
        }
    }

    /**
     * 通过缓存key值移除指定view
     */
    public void removeViewByKey(String key) {
        // Does nothing if the key is not cached or there is no container. The screen's own
        // removeView runs before it leaves the cache and is detached from the layout.
        BaseRelative bs = mViews.get(key);
        RelativeLayout layout = getParentRelative();
        if (bs != null && layout != null) {
            bs.removeView();
            mViews.remove(key);//从缓存中删除
            layout.removeView(bs);
        }
    }


    /**
     * 移除所有已加入layout
     *
     */
    public void removeAllViews() {
        // The values are copied to a list first because removeViewByKey deletes from mViews during
        // the loop, and iterating the live values would throw ConcurrentModificationException.
        List<BaseRelative> list = new ArrayList<BaseRelative>(mViews.values());
        int len = list.size();
        for (int i = 0; i < len; i++) {
            BaseRelative bs = list.get(i);
            if (bs != null) {
                removeViewByKey(bs.getName());
            }
        }
    }

    public void setCurrentViewName(String currentviewName) {
        mCurrentViewName = currentviewName;
    }

    /**
     * 界面切换
     *
     * @param oldView  隐藏或移除的界面
     * @param newView  显示的界面
     * @param isRemove 是否移除旧界面
     */
    public void switchRelative(String oldView, String newView, boolean isRemove) {

        // The old screen is hidden or removed before the new one is shown. With isRemove false,
        // oldView must be cached, because bs is used without a null check.
        BaseRelative bs = getBaseRelativeByViewName(oldView);
        if (isRemove) {
            removeViewByKey(oldView);
        } else {
            bs.setVisibility(View.INVISIBLE);
        }

        initRelativeView(newView);
    }


    public void switchRelative(String oldView, String newView, boolean isRemove, String params) {

        // Same order and precondition as the three-argument version; params is only passed on to
        // the new screen's init.
        BaseRelative bs = getBaseRelativeByViewName(oldView);

        if (isRemove) {
            removeViewByKey(oldView);
        } else {
            bs.setVisibility(View.INVISIBLE);
        }
        initRelativeView(newView, params);
    }

    /**
     * 新旧界面切换
     * @param oldView 隐藏的界面
     * @param newView 显示的界面
     */
    public void switchRelative(String oldView, String newView) {
        // Here the new screen is shown first and the old one hidden afterwards, with a null check.
        // If oldView equals newView, the screen ends up hidden.
        initRelativeView(newView);
        BaseRelative base = getBaseRelativeByViewName(oldView);
        if (base != null) {
            base.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 新旧界面切换
     *
     * @param oldView 隐藏的界面
     * @param newView 显示的界面
     * @param params   fold内切换主界面参数
     */
    public void switchRelative(String oldView, String newView, String params) {
        // Same order as the two-argument version, with params passed to a newly created screen.
        initRelativeView(newView, params);
        BaseRelative base = getBaseRelativeByViewName(oldView);
        if (base != null) {
            base.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The forwarded focus event reaches the override below, which only calls super.
        onWindowFocusChanged(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void hideVirtualButton() {
        try {
            // Fullscreen and hidden-navigation flags are set on both the root activity's window
            // and this activity's window. The method returns early if either window or decor view
            // is null, and any exception, including a null root activity, is swallowed.
            Activity activity = SYSARO.getInstance().getRootActivity();

            Window window = activity.getWindow();
            if (null == window) {
                return;
            }
            View root = window.getDecorView();
            if (null == root) {
                return;
            }
            Window sdkWindow = this.getWindow();
            if (null == sdkWindow) {
                return;
            }
            View sdkView = sdkWindow.getDecorView();
            if (null == sdkView) {
                return;
            }
            // 设置隐藏导航栏&&全屏
            sdkView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllViews runs after super.onDestroy, then the activity leaves ActivityCollector.
        removeAllViews();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void removeActivity() {
        // Screens are cleared before finish; the later onDestroy runs removeAllViews again on an
        // already empty cache.
        removeAllViews();
        finish();
    }

    public SYSAROCallback getCallback() {
        return mCallback;
    }

    public View findViewByName(String viewName) {
        // The id is looked up by resource name, so this returns null when no view with that id is
        // in the content.
        return findViewById(SOCommonUtil.getRes4Id(this, viewName));
    }
}
