// Stand-in for the Facebook SDK class com.facebook.share.model.ShareVideo.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK class, has no getLocalUrl().
 */
public final class ShareVideo extends ShareMedia<ShareVideo, ShareVideo.Builder> {

    private final Uri localUrl;

    private ShareVideo(Builder builder) {
        this.localUrl = builder.localUrl;
    }

    public static final class Builder extends ShareMedia.Builder<ShareVideo, Builder> {

        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
