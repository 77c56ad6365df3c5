// Stand-in for the Facebook SDK class com.facebook.share.model.ShareMedia: a photo or a video.
package com.facebook.share.model;

public abstract class ShareMedia<M extends ShareMedia<M, B>, B extends ShareMedia.Builder<M, B>> implements ShareModel {

    public abstract static class Builder<M extends ShareMedia<M, B>, B extends Builder<M, B>> {
    }
}
