// Stand-in for com.yuyh.bubble 1.0 (com.yuyh.library.BubblePopupWindow): a PopupWindow that shows the
// bubble view beside the anchor, on the side the gravity names (Gravity.LEFT/RIGHT/TOP, else below).
package com.yuyh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        if (isShowing()) {
            dismiss();
        }
        // The view becomes the content as it is, with no bubble frame or arrow around it, unlike
        // the library, which wraps it in a bubble layout.
        setContentView(view);
    }

    public void show(View anchor, int gravity) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        switch (gravity) {
            case Gravity.LEFT:
                x -= w;
                y += (anchor.getHeight() - h) / 2;
                break;
            case Gravity.RIGHT:
                x += anchor.getWidth();
                y += (anchor.getHeight() - h) / 2;
                break;
            case Gravity.TOP:
                x += (anchor.getWidth() - w) / 2;
                y -= h;
                break;
            default:
                x += (anchor.getWidth() - w) / 2;
                y += anchor.getHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
