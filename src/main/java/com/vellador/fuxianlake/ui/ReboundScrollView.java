/*
 * ScrollView that lets a touch drag go up to 60 dp past its top or bottom edge, after which the
 * platform's overscroll handling springs it back.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可回弹的ScrollView：拖动到顶部/底部后还能继续拖出一段距离，松手后弹回
 */
public class ReboundScrollView extends ScrollView {

    /** 最大回弹距离（dp） */
    private static final int MAX_REBOUND_DP = 60;
    private final int mMaxRebound;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp limit converted to pixels: at density 2.0 it is 120 px.
        mMaxRebound = (int) (MAX_REBOUND_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch-driven overscroll gets the larger limit; flings keep the distance passed in.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, isTouchEvent ? mMaxRebound : maxOverScrollY, isTouchEvent);
    }
}
