/*
 * ImageView whose drawing is clipped to a rounded rectangle covering the whole view, with an 8 dp
 * corner radius converted to pixels once in the constructor. Padding isn't excluded from the clip,
 * so corners are cut at the view's outer edge.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形的ImageView
 */
public class RoundRectImageView extends ImageView {

    /** 圆角半径（dp） */
    private static final int RADIUS_DP = 8;
    private final float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows size changes, while the reused fields
        // avoid allocating in onDraw.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save/restore pair keeps the rounded clip from applying to anything drawn on this
        // canvas after the view.
        int saveCount = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
