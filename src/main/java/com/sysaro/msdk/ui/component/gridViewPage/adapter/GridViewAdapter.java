/*
 * A BaseAdapter over one page's slice of models. getItem returns the model at a position, and
 * getView fills the item layout's icon and name views from it. GridViewPager reads the model back
 * through getItemAtPosition on click, so getItem must return the BaseModel itself.
 */
package com.sysaro.msdk.ui.component.gridViewPage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.msdk.ui.component.gridViewPage.model.BaseModel;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

/**
 * The cells of one page: icon and name of each model, in layout ft_mutil_login_grid_item.
 * GridViewPager builds one per page through the (Context, List) constructor.
 */
public class GridViewAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<BaseModel> mItems;

    public GridViewAdapter(Context context, List<BaseModel> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BaseModel getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is only rebound, so inflation happens only when the grid has no view to
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    SOCommonUtil.getRes4Lay(mContext, "ft_mutil_login_grid_item"), parent, false);
        }
        BaseModel model = getItem(position);
        ((ImageView) convertView.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_grid_item_icon")))
                .setImageResource(model.getIconRes());
        ((TextView) convertView.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_grid_item_name")))
                .setText(model.getName());
        return convertView;
    }
}
