/*
 * Picasso transformation that turns each loaded bitmap into a copy with rounded corners of 6 dp,
 * converted to pixels with the system display density. transform draws the source through a
 * clamped BitmapShader into a new ARGB_8888 bitmap of the same size, recycles the source and
 * returns the copy. key names the radius, so Picasso's cache keeps these results apart from other
 * versions of the same image.
 */
package com.vellador.fuxianlake.picture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆角处理
 */
public class RancRoundTransform implements Transformation {

    /** 圆角半径（dp） */
    private static final int RADIUS_DP = 6;

    @Override
    public Bitmap transform(Bitmap source) {
        // Resources.getSystem() needs no Context, so the density comes from the system display
        // metrics; at density 3.0 the radius is 6 * 3 = 18 px.
        float radius = RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source; the
        // shader has already drawn it into output.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rancRound(" + RADIUS_DP + ")";
    }
}
