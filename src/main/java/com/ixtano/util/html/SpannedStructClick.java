/*
 * Receives the span info of a tapped stretch from SpannedStruct.
 */
package com.ixtano.util.html;

public interface SpannedStructClick {

    void onClick(BaseSpanInfo info);
}
