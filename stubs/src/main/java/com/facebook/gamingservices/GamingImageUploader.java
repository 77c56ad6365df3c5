// Stand-in for the Facebook SDK class com.facebook.gamingservices.GamingImageUploader: an upload of an existing
// file answers through the callback on the main thread (an error response when no one is logged in).
package com.facebook.gamingservices;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.File;
import java.io.FileNotFoundException;

public class GamingImageUploader {

    public GamingImageUploader(Context context) {
    }

    public void uploadToMediaLibrary(String caption, Uri imageUri, boolean shouldLaunchMediaDialog,
                                     GraphRequest.Callback callback) throws FileNotFoundException {
        GraphResponse response = upload(new File(imageUri.getPath()));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    /** The answer to an upload of the file (also the video uploader's). */
    static GraphResponse upload(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        return new GraphResponse(token == null || token.isExpired()
                ? new FacebookRequestError("An active access token must be used") : null);
    }
}
