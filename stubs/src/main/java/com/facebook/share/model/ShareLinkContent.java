// Stand-in for the Facebook SDK class com.facebook.share.model.ShareLinkContent.
package com.facebook.share.model;

/**
 * Unlike the SDK class, has no getQuote().
 */
public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {

    private final String quote;

    private ShareLinkContent(Builder builder) {
        super(builder);
        this.quote = builder.quote;
    }

    public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {

        private String quote;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
