/*
 * Groups the image loaders for two banners with a click listener for horizontal lists of stays.
 * Both loaders take the path the banner passes to displayImage, turn it into a full picture URL
 * with WebUrlsManager, and load it with Picasso while bypassing the memory cache. The click
 * listener picks a hotel or farm-stay URL for the tapped entry and hands it to an
 * onHorizatItemListener, which leaves navigation to the caller.
 */
package com.vellador.fuxianlake.rollpictureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.entitybo.TravelRaiderJson;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class BannerImageLoader {

    /**
     * Callback that receives the tapped view, its position and the page URL chosen for that entry.
     */
    public interface onHorizatItemListener {
        void onHorizatItem(View view, int position, String url);
    }

    /**
     * 客栈
     */
    public static class GlideImageLoader extends ImageLoader {

        List<HouseJson.ListAdvertBean> adverts;
        Context context;
        String imageLoad;


        public GlideImageLoader(List<HouseJson.ListAdvertBean> adverts, Context context) {
            this.adverts = adverts;
            this.context = context;
        }


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner must be given String paths; any other object type makes this cast throw
            // ClassCastException.
            imageLoad = (String) path;
            String httpPictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(imageLoad);
            // Unlike BannerRaiderImageLoader, no placeholder or error drawable is set, and the
            // picture is fitted to the view in RGB_565.
            Picasso.with(Application.getInstance()).load(httpPictureUrl).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).fit().into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }
    }
    public static class HorizViewClickEventListener implements View.OnClickListener {
        onHorizatItemListener listener;
        /**
         * The position is fixed when the listener is built, so a click always resolves the entry
         * at that index of beans as the list stands at click time.
         */
        int position;
        List<HouseJson.ListWeekBean> beans;

        public HorizViewClickEventListener(int position, List<HouseJson.ListWeekBean> beans,
                                           onHorizatItemListener listener) {
            this.beans = beans;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {

            MyStrUtil.animClickEvent1(v);
            String linkUrl = null;
            // The entry's hotel flag picks the URL: true uses getHotelById and false uses
            // getHotelFarmById, both with the entry's id.
            if (beans.get(position).isIsHotel()) {
                linkUrl = WebUrlsManager.getInstance().getHotelById(beans.get(position).getId(), false);
            } else {
                linkUrl = WebUrlsManager.getInstance().getHotelFarmById(beans.get(position).getId(), false);
            }
            // The listener must be non-null; the URL is passed on here, not opened.
            listener.onHorizatItem(v, position, linkUrl);
        }
    }


    /**
     * 旅游攻略
     */
    public static class BannerRaiderImageLoader extends ImageLoader {

        List<TravelRaiderJson.ListAdvertBean> adverts;
        Context context;
        String imageLoad;


        public BannerRaiderImageLoader(List<TravelRaiderJson.ListAdvertBean> adverts, Context context) {
            this.adverts = adverts;
            this.context = context;
        }


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageLoad = (String) path;
            String httpPictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(imageLoad);
            // Same load path as GlideImageLoader, but with the normal holder image while loading
            // and the small holder image on failure.
            Picasso.with(Application.getInstance()).load(httpPictureUrl).fit().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).placeholder(R.mipmap.holdernormal).error(R.mipmap.holdersmall).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }
    }
}
