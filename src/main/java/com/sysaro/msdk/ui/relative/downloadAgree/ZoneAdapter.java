/*
 * Feeds the region names from the app config into the zone ListView, one ChooseZoneCellRelative
 * row per region. The list is read from the config once at construction, and getZones returns that
 * same list, which DownloadSecondAgreeRelative indexes by row position to resolve the chosen zone.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

public class ZoneAdapter extends BaseAdapter {

    private List<String> mZones;
    private LayoutInflater layoutInflater;   //视图容器
    private Activity mContext;


    public ZoneAdapter(Activity pContext) {
        mContext = pContext;

        mZones = FTUtil.getAppConfigEntity().getAgreementRegions();

        layoutInflater = LayoutInflater.from(mContext);//加载进来

    }

    public List<String> getZones()
    {
        return mZones;
    }

    @Override
    public int getCount() {
        return mZones.size();
    }

    @Override
    public Object getItem(int position) {
        return mZones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View nRowView = convertView;
        // New rows are inflated and initialised once; recycled rows are only updated with the zone
        // and position they now show.
        if (convertView == null) {
            nRowView = layoutInflater.inflate(SOCommonUtil.getRes4Lay(mContext, "ft_zone_listitem"), null);

            ((ChooseZoneCellRelative) nRowView).init(mContext,this);
        }
        ((ChooseZoneCellRelative) nRowView).update(mZones.get(position), position);
        return nRowView;
    }
}
