/*
 * Binds a remote image to an ImageView through the xUtils image loader. The three-argument form
 * always center-crops and can draw the image as a circle, while the two-argument form uses the
 * loader's default options.
 */
package com.vellador.fuxianlake.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 通过xUtils加载网络图片
 */
public class xUtilsImageUtils {

    public static void displayImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    /**
     * @param isCircular 是否显示为圆形（头像）
     */
    public static void displayImage(ImageView imageView, String url, boolean isCircular) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(isCircular)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, url, options);
    }
}
