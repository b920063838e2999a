/*
 * Feeds a four-row RecyclerView from the first HouseJson in a shared list. Row 0 is an
 * auto-playing banner of adverts, row 1 is a horizontal strip of weekly picks, and rows 2 and 3
 * are nested list views of hotels and country stays. getItemViewType maps positions 0 to 3 onto
 * TYPE_1 to TYPE_4, onCreateViewHolder inflates one holder per type, and onBindViewHolder picks a
 * bind method by the holder's class. Every bind reads results.get(0), so the list must hold a
 * house before rows are bound; addData swaps that house in and sets isRefreshWithNewData again so
 * the weekly strip is rebuilt. Every click opens WebActivity through MyStrUtil.intentWebActivity,
 * which needs context to be a HomePageActivity.
 */
package com.vellador.fuxianlake.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.adapter.HotelBasicAdapter;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.rollpictureview.BannerImageLoader;
import com.vellador.fuxianlake.ui.CustomListView;
import com.vellador.fuxianlake.ui.StyleItemOneView;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.WebViewSettingUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.LinkedList;
import java.util.List;

public class HotelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type codes only need to be distinct, because onCreateViewHolder and getSpanSize switch
     * on them. The four counted positions produce only TYPE_1 to TYPE_4.
     */
    public static final int TYPE_1 = 0xff01;
    public static final int TYPE_2 = 0xff02;
    public static final int TYPE_3 = 0xff03;
    public static final int TYPE_4 = 0xff04;
    public static final int TYPE_5 = 0xff05;
    public static final int TYPE_MAIN = 0xffff;
    /**
     * This is the same list object that was passed to the constructor. The binds read only index
     * 0, and addData leaves exactly one element in it.
     */
    private List<HouseJson> results;
    private List<String> titles;//轮播图对应的标题
    private List<String> images;//轮播图对应的图片
    private Context context;
    /**
     * Both nested adapters are replaced each time their section is bound, so each field holds the
     * adapter from the latest bind only.
     */
    HotelBasicAdapter bestHotelBasicAdapter;
    HotelBasicAdapter farmHotelBasicAdapter;
    /**
     * While true, the next bind of the weekly row replaces its children with one child view per
     * bean. The first fill sets it to false, so rebinding on scroll keeps the same children;
     * addData sets it back to true, so a new house's picks replace the old ones.
     */
    public boolean isRefreshWithNewData = true;
    /**
     * Within this class it is written only by setHorizontalChildrenView, and it ends up pointing
     * at the last child inflated there.
     */
    public View view;

    /**
     * Holder for row 0; the Banner is configured again on every bind by bindType1AsViewHolder.
     */
    public class ViewHolderSlidingPicture extends RecyclerView.ViewHolder {
        public Banner rollViewPager;

        public ViewHolderSlidingPicture(View itemView) {
            super(itemView);
            rollViewPager = itemView.findViewById(R.id.roll_view_pager);
        }
    }

    /**
     * Holder for row 1. The click on the title strip is set once, at creation, while the strip's
     * children are added later in setHorizontalChildrenView.
     */
    public class ViewHolderWeekCommentHotel extends RecyclerView.ViewHolder {
        public StyleItemOneView weekChoice;

        public ViewHolderWeekCommentHotel(View itemView) {
            super(itemView);
            weekChoice = itemView.findViewById(R.id.weekChoice);
            weekChoice.getRelativeLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标题
                    String url = WebUrlsManager.getInstance().getHotelFarmById(0, true);
                    // The cast requires context to be a HomePageActivity; any other context throws
                    // ClassCastException when the title is clicked.
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for row 2. It looks up the same view ids as ViewHolderFarmHotel, so the two differ
     * only by layout file and by the link their header opens.
     */
    public class ViewHolderBestHotel extends RecyclerView.ViewHolder {
        public ImageView styleTwoImageView;
        public TextView styleTwoTextView;
        public RelativeLayout relativeStyleTwo;
        public CustomListView styleTwoListView;

        public ViewHolderBestHotel(View itemView) {
            super(itemView);
            styleTwoImageView = itemView.findViewById(R.id.styleTwo_ImageView);
            styleTwoTextView = itemView.findViewById(R.id.styleTwo_TextView);
            relativeStyleTwo = itemView.findViewById(R.id.relativeStyleTwo);
            styleTwoListView = itemView.findViewById(R.id.styleTwoListView);
            relativeStyleTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标题
                    String url = WebUrlsManager.getInstance().getHotelById(0, true);
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for row 3, built like ViewHolderBestHotel but with a header that opens
     * getHotelFarmById(0, true).
     */
    public class ViewHolderFarmHotel extends RecyclerView.ViewHolder {
        public ImageView styleTwoImageView;
        public TextView styleTwoTextView;
        public RelativeLayout relativeStyleTwo;
        public CustomListView styleTwoListView;

        public ViewHolderFarmHotel(View itemView) {
            super(itemView);
            styleTwoImageView = itemView.findViewById(R.id.styleTwo_ImageView);
            styleTwoTextView = itemView.findViewById(R.id.styleTwo_TextView);
            relativeStyleTwo = itemView.findViewById(R.id.relativeStyleTwo);
            styleTwoListView = itemView.findViewById(R.id.styleTwoListView);
            relativeStyleTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标题
                    String url = WebUrlsManager.getInstance().getHotelFarmById(0, true);
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            });
        }
    }

    //加载图片
    private void loadPicture(String pictureUrl, ImageView imageView) {
        // fit() waits until the view is measured and scales to its size. RGB_565 uses two bytes
        // per pixel and has no alpha. The two memory policies skip both reading and writing
        // Picasso's memory cache, so each bind loads again. A failed load shows holdersmall.
        Picasso.with(Application.getInstance())
                .load(pictureUrl).fit().tag("tag").config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.holdernormal)
                .error(R.mipmap.holdersmall).into(imageView);
    }

    //加载图片
    private void loadPictureAuto(String pictureUrl, ImageView imageView) {
        // resize(40, 40) with centerCrop decodes a 40 by 40 pixel bitmap cropped to fill it, which
        // callers place in a 16 by 16 pixel view. Picasso's centerCrop needs this resize call,
        // unlike fit().
        Picasso.with(Application.getInstance())
                .load(pictureUrl).centerCrop().resize(40, 40).tag("tag")
                .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.holdernormal)
                .error(R.mipmap.holdersmall).into(imageView);
    }

    //动态添加数据
    public void addData(HouseJson house) {
        // results is the caller's list, so clearing and refilling it changes that list too.
        // Afterwards it holds only house, at index 0, which is where every bind reads.
        results.clear();
        notifyDataSetChanged();
        results.add(house);
        // Set before the second notify so that the weekly row, rebound on that pass, replaces its
        // children with the new house's picks.
        isRefreshWithNewData = true;
        notifyDataSetChanged();
    }

    /**
     * Both arguments are kept by reference. getItemCount stays 4 whatever results holds, so
     * results needs an element at index 0 before the first layout binds any row.
     */
    public HotelRecyclerAdapter(Context context, List<HouseJson> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Replaces the weekly row's children with one child per bean, but only while
     * isRefreshWithNewData is true. The first pass clears the flag, and an empty list clears it
     * too.
     */
    private void setHorizontalChildrenView(List<HouseJson.ListWeekBean> beans, final ViewHolderWeekCommentHotel holder) {

        if (isRefreshWithNewData) {
            // Clearing first makes a rebuild replace the old children instead of appending after
            // them.
            holder.weekChoice.getHorizontalViewLinearLayout().removeAllViews();
            final int size = beans.size();
            for (int i = 0; i < size; i++) {
                // Inflating with a null parent drops the root's layout_ attributes, so the child
                // gets the container's default params when it is added below.
                view = LayoutInflater.from(context).inflate(R.layout.gridview_item1, null);
                ImageView item_img = view.findViewById(R.id.gridView_ImageView);
                TextView item_text = view.findViewById(R.id.gridView_TextView);
                // gridview_item1 holds two layouts; the plain image and text are hidden and the
                // entertainment block is shown instead.
                item_img.setVisibility(View.GONE);
                item_text.setVisibility(View.GONE);

                RelativeLayout relativeLayout = view.findViewById(R.id.entertainment_RelativeLayout);
                relativeLayout.setVisibility(View.VISIBLE);
                ImageView mImageView = view.findViewById(R.id.entertainment_ImageView);
                TextView mTextView = view.findViewById(R.id.entertainment_TextView);
                //水平加载图片
                Picasso.with(Application.getInstance())
                        .load(WebUrlsManager.getInstance().getLoadPictureUrl(beans.get(i).getUrl())).fit()
                        .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.holdernormal)
                        .error(R.mipmap.holdernormal).into(mImageView);
                String title = beans.get(i).getTitle();
                // A title that is null, or the literal string "null", is shown as empty text.
                if (title != null && !title.equals("null"))
                    mTextView.setText(beans.get(i).getTitle());
                else
                    mTextView.setText("");

                // Id and tag are both the bean index, from 0 to size minus 1, so each child is
                // numbered by its position in beans.
                view.setId(i);
                view.setTag(i);
                // The listener receives the index and the whole bean list; its callback is handed
                // a link url, which is opened in WebActivity.
                view.setOnClickListener(new BannerImageLoader.HorizViewClickEventListener(i, beans, new BannerImageLoader.onHorizatItemListener() {
                    @Override
                    public void onHorizatItem(View view, int position, String linkUrl) {
                        Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, linkUrl);
                        context.startActivity(intent);
                    }
                }));
                holder.weekChoice.getHorizontalViewLinearLayout().addView(view);
            }
            isRefreshWithNewData = false;

            // This only asks the runtime to collect garbage and does not guarantee that a
            // collection runs.
            System.gc();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_1://滑动图片
                // Each case inflates with parent and attachToRoot false, so the row keeps its
                // layout_ attributes while RecyclerView attaches it itself.
                viewHolder = new ViewHolderSlidingPicture(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type1, parent, false));
                break;
            case TYPE_2://周/评推荐
                viewHolder = new ViewHolderWeekCommentHotel(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel, parent, false));
                break;
            case TYPE_3://最佳酒店
                viewHolder = new ViewHolderBestHotel(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.style_item_waytwo, parent, false));
                break;
            case TYPE_4://农家住宿
                viewHolder = new ViewHolderFarmHotel(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel2, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by position. The position is passed on, but none of
        // the bind methods use it.
        if (holder instanceof ViewHolderSlidingPicture) {
            bindType1AsViewHolder((ViewHolderSlidingPicture) holder, position);
        } else if (holder instanceof ViewHolderWeekCommentHotel) {
            bindType2AsViewHolder((ViewHolderWeekCommentHotel) holder, position);
        } else if (holder instanceof ViewHolderBestHotel) {
            bindType3AsViewHolder((ViewHolderBestHotel) holder, position);
        } else if (holder instanceof ViewHolderFarmHotel) {
            bindType4AsViewHolder((ViewHolderFarmHotel) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four because each row is a whole section, not an entry of
        // results.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 give TYPE_1 to TYPE_4, position 4 gives TYPE_5 and anything larger
        // gives TYPE_MAIN; with four items only the first four cases occur.
        return position == 0 ? TYPE_1 :
                position == 1 ? TYPE_2 :
                        position == 2 ? TYPE_3 :
                                position == 3 ? TYPE_4 :
                                        position == 4 ? TYPE_5 :
                                                TYPE_MAIN;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes are set only under a GridLayoutManager; any other layout manager is left
        // untouched.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every TYPE_1 to TYPE_5 row takes the full span count, for example 3 of 3
                    // columns, so each section is full width. Any other type would take one
                    // column.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_1:
                            return gridManager.getSpanCount();
                        case TYPE_2:
                            return gridManager.getSpanCount();
                        case TYPE_3:
                            return gridManager.getSpanCount();
                        case TYPE_4:
                            return gridManager.getSpanCount();
                        case TYPE_5:
                            return gridManager.getSpanCount();
                        default:
                            break;
                    }
                    return 1;
                }
            });
        }
    }

    //上方的滑动图片
    private void bindType1AsViewHolder(final ViewHolderSlidingPicture holder, int position) {
        // titles and images are rebuilt on each bind as parallel lists, so index i in both refers
        // to adverts.get(i).
        titles = new LinkedList<>();
        images = new LinkedList<>();
        // The adverts of the single house. length is captured here so the click handler can bound
        // its index against the list as it was at bind time.
        final List<HouseJson.ListAdvertBean> adverts = results.get(0).getListAdvert();
        final int length = adverts.size();
        for (int i = 0; i < length; i++) {
            titles.add(adverts.get(i).getTitle());
            images.add(adverts.get(i).getImg());
        }
        // The banner is reconfigured and restarted on every bind, and the image loader is given
        // the adverts along with context.
        holder.rollViewPager.setBannerStyle(1);
        holder.rollViewPager.setImageLoader(new BannerImageLoader.GlideImageLoader(adverts, context));
        holder.rollViewPager.setImages(images);
        holder.rollViewPager.setBannerAnimation(Transformer.Default);
        holder.rollViewPager.setBannerTitles(titles);
        holder.rollViewPager.isAutoPlay(true);
        // Delay between auto-played pages, in milliseconds, so 2000 is two seconds.
        holder.rollViewPager.setDelayTime(2000);
        holder.rollViewPager.setIndicatorGravity(1);


        holder.rollViewPager.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is shifted down by one, so a reported 1 maps to adverts index 0.
                // Only indices below length are opened.
                int indexAt = position - 1;
                MyStrUtil.animClickEvent1(holder.rollViewPager);
                if (indexAt < length) {
                    String linkUrl = adverts.get(indexAt).getLink();
                    // An empty link opens nothing. Links that do not start with "http" (which
                    // "https" also passes) are resolved through getUrlWeb; links that do start
                    // with it are used unchanged.
                    if (!linkUrl.equals("")) {
                        if (!linkUrl.startsWith("http")) {
                            linkUrl = WebUrlsManager.getInstance().getUrlWeb(linkUrl);
                        }
                        // WebActivity starts only for addresses that availableWebAddress accepts;
                        // otherwise the click plays only the animation from animClickEvent1.
                        if (WebViewSettingUtil.availableWebAddress(linkUrl)) {
                            Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, linkUrl);
                            context.startActivity(intent);//启动
                        }
                    }
                }
            }
        });
        // start Auto Play();
        holder.rollViewPager.start();

    }

    //周/评推荐
    private void bindType2AsViewHolder(ViewHolderWeekCommentHotel holder, int position) {
        // The header of the weekly row is filled on every bind; only the strip's children depend
        // on isRefreshWithNewData.
        holder.weekChoice.setLeftTitleImage(ActivityCompat.getDrawable(context, R.mipmap.house1));
        holder.weekChoice.setLeftTitleContent(context.getString(R.string.houseWeekChoice));
        holder.weekChoice.setVisibility(View.VISIBLE);
        List<HouseJson.ListWeekBean> beans = results.get(0).getListWeek();
        // beans comes from the current house, so after addData the strip is rebuilt from the new
        // house's list.
        setHorizontalChildrenView(beans, holder);
    }

    //最佳酒店
    private void bindType3AsViewHolder(ViewHolderBestHotel holder, int position) {
        holder.styleTwoTextView.setText(context.getString(R.string.houseBestHotel));
        holder.styleTwoImageView.setImageDrawable(ActivityCompat.getDrawable(context, R.mipmap.house2));
        // A new HotelBasicAdapter is built over this list each time the section is bound.
        List<HouseJson.ListHotelBean> hotels = results.get(0).getListHotel();
        bestHotelBasicAdapter = new HotelBasicAdapter(context, hotels) {
            @Override
            public void doWidgetView(HotelBasicAdapter adapter, int position) {
                // The cast expects the entries passed to the constructor above, which are
                // ListHotelBean.
                final HouseJson.ListHotelBean bean = (HouseJson.ListHotelBean) adapter.getDataResource().get(position);
                String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(bean.getUrl());
                loadPicture(pictureUrl, adapter.leftView_ImageView);
                adapter.hotelAddress.setText(bean.getAddress());
                adapter.hotelTitle.setText(bean.getTitle());
                // Labels are built by appending strings. For example, a price of 298 shows as the
                // hotel_ text, then 298, then the hotel_Hind text. num and comment get their
                // suffixes the same way.
                adapter.hotelNum.setText(bean.getNum() + context.getString(R.string.fenTip));
                adapter.hotelType.setText(bean.getType());
                adapter.hotelComment.setText(bean.getComment() + context.getString(R.string.commentNumTip));
                adapter.hotelPriceText.setText(context.getString(R.string.hotel_) + bean.getPrice() + context.getString(R.string.hotel_Hind));
                List<HouseJson.ListTipsBean> tips = bean.getTips();
                adapter.autoNextLinear.setSingleLine(true);
                // Each tip becomes one 16 by 16 pixel child. When isIsImg is true it is an image
                // loaded at 40 by 40; otherwise it is a centered TextView showing the tip's url
                // field, and the + "" turns a null url into the text "null".
                for (int i = 0; i < tips.size(); i++) {
                    if (tips.get(i).isIsImg()) {
                        String imageUrl = WebUrlsManager.getInstance().getLoadPictureUrl(tips.get(i).getUrl());
                        ImageView iv = new ImageView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                        lp.setMargins(0, 0, 0, 0);
                        iv.setLayoutParams(lp);
                        loadPictureAuto(imageUrl, iv);
                        adapter.autoNextLinear.addView(iv);
                    } else {
                        TextView tv = new TextView(context);
                        tv.setGravity(Gravity.CENTER);
                        String url = tips.get(i).getUrl() + "";
                        tv.setText(url);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                        lp.setMargins(0, 0, 0, 0);
                        tv.setLayoutParams(lp);
                        adapter.autoNextLinear.addView(tv);
                    }
                }
                //设置监听事件
                adapter.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkUrl = WebUrlsManager.getInstance().getHotelById(bean.getId(), false);
                        Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, linkUrl);
                        context.startActivity(intent);
                    }
                });
            }
        };
        holder.styleTwoListView.setAdapter(bestHotelBasicAdapter);
    }

    //农家住宿
    private void bindType4AsViewHolder(ViewHolderFarmHotel holder, int position) {
        // Same steps as bindType3AsViewHolder, but over listCountry, with ListCountryBean rows and
        // getHotelFarmById links.
        holder.styleTwoTextView.setText(context.getString(R.string.houseFarmHotel));
        holder.styleTwoImageView.setImageDrawable(ActivityCompat.getDrawable(context, R.mipmap.house3));
        List<HouseJson.ListCountryBean> countries = results.get(0).getListCountry();
        farmHotelBasicAdapter = new HotelBasicAdapter(context, countries) {
            @Override
            public void doWidgetView(HotelBasicAdapter adapter, int position) {
                // The cast expects the ListCountryBean entries passed to the constructor above.
                final HouseJson.ListCountryBean bean = (HouseJson.ListCountryBean) adapter.getDataResource().get(position);
                String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(bean.getUrl());
                loadPicture(pictureUrl, adapter.leftView_ImageView);
                adapter.hotelAddress.setText(bean.getAddress());
                adapter.hotelTitle.setText(bean.getTitle());
                adapter.hotelNum.setText(bean.getNum() + context.getString(R.string.fenTip));
                adapter.hotelType.setText(bean.getType());
                adapter.hotelComment.setText(bean.getComment() + context.getString(R.string.commentNumTip));
                adapter.hotelPriceText.setText(context.getString(R.string.hotel_) + bean.getPrice() + context.getString(R.string.hotel_Hind));
                List<HouseJson.ListTipsBean> tips = bean.getTips();
                adapter.autoNextLinear.setSingleLine(true);
                for (int i = 0; i < tips.size(); i++) {
                    if (tips.get(i).isIsImg()) {
                        String imageUrl = WebUrlsManager.getInstance().getLoadPictureUrl(tips.get(i).getUrl());
                        ImageView iv = new ImageView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                        lp.setMargins(0, 0, 0, 0);
                        iv.setLayoutParams(lp);
                        loadPictureAuto(imageUrl, iv);
                        adapter.autoNextLinear.addView(iv);
                    } else {
                        TextView tv = new TextView(context);
                        tv.setGravity(Gravity.CENTER);
                        String url = tips.get(i).getUrl() + "";
                        tv.setText(url);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                        lp.setMargins(0, 0, 0, 0);
                        tv.setLayoutParams(lp);
                        adapter.autoNextLinear.addView(tv);
                    }
                }
                //设置监听事件
                adapter.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row link uses the country stay's own id and false, while the header
                        // uses 0 and true.
                        String linkUrl = WebUrlsManager.getInstance().getHotelFarmById(bean.getId(), false);
                        Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, linkUrl);
                        context.startActivity(intent);
                    }
                });
            }
        };
        // Swapping in the newly built adapter on each bind makes the list show the current house's
        // country stays.
        holder.styleTwoListView.setAdapter(farmHotelBasicAdapter);
    }
}
