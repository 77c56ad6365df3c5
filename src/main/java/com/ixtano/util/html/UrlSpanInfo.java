/*
 * Span record for a url tag; adds href and color text to the shared range and text.
 */
package com.ixtano.util.html;

import android.graphics.Color;

public class UrlSpanInfo extends BaseSpanInfo {

    public String mUrl;
    public String mColor;
    public UrlSpanInfo(int startIndex, int endIndex, String text, String mUrl, String mColor) {
        super(startIndex, endIndex, text);
        this.mUrl = mUrl;
        this.mColor = mColor;
    }

    /**
     * Parses, for example, "#FF0000" to an ARGB int. An empty string gives 0, meaning no custom
     * color. mColor must not be null.
     */
    public int getColor() {
        if (!mColor.isEmpty()) {
            return Color.parseColor(mColor);
        } else {
            return 0;
        }
    }
}
