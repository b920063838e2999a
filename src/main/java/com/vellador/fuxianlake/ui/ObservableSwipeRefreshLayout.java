/*
 * SwipeRefreshLayout subclass adding no behaviour; whether pulling can refresh is switched with
 * setEnabled by the screen using it.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局；是否可下拉由页面根据内部ScrollView的滚动位置 setEnabled 控制
 */
public class ObservableSwipeRefreshLayout extends SwipeRefreshLayout {

    public ObservableSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
