// Stand-in for the Facebook SDK class com.facebook.share.model.ShareContent: what every shared content carries.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only content URL and hashtag, no getters; the SDK class also holds people, place, page and ref.
 */
public abstract class ShareContent<P extends ShareContent<P, E>, E extends ShareContent.Builder<P, E>> implements ShareModel {

    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    protected ShareContent(Builder<P, E> builder) {
        this.contentUrl = builder.contentUrl;
        this.shareHashtag = builder.shareHashtag;
    }

    public abstract static class Builder<P extends ShareContent<P, E>, E extends Builder<P, E>> {

        private Uri contentUrl;
        private ShareHashtag shareHashtag;

        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return (E) this;
        }
    }
}
