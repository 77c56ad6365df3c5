package com.sysaro.msdk.ui.component.gridViewPage;

public interface GridItemClickListener {
    /**
     * @param pos       index of the item in the model list
     * @param mPosition index of the item on its page
     * @param content   the item's name
     */
    void click(int pos, int mPosition, String content);
}
