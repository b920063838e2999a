/*
 * Loads a network image into an ImageView with Picasso: WebUrlsManager turns the given path into
 * the full address, and the launcher icon shows while loading and on failure.
 */
package com.vellador.fuxianlake.picture;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.net.WebUrlsManager;

public class PicassoPicture {
    /**
     * 加载网络上图片到ImageView控件上--->Picasso框架
     *
     * 使用 Config.RGB_565 质量不如（RGB_888），默认Config.ARGB_8888，使内存占用增大
     * MemoryPolicy.NO_STORE 不通过app的内存，MemoryPolicy.NO_CACHE 不通过内存自带的cache
     * fit() 按控件尺寸缩放图片
     */
    public static void loadPictureWithDefalutDrawable(ImageView imgView, String paramUrl) {
        // Example: a 1000x1000 image decoded as RGB_565 takes about 2 MB instead of 4 MB with
        // ARGB_8888, and fit() makes Picasso wait until the view has a size, then scale down to
        // it.
        Picasso.with(Application.getInstance())
                .load(WebUrlsManager.getInstance().getLoadPictureUrl(paramUrl))
                .fit()
                .tag("tag")
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(imgView);
    }
}
