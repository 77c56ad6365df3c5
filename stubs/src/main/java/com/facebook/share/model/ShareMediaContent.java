// Stand-in for the Facebook SDK class com.facebook.share.model.ShareMediaContent: several photos and videos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK class, has no getMedia().
 */
public final class ShareMediaContent extends ShareContent<ShareMediaContent, ShareMediaContent.Builder> {

    private final List<ShareMedia<?, ?>> media;

    private ShareMediaContent(Builder builder) {
        super(builder);
        this.media = new ArrayList<>(builder.media);
    }

    public static final class Builder extends ShareContent.Builder<ShareMediaContent, Builder> {

        private final List<ShareMedia<?, ?>> media = new ArrayList<>();

        public Builder addMedium(ShareMedia<?, ?> medium) {
            media.add(medium);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
