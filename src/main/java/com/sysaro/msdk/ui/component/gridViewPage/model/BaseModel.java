package com.sysaro.msdk.ui.component.gridViewPage.model;

/**
 * One cell of the paged grid: an id, a caption and an icon drawable.
 */
public class BaseModel {
    private String mId;
    private String mName;
    private int mIconRes;

    public BaseModel(String id, String name, int iconRes) {
        mId = id;
        mName = name;
        mIconRes = iconRes;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getIconRes() {
        return mIconRes;
    }
}
