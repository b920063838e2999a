/*
 * Adapter that shows a list of spot entries in a RecyclerView, each as an image with a title.
 * onCreateViewHolder inflates one layout, and the holder switches that layout to its home variant.
 * onBindViewHolder hands each holder to bind, which sets the title, loads the picture through
 * Picasso from a URL built by WebUrlsManager, and attaches a click handler that opens the spot's
 * page in WebActivity. The list given to the constructor is the same list object read at bind and
 * click time, so it must be non-null, and changes to it show only after the adapter is notified.
 */
package com.vellador.fuxianlake.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RecycleItemAdapterType3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomePageJson.ListSpotBean> results;
    private Context context;

    public List<HomePageJson.ListSpotBean> getResults() {
        return results;
    }

    public RecycleItemAdapterType3(Context context, List<HomePageJson.ListSpotBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout whatever the viewType; attachToRoot is false because
        // RecyclerView adds the row view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .recycle_item_type3_item1,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only this adapter's own ItemViewHolder type is bound; any other holder is left
        // untouched.
        if (holder instanceof ItemViewHolder) {

            bind((ItemViewHolder) holder, position);
        }


    }

    @Override
    public int getItemCount() {

        return results.size();
    }

    private void bind(final ItemViewHolder holder, final int position) {

        final String name = results.get(position).getTitle();

        holder.hotspots_textView4.setText(name);
        String linkUrl = results.get(position).getUrl();
        final String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(linkUrl);
        // The handler reads results at the captured position when the tap fires. It opens the page
        // only when the adapter was built with a HomePageActivity context; with any other context
        // a tap only calls animClickEvent1.
        holder.item_recyc_type3_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStrUtil.animClickEvent1(v);
                if (context instanceof HomePageActivity){
                    String linkUrl = WebUrlsManager.getInstance().getHomeSpotsById(results.get(position).getId(), false);
                    Intent intentWebActivity = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, linkUrl);
                    context.startActivity(intentWebActivity);
                }
            }
        });
        // The memory cache is neither read nor written, so each bind loads the picture again.
        // RGB_565 uses 2 bytes per pixel instead of 4, fit() scales the picture to the view's
        // measured size, and the same small holder image shows while loading and on failure.
        Picasso.with(Application.getInstance()).load(pictureUrl).fit().tag("tag").memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.holdersmall).error(R.mipmap.holdersmall).into(holder.item_recyc_type3_item_img);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_recyc_type3_item_img;
        public TextView hotspots_textView4;
        public FrameLayout frameID;
        public FrameLayout frameID_home;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The shared layout holds two frames; this adapter shows the home frame, hides the
            // other one, and reads its views from the home ids.
            frameID_home = itemView.findViewById(R.id.frameID_home);
            frameID_home.setVisibility(View.VISIBLE);
            frameID = itemView.findViewById(R.id.frameID);
            frameID.setVisibility(View.GONE);
            item_recyc_type3_item_img = itemView.findViewById(R.id.item_recyc_type3_item_img_home);
            hotspots_textView4 = itemView.findViewById(R.id.hotspots_textView4_home);



        }

    }
}
