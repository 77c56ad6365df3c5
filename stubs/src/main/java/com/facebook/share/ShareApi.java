// Stand-in for the Facebook SDK class com.facebook.share.ShareApi: a post answers success on the main thread.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {

    private ShareApi() {
    }

    public static void share(ShareContent<?, ?> shareContent, FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shareContent == null) {
                callback.onError(new FacebookException("Must provide non-null content to share"));
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
