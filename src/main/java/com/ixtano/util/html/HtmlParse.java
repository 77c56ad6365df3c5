package com.ixtano.util.html;

import android.text.Html;
import android.text.Spanned;

import java.util.HashMap;

public class HtmlParse {

    /**
     * Parses the HTML with {@link HtmlTagHandler}. Links (&lt;a ...&gt;) are read as the handler's
     * &lt;url ...&gt; tag, so they carry their href and color and reach the click callback.
     */
    public static SpannedStruct parseStringToHtml(String html) {
        String source = html == null ? "" : html.replaceAll("(?i)<(/?)a(?=[\\s>])", "<$1url");
        HtmlTagHandler handler = new HtmlTagHandler(new HashMap<String, String>());
        Spanned spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, handler);
        return new SpannedStruct(spanned, handler.baseSpanInfos);
    }
}
