/*
 * A Scroller whose every scroll lasts a fixed time: both startScroll overloads pass DURATION to
 * the five-argument base method and drop any duration the caller gave.
 */
package com.vellador.fuxianlake.helper;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller，通过反射设置给ViewPager，使翻页速度一致
 */
public class FixedSpeedScroller extends Scroller {

    /** 翻页滚动时长（毫秒） */
    private static final int DURATION = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A page change that asks for 250 ms still takes 1000 ms here.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
