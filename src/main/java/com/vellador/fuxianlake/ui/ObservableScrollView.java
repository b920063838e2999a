/*
 * ScrollView subclass adding no behaviour of its own; scroll changes are observed through the view
 * tree's scroll listener.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 音频笔记正文的ScrollView；滚动变化通过 getViewTreeObserver().addOnScrollChangedListener 监听
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
