/*
 * Grid layout manager that turns off auto measure and measures every item itself through
 * FullyLinearLayoutManager.measureAll. It passes its span count and scroll direction, so the
 * RecyclerView takes the full size of all its rows rather than the space the parent offers.
 */
package com.vellador.fuxianlake.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 嵌套在可滚动的父布局中使用的GridLayoutManager：按全部条目测量，RecyclerView显示完整高度
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        FullyLinearLayoutManager.measureAll(this, recycler, state, widthSpec, heightSpec, getSpanCount(),
                getOrientation() == VERTICAL);
    }
}
