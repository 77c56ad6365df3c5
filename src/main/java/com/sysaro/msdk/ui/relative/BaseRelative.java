/*
 * Base layout for the SDK's swappable panels. It keeps the host activity, the panel's name, the
 * name of the panel to return to and a content string. Each init method stores these before
 * calling the subclass hooks initListener, initView and sendPost in that order, so those hooks can
 * already use getActivity, getName and getContent. Subclasses handle their own clicks in onClick.
 */
package com.sysaro.msdk.ui.relative;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtano.util.http.PostData;

import java.util.List;

/**
 * Base for the panels hosted in an SDK activity. Subclasses supply initListener, initView,
 * sendPost and removeView, and handle their own clicks in onClick.
 */
public abstract class BaseRelative extends RelativeLayout implements BaseRelativeCallBack,View.OnClickListener {
    public String TAG = this.getClass().getName();
    public Activity mActivity;
    public String mName = "";
    /**
     * Name of the panel that opened this one; the age confirmation panel passes it to
     * switchRelative to go back.
     */
    public String mPreViewName = "";
    public String mContent = "";
    public List<PostData> postData;

    public BaseRelative(Context context) {
        super(context);
    }

    public BaseRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void init(Activity activity, String name,String previewName) {
        setName(name);
        mActivity = activity;
        mPreViewName = previewName;
        initListener();
        initView();
        sendPost();
    }

    /**
     * Works like the three-argument init but also stores content first. The age panels parse
     * getContent as a JSON object, so they depend on this form, because the other form leaves
     * content empty.
     */
    public void init(Activity activity, String name,String previewName,String content) {
        setName(name);
        mActivity = activity;
        mPreViewName = previewName;
        mContent = content;
        initListener();
        initView();
        sendPost();
    }

    public String getContent(){
        return mContent;
    }

    public String getTAG(){
        return TAG;
    }

    public String getPreViewName(){
        return mPreViewName;
    }

    public void setPreViewName(String preViewName){
        mPreViewName = preViewName;
    }

    public Activity getActivity(){ return mActivity;}

}
