/*
 * View that plays an animated GIF decoded with android.graphics.Movie from the resource named in
 * its layout's android:src attribute. The constructor decodes the movie and forces software
 * rendering; onMeasure sizes the view to the movie, and onDraw advances the frame time by elapsed
 * uptime, draws the centred frame and schedules the next frame unless paused. setPaused stops or
 * restarts that loop.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF的View，GIF资源由布局中的 android:src 指定
 */
public class GifMovieView extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Movie mMovie;
    /** 当前帧在GIF中的时间（毫秒） */
    private int mCurrentTime;
    private long mLastFrameTime;
    private boolean mPaused;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attrs or an android:src value no movie is loaded, and the view then measures
        // like a plain View and draws nothing.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        }
        // Movie不支持硬件加速绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        // Resetting the frame clock on each pause change keeps the paused interval from being
        // added to the animation time on resume.
        mLastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            // Time advances by elapsed uptime and wraps at the movie's length: a 1000 ms GIF at
            // 950 ms with 100 ms elapsed moves to 50 ms. A zero duration is treated as 1000 ms so
            // the modulo never divides by zero.
            mCurrentTime = (int) ((mCurrentTime + now - mLastFrameTime) % duration);
            mLastFrameTime = now;
        }
        mMovie.setTime(mCurrentTime);
        // The frame is drawn at its natural size, centred in the view.
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
