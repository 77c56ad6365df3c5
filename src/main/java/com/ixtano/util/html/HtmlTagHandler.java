/*
 * Handles three custom tags, myfont, url and dt, as Android's Html parser turns markup into an
 * Editable. On an opening tag, handleTag records the tag name and the current output length as its
 * start offset in tagList. For myfont and url it also stores attributes read from the XMLReader.
 * On the matching closing tag, the newest open entry with that name is popped. The text from its
 * start to the current length is then either styled in place (myfont) or saved as a BaseSpanInfo
 * in baseSpanInfos (dt, url), to be made clickable later.
 */
package com.ixtano.util.html;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Open tags waiting for their closing tag. Entries are appended on open and removed
     * newest-first on close, so the list acts as a stack for each tag name.
     */
    private final List<ElementInfo> tagList = new ArrayList<>();
    /**
     * Span records, in the order their closing tags were seen. The list keeps growing across every
     * handleTag call on this instance, so entries from earlier conversions stay unless the caller
     * clears it.
     */
    public List<BaseSpanInfo> baseSpanInfos = new ArrayList<>();
    /**
     * Maps a dt element's inner text to the value stored in its ClickSpanInfo. A text with no
     * entry gives null.
     */
    HashMap mHashMap;

    public HtmlTagHandler(HashMap<String, String> mHashMap) {
        this.mHashMap = mHashMap;
    }

    @Override
    public void handleTag(final boolean opening, final String tag,
                          final Editable output, final XMLReader xmlReader) {
        // opening：是否是标签的开头
        // 如果跟定义的标签相同就使用开发者自定义的逻辑替代
        Log.d("handleTag == ", tag);
        // Matching is exact and case-sensitive against the enum names. Any other tag yields null
        // and is left untouched here.
        HtmlTagHandler.TAG_HTML tag_html = HtmlTagHandler.TAG_HTML.getTagHtml(tag);
        if (tag_html == null) return;
        switch (tag_html) {
            case MY_FONT://html标签
                //这里以 myfont标签为例
                parseMyFont(opening, tag, output, xmlReader);
                break;
            case DT:
                parseDT(opening, tag, output, xmlReader);
                break;
            case URL:
                parseUrl(opening, tag, output, xmlReader);
                break;
        }

    }

    public void parseMyFont(final boolean opening, final String tag,
                            final Editable output, final XMLReader xmlReader) {
        if (opening) {
            // Attributes must be read now, while the reader still holds the element being opened.
            // They stay with the entry until the closing tag.
            HashMap<String, String> attrs = parseAttributes(xmlReader);
            addTagHash(tag, output.length(), attrs);
        } else {
            // A closing tag with no recorded opening returns null and is ignored, so no span is
            // produced.
            ElementInfo elementInfo = getStartIndex(tag);
            if (elementInfo != null) {
                endMyFontHandleTag(elementInfo.mStartIndex, tag, output, xmlReader, elementInfo.mAttributes);
            }

        }
    }

    public void parseDT(final boolean opening, final String tag,
                        final Editable output, final XMLReader xmlReader) {
        if (opening) {
            // dt takes no attributes, so its entry carries a null map and endDtHandleTag never
            // reads it.
            addTagHash(tag, output.length(), null);
        } else {
            ElementInfo elementInfo = getStartIndex(tag);
            if (elementInfo != null) {
                endDtHandleTag(elementInfo.mStartIndex, tag, output, xmlReader, elementInfo.mAttributes);
            }
        }
    }

    public void parseUrl(final boolean opening, final String tag,
                         final Editable output, final XMLReader xmlReader) {
        if (opening) {
            // As with myfont, href and color must be captured at the opening tag, because they
            // cannot be read at the closing tag.
            HashMap<String, String> attrs = parseAttributes(xmlReader);
            addTagHash(tag, output.length(), attrs);
        } else {
            ElementInfo elementInfo = getStartIndex(tag);
            if (elementInfo != null) {
                endUrlHandleTag(elementInfo.mStartIndex, tag, output, xmlReader, elementInfo.mAttributes);
            }
        }
    }

    /**
     * Records an open tag at the given offset, unless an entry with the same tag and the same
     * offset is already waiting. Example: <myfont a><myfont b>x</myfont></myfont> opens both at
     * the same length, so only a's entry is kept. The first close pops it and applies a's
     * attributes, and the second close finds nothing and is dropped.
     */
    public void addTagHash(final String tag,
                           final int length, HashMap<String, String> attrs) {
        boolean canAdd = true;
        int size = tagList.size();
        for (int i = size - 1; i >= 0; i--) {
            ElementInfo elementInfo = tagList.get(i);
            if (elementInfo.mTagType.equals(tag) && elementInfo.mStartIndex == length) {
                canAdd = false;
                break;
            }
        }
        if (canAdd) {
            ElementInfo elementInfo = new ElementInfo(length, tag, attrs);
            HashMap<String, Integer> map = new HashMap<>();
            map.put(tag, length);
            tagList.add(elementInfo);
        }
    }

    /**
     * Scans from the end and removes and returns the most recently opened entry with a matching
     * tag, so nested tags with the same name close innermost first.
     */
    public ElementInfo getStartIndex(String tag) {
        for (int i = tagList.size() - 1; i >= 0; i--) {
            ElementInfo elementInfo = tagList.get(i);
            if (elementInfo.mTagType.equals(tag)) {
                return tagList.remove(i);
            }
        }
        return null;
    }

    /**
     * Applies styles directly to output over [startIndex, endIndex). The size value is cut at the
     * first "px", so "18px" becomes "18" and gives an 18-pixel AbsoluteSizeSpan. A value that
     * Color.parseColor or Integer.parseInt rejects throws out of handleTag.
     */
    public void endMyFontHandleTag(final int startIndex, final String tag,
                                   final Editable output, final XMLReader xmlReader, HashMap<String, String> attrs) {
        // 处理标签<myfont></myfont>
        int endIndex = output.length();
        String color = attrs.get("color");
        String size = attrs.get("size");
        if (size != null) {
            String[] split = size.split("px");
            size = split[0];
        }
        // A missing color is null and skips the color span. Color and size are applied
        // independently of each other.
        if (!TextUtils.isEmpty(color)) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(size)) {
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    public void endDtHandleTag(final int startIndex, final String tag,
                               final Editable output, final XMLReader xmlReader, HashMap<String, String> attrs) {
        // 处理标签<dt></dt>
        int endIndex = output.length();
        // The element's inner text is both the stored name and the key into mHashMap. An empty
        // element gives the empty string for both.
        String name = output.toString().substring(startIndex, endIndex);
        ClickSpanInfo clickSpanInfo = new ClickSpanInfo(startIndex, endIndex, name, (String) mHashMap.get(name));
        baseSpanInfos.add(clickSpanInfo);
    }

    public void endUrlHandleTag(final int startIndex, final String tag,
                                final Editable output, final XMLReader xmlReader, HashMap<String, String> attrs) {
        // 处理标签<url></url>
        int endIndex = output.length();
        // A missing href stays null in the record. A missing or empty color is stored as "" rather
        // than null, because UrlSpanInfo.getColor calls isEmpty on it and maps "" to 0.
        String url = attrs.get("href");
        String color = attrs.get("color");
        UrlSpanInfo urlSpanInfo = null;
        if (!TextUtils.isEmpty(color)) {
            urlSpanInfo = new UrlSpanInfo(startIndex, endIndex, output.toString().substring(startIndex, endIndex), url, color);
        } else {
            urlSpanInfo = new UrlSpanInfo(startIndex, endIndex, output.toString().substring(startIndex, endIndex), url, "");
        }
        baseSpanInfos.add(urlSpanInfo);
    }

    /**
     * An open tag waiting to close: where its text starts in output, its name, and its attributes
     * (null for dt).
     */
    public class ElementInfo {
        public String mTagType;
        public HashMap<String, String> mAttributes = null;
        public int mStartIndex;

        ElementInfo(int startIndex, String tagType, HashMap<String, String> attributes) {
            mStartIndex = startIndex;
            mTagType = tagType;
            mAttributes = attributes;
        }
    }

    /**
     * Reads the attributes of the element being opened through private fields of the XMLReader
     * implementation, since Html.TagHandler passes no attribute object. The data array holds five
     * strings per attribute; offset 1 is used as the key and offset 4 as the value. Any reflection
     * or cast failure is swallowed and whatever was collected, often an empty map, is returned, so
     * the tag then acts as if it had no attributes.
     */
    private HashMap<String, String> parseAttributes(XMLReader xmlReader) {
        HashMap<String, String> attrs = new HashMap<>();
        Field elementField;
        try {
            elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);
            for(int i = 0; i < len; i++) {
                // 这里就是自定义标签的属性了，存在HashMap里
                // 这里只解析了key和value
                // 可以自行添加public、uri、local、qName、type属性的解析
                attrs.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            // Ignore
        }
        return attrs;
    }


    /**
     * Names of the handled tags. getTagHtml maps a raw tag name to its constant by a linear scan.
     */
    public enum TAG_HTML {
        MY_FONT("myfont"),
        URL("url"),
        DT("dt");
        String name;

        TAG_HTML(String name) {
            this.name = name;
        }

        public String getTag() {
            return name;
        }

        public static TAG_HTML getTagHtml(String tag) {
            for (TAG_HTML tag_html : TAG_HTML.values()
            ) {
                if (tag_html.getTag().equals(tag))
                    return tag_html;
            }
            return null;
        }
    }

}
