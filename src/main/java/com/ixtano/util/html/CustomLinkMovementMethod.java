/*
 * Lets a TextView hand taps on spans of one chosen type to a callback. setSpanProxy sets both the
 * type and the callback, and until both are set, every touch goes to LinkMovementMethod unchanged.
 */
package com.ixtano.util.html;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;
import android.view.View;

/**
 * A LinkMovementMethod that hands a tapped span of the registered type to a proxy instead of
 * clicking it itself.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface SpanProxy {
        void proxySpan(Object span, View view);
    }

    private Class<?> mType;
    private SpanProxy mProxy;

    public CustomLinkMovementMethod setSpanProxy(Class<?> type, SpanProxy proxy) {
        this.mType = type;
        this.mProxy = proxy;
        return this;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mType != null && mProxy != null) {
            // Converts touch coordinates to layout coordinates by removing the padding and adding
            // the scroll. For example, a tap at x 50 with left padding 10 and scroll 0 lands at x
            // 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                // Gets the spans that cover the tapped character. Only the first one is passed on,
                // and returning true keeps LinkMovementMethod from clicking it a second time.
                Object[] spans = buffer.getSpans(offset, offset, mType);
                if (spans.length > 0) {
                    mProxy.proxySpan(spans[0], widget);
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
