/*
 * Linear layout manager that measures every item during onMeasure, so the RecyclerView reports the
 * full size of its content; it also holds the measuring routine shared with
 * FullyGridLayoutManager. Both managers return false from isAutoMeasureEnabled so that
 * RecyclerView calls their onMeasure. measureAll takes each position from the recycler, measures
 * it with its margins, adds it to running line totals, and recycles it before moving on. The
 * totals then pass through the parent's measure specs to give the final size.
 */
package com.vellador.fuxianlake.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 嵌套在可滚动的父布局中使用的LinearLayoutManager：按全部条目测量，RecyclerView显示完整高度
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto measure on, RecyclerView would bypass the onMeasure override below.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // A span count of 1 makes every item a line of its own.
        measureAll(this, recycler, state, widthSpec, heightSpec, 1, getOrientation() == VERTICAL);
    }

    /**
     * 逐个测量全部条目：每spanCount个条目为一行（列），滚动方向的尺寸为各行最大尺寸之和，
     * 另一方向为一行内尺寸之和；精确的测量规格优先
     */
    static void measureAll(RecyclerView.LayoutManager lm, RecyclerView.Recycler recycler, RecyclerView.State state,
                           int widthSpec, int heightSpec, int spanCount, boolean vertical) {
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int padW = lm.getPaddingLeft() + lm.getPaddingRight();
        int padH = lm.getPaddingTop() + lm.getPaddingBottom();
        // main sums the line sizes along the scroll axis and cross keeps the largest line across
        // it; lineMain and lineCross hold the line in progress.
        int main = 0, cross = 0, lineMain = 0, lineCross = 0;
        // With no items both sums stay 0, so the result is just padding or the exact spec size.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int marginW = lp.leftMargin + lp.rightMargin;
            int marginH = lp.topMargin + lp.bottomMargin;
            if (vertical) {
                // Each item gets an equal share of the cross-axis space after padding, and an
                // unspecified size along the scroll axis so it can take any length.
                child.measure(RecyclerView.LayoutManager.getChildMeasureSpec((widthSize - padW) / spanCount,
                                View.MeasureSpec.getMode(widthSpec), marginW, lp.width, false),
                        RecyclerView.LayoutManager.getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, marginH, lp.height, true));
            } else {
                child.measure(RecyclerView.LayoutManager.getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, marginW, lp.width, true),
                        RecyclerView.LayoutManager.getChildMeasureSpec((heightSize - padH) / spanCount,
                                View.MeasureSpec.getMode(heightSpec), marginH, lp.height, false));
            }
            int w = child.getMeasuredWidth() + marginW;
            int h = child.getMeasuredHeight() + marginH;
            // A line is as long as its longest item along the scroll axis and as wide as all its
            // items together across it.
            lineMain = Math.max(lineMain, vertical ? h : w);
            lineCross += vertical ? w : h;
            recycler.recycleView(child);
            // A line closes after every spanCount items or at the last item: with spanCount 3 and
            // seven items of heights 10, 20, 15 | 5, 5, 30 | 8, main becomes 20 + 30 + 8 = 58.
            if ((i + 1) % spanCount == 0 || i == count - 1) {
                main += lineMain;
                cross = Math.max(cross, lineCross);
                lineMain = 0;
                lineCross = 0;
            }
        }
        // Along the scroll axis an EXACTLY spec wins over the summed size, even when smaller;
        // across it, resolveSize caps the size at an AT_MOST limit.
        int width = vertical ? View.resolveSize(cross + padW, widthSpec) : exactOr(widthSpec, main + padW);
        int height = vertical ? exactOr(heightSpec, main + padH) : View.resolveSize(cross + padH, heightSpec);
        lm.setMeasuredDimension(width, height);
    }

    private static int exactOr(int spec, int size) {
        return View.MeasureSpec.getMode(spec) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(spec) : size;
    }
}
