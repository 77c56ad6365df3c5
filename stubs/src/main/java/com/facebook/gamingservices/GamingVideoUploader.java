// Stand-in for the Facebook SDK class com.facebook.gamingservices.GamingVideoUploader: an upload of an existing
// file reports its progress and answers through the callback on the main thread (an error response when no one
// is logged in).
package com.facebook.gamingservices;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.File;
import java.io.FileNotFoundException;

public class GamingVideoUploader {

    public GamingVideoUploader(Context context) {
    }

    public void uploadToMediaLibrary(String caption, Uri videoUri, boolean shouldLaunchMediaDialog,
                                     GraphRequest.OnProgressCallback callback) throws FileNotFoundException {
        File file = new File(videoUri.getPath());
        GraphResponse response = GamingImageUploader.upload(file);
        long size = file.length();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getError() == null) {
                callback.onProgress(size, size);
            }
            callback.onCompleted(response);
        });
    }
}
