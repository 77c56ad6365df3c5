// Stand-in for the Facebook SDK class com.facebook.share.model.SharePhoto.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Only bitmap and caption, no getters; the SDK class also takes an image URL.
 */
public final class SharePhoto extends ShareMedia<SharePhoto, SharePhoto.Builder> {

    private final Bitmap bitmap;
    private final String caption;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.caption = builder.caption;
    }

    public static final class Builder extends ShareMedia.Builder<SharePhoto, Builder> {

        private Bitmap bitmap;
        private String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
