/*
 * Click listener that forwards a click to withoutDoubleClick only if more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click; all other clicks are
 * dropped.
 */
package com.vellador.fuxianlake.ui;

import android.view.View;

import java.util.Calendar;

/**
 * @Description:防抖动点击事件
 */

public abstract class WithoutDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Time of the last forwarded click in ms, zero until the first one. Dropped clicks don't
     * update it. Example: after a forward at 1000, a click at 1500 is dropped and a click at 1601
     * is forwarded.
     */
    private long lastClickTime = 0;    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (lastClickTime == 0){
            // 第一次响应点击事件
            withoutDoubleClick(v);
            lastClickTime = currentTime;
        }else {
            // 从第二次开始，每次点击都与上一次点击进行比较，判断是否连击
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                withoutDoubleClick(v);
                lastClickTime = currentTime;
            }

        }
    }

    /**
     * 非连击时调用
     *
     * @param view
     */
    public abstract void withoutDoubleClick(View view);

}
