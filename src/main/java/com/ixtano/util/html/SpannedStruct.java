/*
 * Combines converted text with the span records from HtmlTagHandler and makes each recorded range
 * clickable in a TextView. The Spanned is copied into a mutable SpannableString so spans can be
 * added. addSpannedEvent installs the movement method, attaches one ClickableSpan per record, and
 * only then sets the text.
 */
package com.ixtano.util.html;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * <组包和构建所有的跳转信息>
 */
public class SpannedStruct {

    public SpannableString spanned;
    public List<BaseSpanInfo> baseSpanInfos;
    public SpannedStruct(Spanned spanned, List<BaseSpanInfo> baseSpanInfos) {
        this.spanned = new SpannableString(spanned);
        this.baseSpanInfos = baseSpanInfos;
    }


    public void addSpannedEvent(final TextView txt, final SpannedStructClick spannedStructClick) {
        // Blue is the link color that the default ClickableSpan drawing falls back to when a
        // record has no color of its own.
        txt.setLinkTextColor(Color.BLUE);
        txt.setMovementMethod(new CustomLinkMovementMethod().setSpanProxy(ClickableSpan.class, new CustomLinkMovementMethod.SpanProxy() {
            @Override
            public void proxySpan(Object span, View view) {
                if (span instanceof ClickableSpan) {
                    ((ClickableSpan) span).onClick(view);
                }
            }
        }));
        for (BaseSpanInfo baseSpanInfo : baseSpanInfos
        ) {
            addClickEvent(baseSpanInfo, spannedStructClick);
        }
        // The text is set only after all spans are attached, so the view receives every span.
        txt.setText(spanned);
    }

    public void addClickEvent(BaseSpanInfo baseSpanInfo, SpannedStructClick spannedStructClick) {
        // The span reads its record's color on each draw: 0 keeps the default link color and
        // underline from super, while any other value replaces the color. A click hands the record
        // to the callback, and a null callback makes clicks do nothing. SPAN_EXCLUSIVE_INCLUSIVE
        // lets text inserted at the end join the span.
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                UrlSpanInfo urlSpanInfo = (UrlSpanInfo) baseSpanInfo;
                if (urlSpanInfo == null) return;
                int color = urlSpanInfo.getColor();
                if (color != 0) {
                    ds.setColor(color);//设置链接文字颜色
                    ds.setUnderlineText(true);//设置链接下有划线
                }
            }

            @Override
            public void onClick(View widget) {
                if (spannedStructClick == null) return;
                spannedStructClick.onClick(baseSpanInfo);
            }
        }, baseSpanInfo.startIndex, baseSpanInfo.endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }


}
