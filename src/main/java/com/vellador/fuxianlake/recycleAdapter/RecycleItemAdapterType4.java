/*
 * Adapter that lists route-line entries in a RecyclerView, each with a rounded picture, an
 * HTML-formatted title, a tip text, an adult price and a child price. Every bind first replays a
 * scale-up animation on the row; bind then fills the views from the entry at that position and
 * loads the picture through Picasso with RancRoundTransform. Tapping the picture builds the line's
 * page URL from its id and, when the context is a HomePageActivity, opens it in WebActivity. The
 * results list is read at bind and click time, so it must be non-null.
 */
package com.vellador.fuxianlake.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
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
import com.vellador.fuxianlake.picture.RancRoundTransform;
import com.vellador.fuxianlake.utils.MyStrUtil;

import java.util.List;

public class RecycleItemAdapterType4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomePageJson.ListLineBean> results;
    private Context context;

    public List<HomePageJson.ListLineBean> getResults() {
        return results;
    }

    public RecycleItemAdapterType4(Context context, List<HomePageJson.ListLineBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .recycle_item_typemain,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            // The row is shrunk to 80% and then animated back to full size over 350 ms.
            // OvershootInterpolator makes it pass 1.0 briefly before it settles. Because this runs
            // on every bind, recycled rows pop in again each time they scroll into view.
            ViewHelper.setScaleX(((ItemViewHolder)holder).getItemView(),0.8f);
            ViewHelper.setScaleY(((ItemViewHolder)holder).getItemView(),0.8f);
            ViewPropertyAnimator.animate(((ItemViewHolder)holder).getItemView()).scaleX(1.0f).setDuration(350).setInterpolator
                    (new OvershootInterpolator()).start();
            ViewPropertyAnimator.animate(((ItemViewHolder)holder).getItemView()).scaleY(1.0f).setDuration(350).setInterpolator
                    (new OvershootInterpolator()).start();
            bind((ItemViewHolder) holder, position);

        }
    }

    @Override
    public int getItemCount() {

        return results.size();
    }

    private void bind(final ItemViewHolder holder, final int position) {


        final String name = results.get(position).getTitle();
        final String imgTip = results.get(position).getTips();
        StringBuilder builder =new StringBuilder();
        // The title is wrapped in a font tag, followed by a line break, and parsed by
        // Html.fromHtml. The title text is inserted as is, so any markup it contains is parsed
        // too.
        builder.append("<font size=\"3\">").append(name).append("</font>").append("<br/>").append("");

        holder.planLine_textView.setText(Html.fromHtml(builder.toString()));
        holder.item_imgTip_textView.setText(imgTip);

        final double peoplePrice = results.get(position).getPrice();
        // The price is a double joined straight onto the text. A price of 128 therefore shows as
        // ￥, two spaces, then 128.0, with no currency formatting.
        holder.peoplePrice.setText("\uFFe5  "+peoplePrice);

        final double childPrice = results.get(position).getChild_price();
        // The child price uses the same concatenation after a fixed label, so 58.5 gives the label
        // followed by ￥58.5.
        holder.childPrice.setText("儿童： ￥"+childPrice);


        String linkUrl = results.get(position).getUrl();
        final String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(linkUrl);
        // The picture is requested before the click handler is set. The big holder image covers
        // loading and failure, and the memory cache is bypassed as in the spot adapter.
        Picasso.with(Application.getInstance()).load(pictureUrl).fit().tag("tag").memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.holderbig).error(R.mipmap.holderbig).transform(new RancRoundTransform()).into(holder.item_recyc_type_item_img);
        holder.item_recyc_type_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStrUtil.animClickEvent1(v);
                // Unlike the spot adapter, the URL is built on every tap before the context check,
                // from the id of the entry at the captured position.
                String linkUrl = WebUrlsManager.getInstance().getHomeRouteLinesById(results.get(position).getId(), false);
                if (context instanceof HomePageActivity){

                    Intent intentWebActivity = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, linkUrl);
                    context.startActivity(intentWebActivity);
                }
            }
        });

    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView childPrice,peoplePrice;
        public TextView planLine_textView;
        public TextView item_imgTip_textView;   //Tip
        public ImageView item_recyc_type_item_img;


        /**
         * Exposes the holder's root view so onBindViewHolder can animate the whole row.
         */
        public View getItemView() {
            return itemView;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            childPrice = itemView.findViewById(R.id.childPrice);
            peoplePrice = itemView.findViewById(R.id.peoplePrice);
            item_recyc_type_item_img = itemView.findViewById(R.id.item_imgMain);
            planLine_textView = itemView.findViewById(R.id.item_imgMain_textView);
            item_imgTip_textView = itemView.findViewById(R.id.item_imgTip_textView);





        }

    }
}
