// Stand-in for the Facebook SDK class com.facebook.share.model.ShareHashtag.
package com.facebook.share.model;

/**
 * Unlike the SDK class, has no getHashtag().
 */
public final class ShareHashtag implements ShareModel {

    private final String hashtag;

    private ShareHashtag(Builder builder) {
        this.hashtag = builder.hashtag;
    }

    public static class Builder {

        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
