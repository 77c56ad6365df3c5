/*
 * Adapts a list of agreement entries to a ListView, with one DownloadAgreeCellRelative row per
 * entry. The adapter keeps the caller's list reference, so flag changes made on those entries
 * elsewhere appear after notifyDataSetChanged. getView inflates and initialises a row only when no
 * recycled view is offered, and rebinds the row to the current entry on every call.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

/**
 *  同意协议Adapter
 */
public class AgreeAdapter extends BaseAdapter{
    private Activity mContext;
    private List<SecondAgreementStruct> mAgrees;
    private LayoutInflater layoutInflater;

    public AgreeAdapter(Activity context,List<SecondAgreementStruct> agrees){
        mContext = context;
        mAgrees = agrees;
        //获取布局加载器
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mAgrees.size();
    }

    @Override
    public Object getItem(int i) {
        return mAgrees.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            // The root of this layout must be a DownloadAgreeCellRelative, or the casts below
            // fail.
            view = layoutInflater.inflate( SOCommonUtil.getRes4Lay(mContext,"ft_agree_item"),null);
            ((DownloadAgreeCellRelative)view).init(mContext,this,mAgrees.get(i),i);
        }

        ((DownloadAgreeCellRelative)view).update(mAgrees.get(i));
        return view;
    }
}
