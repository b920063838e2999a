/*
 * Page transformer for the guide ViewPager that shrinks a page's inner layout as the page moves
 * off centre, and gives each child of that layout a random factor in its tag the first time the
 * page is seen.
 */
package com.vellador.fuxianlake.helper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.vellador.fuxianlake.R;

/**
 * 引导页面viewpage切换效果
 */
public class TransformerPagerHelper implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Only pages less than one page width from centre are changed; the others keep their last
        // scale.
        if (position < 1 && position > -1) {
            ViewGroup rl = view.findViewById(R.id.rl);
            for (int i = 0; i < rl.getChildCount(); i++) {
                float factor = (float) (Math.random() * 2);
                View child = rl.getChildAt(i);
                // 子控件还没有标签时存入随机系数
                if (child.getTag() == null) {
                    child.setTag(factor);
                } else {
                    factor = (float) (child.getTag());
                }
            }
            // 按偏移缩放布局，最小缩放到0.8
            rl.setScaleX(Math.max(0.8f, 1 - Math.abs(position)));
            rl.setScaleY(Math.max(0.8f, 1 - Math.abs(position)));
        }
    }
}
