package com.sysaro.msdk.ui.component.gridViewPage;

import com.sysaro.msdk.ui.component.gridViewPage.adapter.GridViewAdapter;
import com.sysaro.msdk.ui.component.gridViewPage.model.BaseModel;

import java.util.List;

/**
 * What GridViewPager shows: the items, the columns per page (one row a page), the adapter class
 * built for each page, the pager layout with its page container and dot container ids, and the two
 * dot drawables.
 */
public class GridViewPagerModel {
    private int mColumns;
    private List<BaseModel> mItems;
    private Class<? extends GridViewAdapter> mAdapterClass;
    private int mLayoutRes;
    private int mViewPagerId;
    private int mDotContainerId;
    private int mDotSelectedRes;
    private int mDotUnselectedRes;

    public GridViewPagerModel(int columns, List<BaseModel> items, Class<? extends GridViewAdapter> adapterClass,
                              int layoutRes, int viewPagerId, int dotContainerId, int dotSelectedRes, int dotUnselectedRes) {
        mColumns = columns;
        mItems = items;
        mAdapterClass = adapterClass;
        mLayoutRes = layoutRes;
        mViewPagerId = viewPagerId;
        mDotContainerId = dotContainerId;
        mDotSelectedRes = dotSelectedRes;
        mDotUnselectedRes = dotUnselectedRes;
    }

    public int getColumns() {
        return mColumns;
    }

    public List<BaseModel> getItems() {
        return mItems;
    }

    public Class<? extends GridViewAdapter> getAdapterClass() {
        return mAdapterClass;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public int getViewPagerId() {
        return mViewPagerId;
    }

    public int getDotContainerId() {
        return mDotContainerId;
    }

    public int getDotSelectedRes() {
        return mDotSelectedRes;
    }

    public int getDotUnselectedRes() {
        return mDotUnselectedRes;
    }
}
