/*
 * Drives push-notification consent for the SDK. It fetches the FCM registration token, checks
 * whether notifications are on, and then either asks for the Android 13 POST_NOTIFICATIONS
 * permission, explains the need in a CommonDialog first, or sends the user to the system
 * notification settings. Outcomes that this code reports go to the host through SYSARO's callback
 * as a JSON object whose isOpenNotice field is "1" or "0". State is shared through the "kwd_info"
 * preferences: ft_request_push_times marks that the user was already asked, and ft_notice_open
 * records the last reported state. setPushParam starts the flow, onRequestPermissionsResult
 * continues it after the system prompt, and backForeground rechecks after a trip to settings.
 */
package com.sysaro.msdk.thirdSdk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.eclipsesource.json.Json
import com.sysaro.msdk.SYSARO
import com.sysaro.msdk.callback.CommonDialogCallBack
import com.sysaro.msdk.conf.RequestPermissionsCallBack
import com.sysaro.msdk.ui.fragment.CommonDialog
import com.sysaro.msdk.util.SP
import com.google.firebase.messaging.FirebaseMessaging
import com.ixtano.util.common.SOCommonUtil

/**
 * Implements RequestPermissionsCallBack so that SYSARO can hand the result of the permission
 * requests made here to onRequestPermissionsResult.
 */
class FireBaseCMManager : RequestPermissionsCallBack {
    val TAG = "FireBaseCMManager"
    /**
     * Latest FCM registration token. It keeps its initial value until the token task in init
     * succeeds, and a failed fetch leaves it unchanged.
     */
    var mToken = ""
    init {
        // Runs once, on first access of instance, since the companion's lazy singleton is the only
        // instance created here.
        SYSARO.getInstance().addRequestPermissionsCallBack(this)
    }


    companion object {
        val instance: FireBaseCMManager by lazy { FireBaseCMManager() }
        /**
         * Request code passed with every POST_NOTIFICATIONS request in this class and matched in
         * onRequestPermissionsResult; results with any other code are ignored.
         */
        val POST_NOTIFICATIONS_CODE = 5000
    }

    /**
     * Asynchronous: it returns at once, and mToken is only set later on the task's completion
     * listener. Failures are logged and leave mToken as it was.
     */
    fun init(){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", it.exception)
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token = it.result!!
            mToken = token
            Log.d(TAG, token)
        }
    }

    /**
     * Entry point of the consent flow. If the user was asked before (counter above 0), it reports
     * "1" or shows the settings dialog. Otherwise, with notifications off, Android 13+ goes
     * through the runtime permission, while older versions set the counter to 1 and show the
     * settings dialog. With notifications on, it reports "1". On Android 13+ with the permission
     * already granted but notifications still off, nothing is shown or reported.
     */
    fun setPushParam() {
        val context: Context = SYSARO.getInstance().getRootActivity()
        // Used as a flag: the code here only ever writes 1, so 0 means never asked and any
        // positive value means asked before.
        val pushRequestTimes = SP.getInt(context, "kwd_info", "ft_request_push_times", 0)
        if ( pushRequestTimes > 0) {
            if (areNotificationsEnabled()) {
                SP.putBoolean(context, "kwd_info", "ft_notice_open", true)
                // Sends {"isOpenNotice":"1"} to the host after storing ft_notice_open as true, so
                // a later read agrees with the report.
                SYSARO.getInstance().getCallback()
                    .firebaseCallBack(Json.`object`().add("isOpenNotice", "1").toString())
            } else {
                val bundle = Bundle()
                // The user was already asked once, so this dialog offers the app's notification
                // settings instead of another permission prompt.
                val dialog: CommonDialog =
                    CommonDialog.Builder(context)
                        .setContent(SOCommonUtil.S(context, "ft_open_notification_descr"))
                        .setTitle(SOCommonUtil.S(context, "ft_open_notification"))
                        .setLeftText(SOCommonUtil.S(context, "ft_cancel"))
                        .setRightText(SOCommonUtil.S(context, "ft_quick_open_notification"))
                        .setWidthDp(400)
                        .setCallBack(object :  CommonDialogCallBack {
                            // Cancel stores ft_notice_open as false and reports "0" through
                            // closeNotificationsEnabled.
                            override fun onClickLeft(dialog: DialogFragment, bundle: Bundle) {
                                closeNotificationsEnabled()
                            }

                            // The onClickRight overloads for the platform DialogFragment and the
                            // androidx DialogFragment both open settings, so either variant the
                            // dialog calls behaves the same.
                            override fun onClickRight(dialog: android.app.DialogFragment, bundle: Bundle) {
                                goToSetting()
                            }

                            override fun onClickRight(dialog: DialogFragment, bundle: Bundle) {
                                goToSetting()
                            }

                        }, bundle)
                        .build()
                dialog.showDialog(SYSARO.getInstance().getRootActivity())
            }
            // Stops here so the first-request logic below does not also run and prompt a second
            // time.
            return
        }
        if (!areNotificationsEnabled()) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Below
            // that it cannot be requested, hence the settings dialog in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // 用户未授予推送通知权限，向用户请求权限
                    if ((ActivityCompat.shouldShowRequestPermissionRationale(
                            SYSARO.getInstance().getRootActivity(),
                            Manifest.permission.POST_NOTIFICATIONS
                        ))
                    ) {
                        // The system says an explanation is due, so the rationale dialog explains
                        // first and requests only after the user confirms.
                        showPermissionRationale()
                    } else {
                        // The answer arrives in onRequestPermissionsResult under
                        // POST_NOTIFICATIONS_CODE. The counter stays at 0 here, so a first denial
                        // gets one more chance there.
                        SYSARO.getInstance().getRootActivity().requestPermissions (
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            POST_NOTIFICATIONS_CODE
                        )
                    }
                }
            }else{
                // Marks the user as asked before the dialog appears, so the next setPushParam call
                // takes the early branch above.
                SP.putInt(context, "kwd_info", "ft_request_push_times", 1)
                val bundle = Bundle()
                val dialog: CommonDialog =
                    CommonDialog.Builder(context)
                        .setContent(SOCommonUtil.S(context, "ft_open_notification_descr"))
                        .setTitle(SOCommonUtil.S(context, "ft_open_notification"))
                        .setLeftText(SOCommonUtil.S(context, "ft_cancel"))
                        .setRightText(SOCommonUtil.S(context, "ft_quick_open_notification"))
                        .setWidthDp(400)
                        .setCallBack(object :  CommonDialogCallBack {
                            override fun onClickLeft(dialog: DialogFragment, bundle: Bundle) {
                                closeNotificationsEnabled()
                            }

                            override fun onClickRight(dialog: android.app.DialogFragment, bundle: Bundle) {
                                goToSetting()
                            }

                            override fun onClickRight(dialog: DialogFragment, bundle: Bundle) {
                                goToSetting()
                            }

                        }, bundle)
                        .build()
                dialog.showDialog(SYSARO.getInstance().getRootActivity())
            }
        } else{
            // Notifications are already on, so this reports "1" without writing ft_notice_open.
            SYSARO.getInstance().getCallback()
                .firebaseCallBack(Json.`object`().add("isOpenNotice", "1").toString())
        }
    }

    /**
     * Shown when the system wants a rationale, either from setPushParam or after a denial. It sets
     * the counter first, so any later denial is reported as closed rather than prompted again.
     */
    fun showPermissionRationale(){
        val activity: Activity = SYSARO.getInstance().getRootActivity()
        val bundle = Bundle()
        val context: Context = activity
        SP.putInt(context, "kwd_info", "ft_request_push_times", 1)
        // 向用户显示请求权限的解释，并在用户确认后再次请求权限
        val dialog: CommonDialog =
            CommonDialog.Builder(context)
                .setContent(SOCommonUtil.S(context, "ft_open_notification_descr"))
                .setTitle(SOCommonUtil.S(context, "ft_open_notification"))
                .setLeftText(SOCommonUtil.S(context, "ft_cancel"))
                .setRightText(SOCommonUtil.S(context, "ft_quick_open_notification"))
                .setWidthDp(400)
                .setCallBack(object :  CommonDialogCallBack {
                    override fun onClickLeft(dialog: DialogFragment, bundle: Bundle) {
                        closeNotificationsEnabled()
                    }

                    // Confirming asks the system again with the same request code, so the outcome
                    // comes back through onRequestPermissionsResult.
                    override fun onClickRight( dialog: android.app.DialogFragment, bundle: Bundle) {
                        SYSARO.getInstance().getRootActivity().requestPermissions (
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            POST_NOTIFICATIONS_CODE
                        )
                    }

                    override fun onClickRight(dialog: DialogFragment, bundle: Bundle) {
                    }

                }, bundle)
                .build()
        dialog.showDialog(SYSARO.getInstance().getRootActivity())
    }

    /**
     * Continues the Android 13 flow. An empty grantResults, as with a cancelled request, does
     * nothing. A grant reports "1". A denial with the counter already set reports "0", and a first
     * denial either shows the rationale dialog or sets the counter and asks again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray
    ) {
        when (requestCode) {
            POST_NOTIFICATIONS_CODE -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() &&
                            grantResults[0] != PackageManager.PERMISSION_GRANTED)
                ) {
                    // 用户拒绝了推送通知权限
                    val context: Context = SYSARO.getInstance().getRootActivity()
                    val pushRequestTimes = SP.getInt(context, "kwd_info", "ft_request_push_times", 0)
                    // A set counter means the user was already asked or shown the rationale, so
                    // this denial is treated as final and reported as "0".
                    if(pushRequestTimes > 0){
                        closeNotificationsEnabled()
                    }else{
                        if ((ActivityCompat.shouldShowRequestPermissionRationale(
                                SYSARO.getInstance().getRootActivity(),
                                Manifest.permission.POST_NOTIFICATIONS
                            ))
                        ) {
                            showPermissionRationale()
                        } else {
                            // Asked once more; a second denial is then reported as closed.
                            SP.putInt(context, "kwd_info", "ft_request_push_times", 1)
                            SYSARO.getInstance().getRootActivity().requestPermissions (
                                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                POST_NOTIFICATIONS_CODE
                            )
                        }
                    }
                } else if ((grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    // 用户已授予推送通知权限
                    SYSARO.getInstance().getCallback()
                        .firebaseCallBack(Json.`object`().add("isOpenNotice", "1").toString())
                }
            }
        }
    }

    /**
     * Asks NotificationManagerCompat whether notifications are enabled for the app. The consent
     * flow uses this result to decide whether to report "1".
     */
    private fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(SYSARO.getInstance().getRootActivity()).areNotificationsEnabled()
    }

    /**
     * Set to true when goToSetting sends the user away and cleared by backForeground; nothing else
     * in this class reads it.
     */
    var isBack=false

    /**
     * Rechecks when the app returns to the foreground, for instance after goToSetting, and reports
     * the current state either way: "1" with ft_notice_open stored as true, or "0" through
     * closeNotificationsEnabled.
     */
    fun backForeground() {
        isBack=false
        // 应用程序进入前台
        if (areNotificationsEnabled()) {
            val context: Context = SYSARO.getInstance().getRootActivity()
            SP.putBoolean(context, "kwd_info", "ft_notice_open", true)
            SYSARO.getInstance().getCallback()
                .firebaseCallBack(Json.`object`().add("isOpenNotice", "1").toString())
        } else {
            closeNotificationsEnabled()
        }
    }

    /**
     * Records notifications as off: it stores ft_notice_open as false and sends
     * {"isOpenNotice":"0"} to the host.
     */
    fun closeNotificationsEnabled() {
        val context: Context = SYSARO.getInstance().getRootActivity()
        SP.putBoolean(context, "kwd_info", "ft_notice_open", false)
        SYSARO.getInstance().getCallback()
            .firebaseCallBack(Json.`object`().add("isOpenNotice", "0").toString())
    }
    /**
     * Opens the app's notification settings page, setting isBack first so the return can be
     * noticed. If starting that activity throws, it falls back to the general app details page.
     */
    fun goToSetting(){
        isBack=true
        val packageName: String = SYSARO.getInstance().getRootActivity().getPackageName()
        try {
            val intent = Intent()
            // From Android 8.0, the settings page reads the package from the
            // android.provider.extra.APP_PACKAGE extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra(
                    "android.provider.extra.CHANNEL_ID",
                    SYSARO.getInstance().getRootActivity().applicationInfo.uid
                )
            } else {
                // Older versions use the same action but read the app_package and app_uid extras
                // instead.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra(
                    "app_uid",
                    SYSARO.getInstance().getRootActivity().applicationInfo.uid
                )
            }
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            SYSARO.getInstance().getRootActivity().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            // Fallback: the app details page, addressed by a package URI built from the package
            // name. This second startActivity sits outside the try.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
            SYSARO.getInstance().getRootActivity().startActivity(intent)
        }
    }

    fun delAccount(accountName :String){

    }

    fun upsertAccounts(accountName :String){

    }

    fun registerPush() {

    }

    fun unregisterPush() {

    }
}
