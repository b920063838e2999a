/*
 * ScrollView with a pull-to-open header: when the content is at the top and the user drags down,
 * the header view's height grows by half the drag distance. On release, a stretch greater than
 * half the header's starting height goes to OpenViewListener; a smaller one animates the header
 * back. openView runs an expand-and-collapse animation the listener can use. setHeaderView must be
 * called first, since without a header no pull happens.
 */
package com.vellador.fuxianlake.ui.animscrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可下拉的ScrollView：在顶部下拉时拉伸头部，松手时拉伸超过头部高度一半则通知打开，否则弹回
 */
public class MyScrollView extends ScrollView {

    /** 拉伸超过头部原始高度的该比例时打开 */
    private static final float OPEN_RATIO = 0.5f;
    /**
     * Animation length in milliseconds; openView runs three times as long.
     */
    private static final int ANIM_DURATION = 300;

    private View mHeaderView;
    /** 头部原始高度 */
    private int mHeaderHeight;
    /**
     * mPullOffset is the stretch in pixels added to mHeaderHeight; mLastY is -1 between gestures
     * so the first move sets the reference point.
     */
    private float mPullOffset;
    private float mLastY = -1;
    private boolean mPulling;
    private OpenViewListener mOpenViewListener;

    public interface OpenViewListener {
        void openVeiw(View headerVeiw);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setOpenViewListener(OpenViewListener listener) {
        mOpenViewListener = listener;
    }

    /**
     * 打开头部：从headerHeight展开到整屏高度，再收回到原始高度
     */
    public void openView(final View header, int headerHeight, int screenHeight) {
        // Uses the height recorded at the start of the last pull when there is one, so the header
        // settles to its unstretched size even if a stretched height is passed in.
        int origin = mHeaderHeight > 0 ? mHeaderHeight : headerHeight;
        animateHeight(header, ANIM_DURATION * 3, headerHeight, screenHeight, origin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // ACTION_DOWN isn't handled here, so a gesture's first move only records its Y
                    // and gives a zero delta.
                    if (mLastY < 0) {
                        mLastY = ev.getY();
                    }
                    float dy = ev.getY() - mLastY;
                    mLastY = ev.getY();
                    // A pull starts only at scroll position 0 with a downward move; once started,
                    // upward moves also land here and shrink the stretch.
                    if (getScrollY() == 0 && (mPulling || dy > 0)) {
                        if (!mPulling) {
                            mPulling = true;
                            mPullOffset = 0;
                            mHeaderHeight = mHeaderView.getHeight();
                        }
                        // Half the finger distance is applied, so a 200 px drag stretches the
                        // header 100 px; the offset can't go below zero.
                        mPullOffset = Math.max(0, mPullOffset + dy / 2);
                        setHeight(mHeaderView, mHeaderHeight + (int) mPullOffset);
                        if (mPullOffset > 0) {
                            // While stretched, events are consumed so the ScrollView doesn't
                            // scroll as well; when the offset returns to 0 the pull ends and
                            // normal scrolling resumes.
                            return true;
                        }
                        mPulling = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    if (mPulling) {
                        mPulling = false;
                        // With a 400 px header, releasing after more than 200 px of stretch opens;
                        // 200 px or less animates back to 400 px, as does any pull with no
                        // listener set.
                        if (mPullOffset > mHeaderHeight * OPEN_RATIO && mOpenViewListener != null) {
                            mOpenViewListener.openVeiw(mHeaderView);
                        } else {
                            animateHeight(mHeaderView, ANIM_DURATION, mHeaderView.getHeight(), mHeaderHeight);
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * ValueAnimator.ofInt moves through all given heights in order, so openView's three values
     * give an expand followed by a collapse.
     */
    private static void animateHeight(final View view, int duration, int... heights) {
        ValueAnimator animator = ValueAnimator.ofInt(heights);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Setting the params again requests a new layout with the changed height.
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
