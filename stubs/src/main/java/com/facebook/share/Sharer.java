// Stand-in for the Facebook SDK interface com.facebook.share.Sharer and its Result.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
