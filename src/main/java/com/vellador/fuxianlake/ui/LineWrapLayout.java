/*
 * ViewGroup that places visible children left to right and starts a new row when the next one
 * doesn't fit the padded width; in single-line mode the first child that overflows and every child
 * after it gets a zero-size layout. Measuring and layout share one routine, flow, which walks the
 * children with their margins and returns content width and height; onMeasure uses those sizes,
 * and onLayout calls it again to position children. Children must carry MarginLayoutParams, which
 * the layout-params overrides supply.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子View按行排列，一行放不下时换到下一行；单行模式下放不下的子View不显示
 */
public class LineWrapLayout extends ViewGroup {

    private boolean mSingleLine;

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured against the full parent spec with no space marked as used,
                // so each child may be as wide as the whole layout before rows are decided.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // When the width is unspecified nothing wraps; otherwise the limit is the spec size minus
        // horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = flow(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout reruns flow with the final width so positions follow the same row breaks as
        // measuring.
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 按行排列子View，返回内容的宽和高；layout为true时同时摆放
     */
    private int[] flow(int maxWidth, boolean layout) {
        int x = 0, y = 0, lineHeight = 0, width = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrapping is checked only after a row's first child (x > 0), so a child wider than
            // the row still gets a row of its own. Example: width 300 and children 120 wide: two
            // fit (x = 240), the third would end at 360, so it starts a new row at y equal to the
            // first row's height.
            if (x > 0 && x + cw > maxWidth) {
                // full is never reset, so every later child is hidden too, even a narrower one
                // that would still fit.
                if (mSingleLine) {
                    full = true;
                } else {
                    y += lineHeight;
                    x = 0;
                    lineHeight = 0;
                }
            }
            if (full) {
                // Overflowing children get a zero rectangle so they don't keep bounds from an
                // earlier layout.
                if (layout) child.layout(0, 0, 0, 0);
                continue;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
            width = Math.max(width, x);
        }
        // Height is the rows above plus the tallest child of the last row; with no visible
        // children both values are 0.
        return new int[]{width, y + lineHeight};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only MarginLayoutParams are accepted, since flow casts every child's params to that
        // type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
