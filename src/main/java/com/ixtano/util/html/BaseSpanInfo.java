package com.ixtano.util.html;

/**
 * A tagged stretch [startIndex, endIndex) of the parsed text.
 */
public class BaseSpanInfo {

    public int startIndex;
    public int endIndex;
    public String text;

    public BaseSpanInfo(int startIndex, int endIndex, String text) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.text = text;
    }
}
