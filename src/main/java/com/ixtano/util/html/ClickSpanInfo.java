package com.ixtano.util.html;

/**
 * A &lt;dt&gt; stretch: its text is the name, value what the handler's map holds for it (may be null).
 */
public class ClickSpanInfo extends BaseSpanInfo {

    public String mName;
    public String mValue;

    public ClickSpanInfo(int startIndex, int endIndex, String name, String value) {
        super(startIndex, endIndex, name);
        this.mName = name;
        this.mValue = value;
    }
}
