/*
 * A LinearLayout that lays out items page by page. init splits the model's items into pages of
 * getColumns items and builds one GridView per page in the pager container. showPage makes one
 * page visible and updates the dot images. dispatchTouchEvent feeds each touch to a
 * GestureDetector, so a horizontal fling moves one page. Calls must go setGridViewPagerModel,
 * initView, init, because initView reads the model's ids and init uses the containers it found.
 */
package com.sysaro.msdk.ui.component.gridViewPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysaro.msdk.ui.component.gridViewPage.adapter.GridViewAdapter;
import com.sysaro.msdk.ui.component.gridViewPage.model.BaseModel;

import java.util.List;

/**
 * Paged grid: one GridView row per page inside the model's page container, one page shown at a
 * time, a horizontal fling turns the page, and a dot per page marks the current one. Call
 * setGridViewPagerModel, initView (inflates the model's layout), init (builds pages and dots).
 */
public class GridViewPager extends LinearLayout {
    private GridViewPagerModel mModel;
    /**
     * Holds one GridView child per page, in page order; showPage indexes it by page number.
     */
    private ViewGroup mPager;
    /**
     * Holds one dot per page, or none when there is a single page.
     */
    private LinearLayout mDots;
    private int mPageCount;
    private int mCurrentPage;
    private GridItemClickListener mGridItemClickListener;
    private GestureDetector mGestureDetector;

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridViewPager setGridViewPagerModel(GridViewPagerModel model) {
        mModel = model;
        return this;
    }

    public GridViewPager initView() {
        // Clears earlier children, so calling initView again does not stack a second inflated
        // layout.
        removeAllViews();
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(mModel.getLayoutRes(), this, true);
        mPager = findViewById(mModel.getViewPagerId());
        mDots = findViewById(mModel.getDotContainerId());
        return this;
    }

    public GridViewPager init() {
        List<BaseModel> items = mModel.getItems();
        // A columns value below 1 is treated as 1, which keeps the page-count division valid.
        int columns = Math.max(mModel.getColumns(), 1);
        // Ceiling division: 7 items with 3 columns give (7 + 2) / 3 = 3 pages, and no items give 0
        // pages.
        mPageCount = (items.size() + columns - 1) / columns;
        mPager.removeAllViews();
        mDots.removeAllViews();
        for (int page = 0; page < mPageCount; page++) {
            // Final so the click listener can turn a position on this page into a list index: on
            // page 1 with 3 columns, position 2 reports pos 5.
            final int start = page * columns;
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(columns);
            // The last page takes what is left: with 7 items and 3 columns, page 2 holds only item
            // 6.
            gridView.setAdapter(newAdapter(items.subList(start, Math.min(start + columns, items.size()))));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mGridItemClickListener != null) {
                        BaseModel model = (BaseModel) parent.getItemAtPosition(position);
                        mGridItemClickListener.click(start + position, position, model.getName());
                    }
                }
            });
            mPager.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A single page gets no dot, which is why showPage checks the dot count before
            // updating.
            if (mPageCount > 1) {
                ImageView dot = new ImageView(getContext());
                dot.setPadding(6, 0, 6, 0);
                mDots.addView(dot);
            }
        }
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are not consumed.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocity) moves forward; showPage ignores a move past
                // either end.
                showPage(velocityX < 0 ? mCurrentPage + 1 : mCurrentPage - 1);
                return true;
            }
        });
        // With zero pages, showPage returns at once and nothing is shown.
        showPage(0);
        return this;
    }

    public void showPage(int page) {
        // Out-of-range pages are ignored, which also stops fling navigation at the first and last
        // page.
        if (page < 0 || page >= mPageCount) {
            return;
        }
        mCurrentPage = page;
        for (int i = 0; i < mPageCount; i++) {
            mPager.getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
            // Skips the dot update in the single-page case, where no dots exist.
            if (i < mDots.getChildCount()) {
                ((ImageView) mDots.getChildAt(i)).setImageResource(
                        i == page ? mModel.getDotSelectedRes() : mModel.getDotUnselectedRes());
            }
        }
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
        mGridItemClickListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // The detector only watches; the event still goes on to the children, so item clicks
            // still reach the grids.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private GridViewAdapter newAdapter(List<BaseModel> pageItems) {
        try {
            // The adapter class must declare a public (Context, List) constructor; otherwise init
            // fails with IllegalStateException.
            return mModel.getAdapterClass().getConstructor(Context.class, List.class).newInstance(getContext(), pageItems);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
