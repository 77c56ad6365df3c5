package com.sysaro.msdk.ui.component.gridViewPage.model;

/**
 * A third-party login way in the login grid; type is the way code (AppConfigEntity.LoginWayType).
 */
public class MultiLoginModel extends BaseModel {
    private String mType;

    public MultiLoginModel(String id, String type, String name, int iconRes) {
        super(id, name, iconRes);
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
