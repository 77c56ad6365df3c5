/*
 * A row view for a zone list: init stores the activity and ZoneAdapter, then calls initListener,
 * and update sets the row's description text. init has to come first, because update resolves data
 * through mContext.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.msdk.SYSARO;
import com.ixtano.util.common.SOCommonUtil;

public class ChooseZoneCellRelative extends RelativeLayout {

    private Activity mContext;
    private ZoneAdapter mZoneAdapter;


    public ChooseZoneCellRelative(Context context) {
        super(context);
    }

    public ChooseZoneCellRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseZoneCellRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChooseZoneCellRelative(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
    }

    public void init(Activity context, ZoneAdapter zoneAdapter) {
        mContext = context;
        mZoneAdapter = zoneAdapter;
        initListener();
    }

    /**
     * data is a string resource name, resolved to text by SOCommonUtil; the text view itself is
     * found by id name against the root activity.
     */
    public void update(String data, int i) {
        ((TextView) this.findViewById(SOCommonUtil.getRes4Id(SYSARO.getInstance().getRootActivity(), "ft_tv_zone_list_item_descr"))).setText(SOCommonUtil.getRes4StrChar(mContext, data));
    }

    public void initListener() {
    }
}
