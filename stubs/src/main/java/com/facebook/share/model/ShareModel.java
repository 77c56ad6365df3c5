// Stand-in for the Facebook SDK interface com.facebook.share.model.ShareModel.
package com.facebook.share.model;

public interface ShareModel {
}
