/*
 * Shows weekly recommendation rows, each with a remote image, a title and a shortened tip. getView
 * reuses rows through a holder stored in the view's tag, plays a scale-in animation, binds the
 * item at that position and sets a click handler. When the adapter's context is a
 * HomePageActivity, tapping a row builds a web address from the item's id through WebUrlsManager
 * and starts WebActivity with it. The constructor's list is held directly and read on every call.
 */
package com.vellador.fuxianlake.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.HomePageJson;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.utils.MyStrUtil;

import java.util.List;

public class CommendWeekAdapter extends BaseAdapter {
    private Context context;
    private List<HomePageJson.ListLikeBean> listLikeBeens;

    public List<HomePageJson.ListLikeBean> getListLikeBeens() {
        return listLikeBeens;
    }

    public CommendWeekAdapter(Context context, List<HomePageJson.ListLikeBean> listLikeBeens) {
        this.context = context;
        this.listLikeBeens = listLikeBeens;
    }

    @Override
    public int getCount() {
        // Row count follows the backing list, so edits made through getListLikeBeens show after
        // notifyDataSetChanged.
        return listLikeBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return listLikeBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its child views; a recycled row takes its
        // cached holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recycle_item_commendweek, null);
            viewHolder.imageView = convertView.findViewById(R.id.imageView_news);
            viewHolder.news_titleView = convertView.findViewById(R.id.text_title);
            viewHolder.news_fromView = convertView.findViewById(R.id.text_content);
            viewHolder.commentWeekRelative = convertView.findViewById(R.id.commentWeekRelative);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind, recycled rows included, starts the row at 80% size and grows it to full size
        // over 350 ms with an overshoot.
        ViewHelper.setScaleX(convertView, 0.8f);
        ViewHelper.setScaleY(convertView, 0.8f);
        ViewPropertyAnimator.animate(convertView).scaleX(1.0f).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
        ViewPropertyAnimator.animate(convertView).scaleY(1.0f).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
        // Picasso loads the image path as resolved by WebUrlsManager, fitted to the ImageView. It
        // neither reads nor writes its memory cache, decodes as RGB_565 and shows holdersmall
        // while loading and on failure.
        String img_src = listLikeBeens.get(position).getUrl();
        String title_str = listLikeBeens.get(position).getTitle();
        String from_str = listLikeBeens.get(position).getTips();
        String content_tip = from_str;
        // A tip longer than 60 characters keeps its first 60 and gains "...", so a 75-character
        // tip shows as 63 characters.
        if (from_str.length() > 60) {
            content_tip = from_str.substring(0, 60) + "...";
        }
        /**网络加载图片方式和路径**/
        Picasso.with(Application.getInstance()).load(WebUrlsManager.getInstance().getLoadPictureUrl(img_src)).fit()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.holdersmall).error(R.mipmap.holdersmall).into(viewHolder.imageView);
        viewHolder.news_titleView.setText(title_str);
        viewHolder.news_fromView.setText(content_tip);
        // Each bind replaces the previous listener, so a recycled row opens the item it was last
        // bound to.
        viewHolder.commentWeekRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyStrUtil.animClickEvent1(view);
                // With any other kind of context, a tap only runs the click animation.
                if (context instanceof HomePageActivity) {
                    String url = null;
                    try {
                        // An exception here is printed and url stays null when the intent is
                        // built.
                        url = WebUrlsManager.getInstance().getWeekAddressById(listLikeBeens.get(position).getId(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView news_titleView;
        public TextView news_fromView;
        public ImageView imageView;
        public RelativeLayout commentWeekRelative;
    }
}
