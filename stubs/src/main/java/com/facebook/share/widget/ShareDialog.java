// Stand-in for the Facebook SDK class com.facebook.share.widget.ShareDialog: showing content answers success
// through the activity's onActivityResult and the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Shows nothing: show answers RESULT_OK at once through sendResult, ignoring the mode, while the
 * SDK dialog opens a share screen.
 */
public class ShareDialog {

    /**
     * The SDK's Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode { AUTOMATIC }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent<?, ?>> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(CallbackManagerImpl.EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(CallbackManagerImpl.EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent<?, ?> content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent<?, ?> content, Mode mode) {
        Intent data = new Intent();
        if (content == null) {
            data.putExtra(CallbackManagerImpl.EXTRA_ERROR, "Must provide non-null content to share");
        }
        CallbackManagerImpl.sendResult(activity, CallbackManagerImpl.SHARE_REQUEST_CODE, Activity.RESULT_OK, data);
    }
}
