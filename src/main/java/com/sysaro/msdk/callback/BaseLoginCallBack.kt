/*
 * Login operations that an SDK login provider implements, most of them driven by the host
 * activity: the auto-login check, choosing a login method, dialog login with JSON data, logout and
 * teardown.
 */
package com.sysaro.msdk.callback

import android.app.Activity
import com.eclipsesource.json.JsonObject

interface BaseLoginCallBack {
    /**
     * 检查自动登陆
     */
    fun autoLogin(activity: Activity)
    
    /**
     * 显示登陆方式弹窗
     */
    fun useLogin(activity: Activity)

    /**
     * 弹窗登陆
     */
    fun bindLogin(activity: Activity,jsonObject : JsonObject)

    /**
     * 销毁
     */
    fun onDestroy()
    /**
     * 登出
     */
    fun logout(activity: Activity)
}
