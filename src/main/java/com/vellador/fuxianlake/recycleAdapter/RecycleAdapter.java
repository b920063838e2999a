/*
 * Builds a home screen as a RecyclerView of seven fixed sections: a banner, a menu grid,
 * recommended spots, an audio list, weekend picks, a horizontal play strip and travel routes. Each
 * position maps to its own view type and holder, and every section reads its data from the first
 * HomePageJson in results. Click handlers open WebActivity or AudioActivity, or switch fragments,
 * through the hosting HomePageActivity. Binding the audio section also stores its play button,
 * progress bar and list adapter in fields. That lets the public playback methods restyle them
 * later, and it refills the shared SomeMusicList and posts EventChangeAudioUi events on EventBus.
 */
package com.vellador.fuxianlake.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.adapter.CommendWeekAdapter;
import com.vellador.fuxianlake.adapter.FastMessageAdapter;
import com.vellador.fuxianlake.adapter.GalleryHomeAdapter;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.custom.FullyGridLayoutManager;
import com.vellador.fuxianlake.custom.FullyLinearLayoutManager;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.databean.SomeMusicList;
import com.vellador.fuxianlake.entitybo.HomePageJson;
import com.vellador.fuxianlake.eventbusbean.EventChangeAudioUi;
import com.vellador.fuxianlake.eventbusbean.EventChangeAudioUi.InterfaceEventChangeUi;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.ui.CustomGridView;
import com.vellador.fuxianlake.ui.CustomListView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.DrawableAssistUtil;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.NetWorkUtils;
import com.vellador.fuxianlake.utils.WebViewSettingUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds a context and a caller-owned list. The list must contain at least one HomePageJson before
 * the first bind, because every section calls results.get(0).
 */
public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constant is one section's view type. getItemViewType maps positions to them in a
     * non-numeric order, and TYPE_MAIN is the fallback for any position outside 0..6.
     */
    public final static int TYPE_1 = 0xff01;
    public final static int TYPE_2 = 0xff02;
    public final static int TYPE_3 = 0xff03;
    public final static int TYPE_4 = 0xff04;
    public final static int TYPE_5 = 0xff05;
    public final static int TYPE_6 = 0xff06;
    public final static int TYPE_7 = 0xff07;
    public final static int TYPE_MAIN = 0xffff;
    /**
     * Created on the first bindType6 and reused on every later bind, so later changes to the first
     * entry's like list do not reach it.
     */
    private CommendWeekAdapter mCommendWeekAdapter;
    /**
     * Created on the first bindType2 and reused, so the menu icons and titles are fetched into it
     * only once.
     */
    private GalleryHomeAdapter mGalleryHomeAdapter;
    private GlideImageLoader mGlideImageLoader;
    /**
     * Gates bindType7's manual view inflation. It is cleared once at least one play view has been
     * added, so a rebind of the same section appends nothing more; setting it back to true lets
     * the next bind add views again.
     */
    public boolean isRefreshWithNewData = true;


    /**
     * Returns the live list itself, so anything the caller adds or removes shows up on the next
     * bind.
     */
    public List<HomePageJson> getResults() {
        return this.results;
    }

    /**
     * Appends and redraws all sections, but every binder reads only index 0, so entries after the
     * first do not change what is displayed.
     */
    public void addHomePageJson(HomePageJson results) {
        this.results.add(results);
        notifyDataSetChanged();
    }

    private Context context;
    private List<HomePageJson> results;

    /**
     * Keeps the given list by reference rather than copying it.
     */
    public RecycleAdapter(Context context, List<HomePageJson> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_4 and TYPE_7 inflate the same layout, and TYPE_5 and TYPE_6 share another; each
        // holder hides and shows different parts of its layout. For a type with no case, such as
        // TYPE_MAIN, holder stays null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            //轮播图
            case TYPE_1: {
                holder = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type1, parent, false));
                break;
            }

            //小图标
            case TYPE_2: {
                holder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type2, parent, false));
                break;
            }

            //推荐景点
            case TYPE_3: {
                holder = new MyViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type3, parent, false));
                break;
            }

            //快览
            case TYPE_5: {
                holder = new MyViewHolderType5(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type_fasemessage, parent, false));
                break;
            }

            //周末推荐
            case TYPE_6: {
                holder = new MyViewHolderType6(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type_fasemessage, parent, false));
                break;
            }

            case TYPE_7: {
                holder = new MyViewHolder7(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7, parent, false));
                break;
            }

            //旅游线路
            case TYPE_4: {
                holder = new MyViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the position. The holder classes are
        // unrelated, so the order of these checks does not matter.
        if (holder instanceof MyViewHolder1) {
            //这里加载数据并指示器
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            //菜单项
            bindType2((MyViewHolder2) holder, position);
        } else if (holder instanceof MyViewHolder3) {
            //推荐景点
            bindType3((MyViewHolder3) holder, position);
        } else if (holder instanceof MyViewHolderType5) {
            //快览
            bindType5((MyViewHolderType5) holder, position);
        } else if (holder instanceof MyViewHolder4) {
            //旅游线路
            bindType4((MyViewHolder4) holder, position);
        } else if (holder instanceof MyViewHolderType6) {
            //周末推荐
            bindType6((MyViewHolderType6) holder, position);
        } else if (holder instanceof MyViewHolder7) {
            //娱乐活动
            bindType7((MyViewHolder7) holder, position);
        }
    }

    /**
     * The count is fixed at seven sections, whatever the size of results.
     */
    @Override
    public int getItemCount() {
        //总数
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping is 0→TYPE_1 banner, 1→TYPE_2 menu, 2→TYPE_3 spots, 3→TYPE_5 audio, 4→TYPE_6
        // weekend, 5→TYPE_7 play strip, 6→TYPE_4 routes. For example, position 5 yields TYPE_7,
        // which is then bound by bindType7.
        return (position == 0 ? TYPE_1 :
                position == 1 ? TYPE_2 :
                        position == 2 ? TYPE_3 :
                                position == 5 ? TYPE_7 :
                                        (position == 3 ? TYPE_5 :
                                                position == 4 ? TYPE_6 : position == 6 ? TYPE_4 : TYPE_MAIN)
                );
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup; linear managers are left as they are.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Makes every section span the full grid width. With a span count of 2, position 3
            // (TYPE_5) returns 2, while any unknown type would take 1 column.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_1:
                        case TYPE_2:
                        case TYPE_3:
                        case TYPE_4:
                        case TYPE_5:
                        case TYPE_6:
                        case TYPE_7:
                            return gridManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /*-----------轮播图------------*/
    private void bindType1(MyViewHolder1 holder, int position) {
        // The parameter type already guarantees this check passes.
        if (holder instanceof MyViewHolder1) {
            List<String> titles = new LinkedList<>();
            // Titles are collected in the same order as getListAdvert, so title i lines up with
            // banner image i.
            int length = results.get(0).getListAdvert().size();
            for(int i=0;i<length;i++){
                //将标题赋值
                titles.add(results.get(0).getListAdvert().get(i).getTitle());
            }
            holder.slideShowView.setIndicatorGravity(6);
            holder.slideShowView.setBannerStyle(1);
            // The banner receives the ListAdvertBean objects themselves as image paths, which
            // GlideImageLoader casts back to read each bean's image and link.
            holder.slideShowView.setImageLoader(new GlideImageLoader());
            //设置图片集合
            holder.slideShowView.setImages(results.get(0).getListAdvert());
            //设置动画
            holder.slideShowView.setBannerAnimation(Transformer.Default);
            //赋值标题
            holder.slideShowView.setBannerTitles(titles);
            //设置自动轮播
            holder.slideShowView.isAutoPlay(true);
            //设置时间
            holder.slideShowView.setDelayTime(5000);
            // Clicks on individual images are handled by the listener that GlideImageLoader sets
            // on each ImageView.
            holder.slideShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //开启
            holder.slideShowView.start();
        }
    }

    /*-----------小图标------------*/
    private void bindType2(MyViewHolder2 holder, int position) {
        // Fetched on every bind, but used only when the cached grid adapter is first created.
        List<MenuGrid> menuGrids = DrawableAssistUtil.getDrawablesAsHomeFragment(context);
        if (mGalleryHomeAdapter == null) {
            mGalleryHomeAdapter = new GalleryHomeAdapter(context, menuGrids);
        }
        holder.item_recyc_type2.setAdapter(mGalleryHomeAdapter);
        //Gridview点击事件
        holder.item_recyc_type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                //调用动画
                MyStrUtil.animClickEvent1(view);
                // Positions 0, 2, 3, 4 and 5 each choose a web page. Position 1 instead switches
                // HomePageActivity to fragment 3 and returns before any URL is built.
                String url = "";
                if (position == 0) {
                    url = "http://www.lake-guide.example/food.html";
                } else {
                    if (position == 1) {
                        ((HomePageActivity) context).showFragmentByItem(3);
                        return;
                    } else if (position == 2) {
                        url = "http://www.lake-guide.example/scooter.html";
                    } else if (position == 3) {
                        url = "http://www.lake-guide.example/travel.html";
                    } else if (position == 4) {
                        url = "http://www.lake-guide.example/play.html";
                    } else if (position == 5) {
                        url = "http://www.lake-guide.example/specialty.html";
                    }
                }
                // Builds "<page>?app=android&token=<token>". The token is read at click time, so
                // it reflects the current saved login.
                StringBuffer mStringBuffer = new StringBuffer(url);//?app=android&token=
                mStringBuffer.append("?");
                mStringBuffer.append("app=");
                mStringBuffer.append("android");
                mStringBuffer.append("&token=");
                mStringBuffer.append(SharedPreferenceManager.getInstance().getToken());
                url = mStringBuffer.toString();
                //跳转到WEB
                if (context instanceof HomePageActivity) {
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            }
        });
    }

    /*-----------小图标------------*/

    /*-----------推荐景点--------------*/
    private void bindType3(MyViewHolder3 holder, int position) {
        // A three-column vertical grid. Nested scrolling is turned off so the inner list does not
        // scroll on its own inside the outer RecyclerView. A new adapter is created on every bind.
        holder.item_recyc_type3.setLayoutManager(new FullyGridLayoutManager(Application.getInstance(), 3, LinearLayoutManager.VERTICAL, false));
        holder.item_recyc_type3.setAdapter(new RecycleItemAdapterType3(context, results.get(0).getListSpot()));
        holder.item_recyc_type3.setNestedScrollingEnabled(false);
        holder.relative_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用动画
                MyStrUtil.animClickEvent1(v);
                if (context instanceof HomePageActivity) {
                    // The spots header opens the category list without the app and token query
                    // that the menu pages carry.
                    String url = "http://www.lake-guide.example/scenic/category/list.html";
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            }
        });
    }

    /*-----------娱乐活动--------------*/
    private void bindType7(MyViewHolder7 holder, int position) {
        // MyViewHolder7 hides this inner RecyclerView; the visible content is the horizontal
        // LinearLayout filled by hand below.
        holder.item_recyc_type4.setLayoutManager(new FullyGridLayoutManager(Application.getInstance(), 2, LinearLayoutManager.HORIZONTAL, false));
        holder.item_recyc_type4.setNestedScrollingEnabled(false);
        if (isRefreshWithNewData) {
            //横屏滑动
            List<HomePageJson.ListPlayBean> beans = results.get(0).getListPlay();
            int size = beans.size();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.gridview_item1, null);
                ImageView entertainment_item_img = view.findViewById(R.id.gridView_ImageView);
                TextView entertainment_textView = view
                        .findViewById(R.id.gridView_TextView);
                entertainment_item_img.setVisibility(View.GONE);
                entertainment_textView.setVisibility(View.GONE);
                ImageView entertainment_ImageView = view
                        .findViewById(R.id.entertainment_ImageView);
                TextView entertainment_TextView = view
                        .findViewById(R.id.entertainment_TextView);
                RelativeLayout entertainment_RelativeLayout = view
                        .findViewById(R.id.entertainment_RelativeLayout);
                entertainment_RelativeLayout.setVisibility(View.VISIBLE);
                // NO_CACHE and NO_STORE make Picasso neither read nor write its memory cache.
                // RGB_565 uses 2 bytes per pixel instead of 4, and the placeholder shows both
                // while loading and on error.
                Picasso.with(Application.getInstance()).load(WebUrlsManager.getInstance().getLoadPictureUrl(beans.get(i).getUrl())).fit().tag("tag")
                        .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.holdernormal).error(R.mipmap.holdernormal).into(entertainment_ImageView);
                String title = beans.get(i).getTitle();
                // A missing title, or the literal text "null", shows empty. A title longer than 7
                // characters is cut to its first 6 plus "..."; for example, a 10-character title
                // shows 6 characters and the dots, while a 7-character title is shown whole.
                if (title != null && !title.equals("null")) {
                    String titleMsg = beans.get(i).getTitle();
                    if (titleMsg.length() > 7) {
                        String showMsg = titleMsg.substring(0, 6);
                        entertainment_TextView.setText(showMsg + "...");
                    } else {
                        entertainment_TextView.setText(titleMsg);
                    }
                } else {
                    entertainment_TextView.setText("");
                }
                // The index goes into the id, the tag and the listener, which looks the bean up at
                // click time.
                view.setId(i);
                view.setTag(i);
                //点击事件
                view.setOnClickListener(new HorizViewClickEventListener(context, i, beans));
                holder.horizontalView_linearLayout.addView(view);
                // Cleared inside the loop, so an empty play list leaves the flag true.
                isRefreshWithNewData = false;
            }
            // The header listener is set only in this branch. On later binds with the flag
            // cleared, the listener set earlier on that view remains in place.
            holder.relative_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用动画
                    MyStrUtil.animClickEvent1(v);
                    if (context instanceof HomePageActivity) {
                        //游乐列表
                        String url = "http://www.lake-guide.example/play_list.html?" + "app=android&token=" + SharedPreferenceManager.getInstance().getToken();
                        Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /*-----------旅游线路--------------*/
    private void bindType4(MyViewHolder4 holder, int position) {
        // Routes are shown as a vertical list in the shared layout, whose default parts
        // MyViewHolder4 leaves visible.
        holder.item_recyc_type4.setLayoutManager(new FullyLinearLayoutManager(Application.getInstance(), LinearLayoutManager.VERTICAL, false));
        holder.item_recyc_type4.setAdapter(new RecycleItemAdapterType4(context, results.get(0).getListLine()));
        holder.item_recyc_type4.setNestedScrollingEnabled(false);
        // Unlike the other section headers, this one opens its list page without the click
        // animation.
        holder.relative_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof HomePageActivity) {
                    String url = "http://www.lake-guide.example/travel_route_list.html";
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 播放按钮背景色，按钮ui
     */
    public void doSetPlayBtnUi() {
        //服务正在工作
        boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        // Reads the saved playing flag: home2 is shown when not playing and detail_pause when
        // playing. The audio rows are then asked to redraw so they can restyle too. This does
        // nothing for the button until bindType5 has stored it.
        if (playBtn != null) {
            if (!isPlaying) {
                playBtn.setBackgroundDrawable(ActivityCompat.getDrawable(context, R.mipmap.home2));
            } else {
                playBtn.setBackgroundDrawable(ActivityCompat.getDrawable(context, R.mipmap.detail_pause));
            }
        }
        if (fastMessageAdapter != null) {
            fastMessageAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 设置进成条可见
     */
    public void setProgressBarVisibily() {
        // Has no effect until bindType5 has stored the progress bar of a bound audio section.
        if (playProgressBar != null) {
            playProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置进成条不可见
     */
    public void setProgressBarDismissVisibily() {
        // Like the method above, this only acts once bindType5 has stored the progress bar.
        if (playProgressBar != null) {
            playProgressBar.setVisibility(View.GONE);
        }
    }

    /*-----------快览------------*/
    private ImageView playBtn;
    private ProgressBar playProgressBar;
    private FastMessageAdapter fastMessageAdapter;
    /**
     * The audio section is rebuilt fully on every bind: a new list adapter, the button style, the
     * shared music list and the listeners.
     */
    private void bindType5(final MyViewHolderType5 holder, final int position) {
        final List<HomePageJson.MusicBean> MusicBeans = results.get(0).getListMusic();
        // The new adapter replaces the field, so later status calls refresh this list.
        fastMessageAdapter = new FastMessageAdapter(context,MusicBeans);
        holder.fastMessageCustom.setAdapter(fastMessageAdapter);
        //接口回调
        fastMessageAdapter.setOnClickAdapterListener(new FastMessageAdapter.OnClickAdapterListener() {
            @Override
            public void onClickAdapter(View v, int position) {
                initSetPlayStatusUi(holder.imageBtn_play, position, fastMessageAdapter);
            }
        });
        // The button background follows the saved playing flag only when hosted by
        // HomePageActivity.
        if (context instanceof HomePageActivity) {
            fastMessageAdapter.notifyDataSetInvalidated();
            //服务正在工作
            boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
            if (!isPlaying) {
                holder.imageBtn_play.setBackgroundDrawable(ActivityCompat.getDrawable(context, R.mipmap.home2));
            } else {
                holder.imageBtn_play.setBackgroundDrawable(ActivityCompat.getDrawable(context, R.mipmap.detail_pause));
            }
        }
        // playBtn is assigned after fastMessageAdapter, so whenever playBtn is non-null the
        // adapter is set as well.
        playBtn = holder.imageBtn_play;
        playProgressBar = holder.progressBar;
        int size = MusicBeans.size();
        // Each MusicBean becomes an ONLINE Music: cate becomes the artist, and the title serves as
        // both title and file name. The relative image and audio paths are prefixed with the site
        // root.
        List<Music> musics = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            Music music = new Music();
            music.setAlbum("");
            music.setArtist(MusicBeans.get(i).getCate());
            music.setTitle(MusicBeans.get(i).getTitle());
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyymmddhhmmss");
            sdf.format(date);
            music.setId(MusicBeans.get(i).getId());
            music.setType(Music.Type.ONLINE);
            music.setFileName(MusicBeans.get(i).getTitle());
            music.setTimeLength(MusicBeans.get(i).getMusicTime());
            music.setImgLink("http://www.lake-guide.example" + MusicBeans.get(i).getImg());
            music.setYear(MusicBeans.get(i).getTime());
            // Integer.parseInt throws NumberFormatException if the size is not a plain decimal
            // integer, which stops this bind.
            music.setFileSize(Integer.parseInt(MusicBeans.get(i).getSize()));
            music.setUri("http://www.lake-guide.example" + MusicBeans.get(i).getUrl());
            musics.add(music);
        }
        // Clearing before adding leaves SomeMusicList holding exactly this section's tracks, in
        // row order. The event that follows, with id -1, an empty title and
        // ObtainListCompleteFlag, is posted only after the list is filled.
        SomeMusicList.getInstance().clearAllData();
        SomeMusicList.getInstance().addAllData(musics);
        EventBus.getDefault().post(new EventChangeAudioUi(-1, "", InterfaceEventChangeUi.ObtainListCompleteFlag));
        // The play button is gated by network. An empty list shows a toast. If mobile data is
        // allowed, or Wi-Fi is active, a DefaultFlag event is posted. With no mobile network a
        // toast is shown; otherwise the user is asked, and the event is posted only if they allow
        // it.
        holder.imageBtn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放音乐
                if (MusicBeans.size() < 1) {
                    LakeTost.getLakeToast().ToastShow(context, "没有歌曲");
                    return;
                }
                boolean _MobileNetworkDownload = SharedPreferenceManager.getInstance().IsAllowedMobileNetwork();
                if (_MobileNetworkDownload) {
                    EventBus.getDefault().post(new EventChangeAudioUi(-1, "", InterfaceEventChangeUi.DefaultFlag));
                } else {
                    //检测WIFI是否连接
                    boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(context);
                    if (isWifiActive) {
                        EventBus.getDefault().post(new EventChangeAudioUi(-1, "", InterfaceEventChangeUi.DefaultFlag));
                    } else {
                        //检测手机网络是否连接
                        boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(context);
                        if (!isMobileActive) {
                            LakeTost.getLakeToast().ToastShow(context, "您已经进入无网络异次元...");
                        } else {
                            //检测到打开手机网络， 询问是否允许？
                            MyStrUtil.configSetOnLineMobileTips(context, new MyStrUtil.OnLineMobileAllowed() {
                                @Override
                                public void onAllowedWorkOnLine(boolean _IsAllowedWorkAsMobileNetwork) {
                                    if (_IsAllowedWorkAsMobileNetwork) {
                                        EventBus.getDefault().post(new EventChangeAudioUi(-1, "", InterfaceEventChangeUi.DefaultFlag));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        //点击事件
        holder.relative_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //跳转
                if (context instanceof HomePageActivity) {
                    ((HomePageActivity) context).startActivityForResult(new Intent(context, AudioActivity.class).putExtra("key_string", "allAudio"), 100);
                }
            }
        });
    }

    /**
     * 设置音乐播放状态-服务
     *
     * @param isPause
     */
    public void setMediaPlayerStatus(boolean isPause, int position) {
        // The button is selected while playing, that is, when isPause is false. Both branches
        // redraw the audio rows, and the position argument is not read.
        if (playBtn != null) {
            if (!isPause) {
                playBtn.setSelected(true);
                fastMessageAdapter.notifyDataSetInvalidated();
            } else {
                playBtn.setSelected(false);
                fastMessageAdapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * 设置音乐播放状态-服务
     *
     * @param isPlaying
     */
    public void setMediaPlayerStatus(boolean isPlaying, int position, String titleAudio) {
        // Sets selection from isPlaying, then redraws the rows only if titleAudio equals some
        // row's title. A track from outside this section changes the button but does not refresh
        // the list.
        if (playBtn != null) {
            if (isPlaying) {
                playBtn.setSelected(true);
            } else {
                playBtn.setSelected(false);
            }
            int size = fastMessageAdapter.getListMusic().size();
            for (int i = 0; i < size; i++) {
                if (fastMessageAdapter.getListMusic().get(i).getTitle().equals(titleAudio)) {
                    fastMessageAdapter.notifyDataSetInvalidated();
                    return;
                }
            }
        }
    }

    /**
     * Reads the MusicBean at _position from the given adapter and posts its id and title with
     * OtherFlag. It applies the same network gating as the play button: mobile allowed or Wi-Fi
     * posts at once, no network shows a toast, and mobile data asks the user first.
     */
    public void initSetPlayStatusUi(final View v, final int _position, final FastMessageAdapter fastMessageAdapter) {
        boolean _MobileNetworkDownload = SharedPreferenceManager.getInstance().IsAllowedMobileNetwork();
        if (_MobileNetworkDownload) {
            EventBus.getDefault().post(new EventChangeAudioUi(((HomePageJson.MusicBean) fastMessageAdapter.getItem(_position)).getId(), ((HomePageJson.MusicBean) fastMessageAdapter.getItem(_position)).getTitle(), InterfaceEventChangeUi.OtherFlag));
        } else {
            //检测WIFI是否连接
            boolean isWifiActive = NetWorkUtils.isActiveNetworkWifi(context);
            if (isWifiActive) {
                EventBus.getDefault().post(new EventChangeAudioUi(((HomePageJson.MusicBean) fastMessageAdapter.getItem(_position)).getId(), ((HomePageJson.MusicBean) fastMessageAdapter.getItem(_position)).getTitle(), InterfaceEventChangeUi.OtherFlag));
            } else {
                //检测手机网络是否连接
                boolean isMobileActive = NetWorkUtils.isActiveNetworkMobile(context);
                if (!isMobileActive) {
                    LakeTost.getLakeToast().ToastShow(context, "您已经进入无网络异次元...");
                } else {
                    //检测到打开手机网络， 询问是否允许？
                    MyStrUtil.configSetOnLineMobileTips(context, new MyStrUtil.OnLineMobileAllowed() {
                        @Override
                        public void onAllowedWorkOnLine(boolean _IsAllowedWorkAsMobileNetwork) {
                            if (_IsAllowedWorkAsMobileNetwork) {
                                // The bean is looked up again when the user answers, using the
                                // adapter and position captured at click time.
                                EventBus.getDefault().post(new EventChangeAudioUi(((HomePageJson.MusicBean) fastMessageAdapter.getItem(_position)).getId(), ((HomePageJson.MusicBean) fastMessageAdapter.getItem(_position)).getTitle(), InterfaceEventChangeUi.OtherFlag));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The audio holder keeps the play button visible. Its progress bar and play button are later
     * kept by the adapter's fields.
     */
    public class MyViewHolderType5 extends RecyclerView.ViewHolder {
        //item
        public CustomListView fastMessageCustom;
        public ImageButton imageBtn_play;
        public RelativeLayout relative_2;
        public ProgressBar progressBar;

        public MyViewHolderType5(View itemView) {
            super(itemView);
            fastMessageCustom = itemView.findViewById(R.id.home_item_fastMessage);
            imageBtn_play = itemView.findViewById(R.id.imageBtn_play);
            imageBtn_play.setVisibility(View.VISIBLE);
            relative_2 = itemView.findViewById(R.id.relative_2);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
    /*-----------快览------------*/

    /*-----------推荐景点--------------*/
    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        /**
         * Holds the spot grid and its header, which bindType3 wires to the category page.
         */
        public RecyclerView item_recyc_type3;
        public RelativeLayout relative_1;

        public MyViewHolder3(View itemView) {
            super(itemView);
            item_recyc_type3 = itemView.findViewById(R.id.item_recyc_type3);
            relative_1 = itemView.findViewById(R.id.relative_1);
        }
    }


    /*-----------小图标------------*/
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        //item
        public CustomGridView item_recyc_type2;

        /**
         * Wraps the menu GridView that bindType2 fills with the cached adapter.
         */
        public MyViewHolder2(View itemView) {
            super(itemView);
            item_recyc_type2 = itemView.findViewById(R.id.home_GridVie);
        }
    }
    /*-----------小图标------------*/

    /*-----------轮播图------------*/
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        //item
        public Banner slideShowView;

        /**
         * Wraps the Banner widget that bindType1 configures and starts on each bind.
         */
        public MyViewHolder1(View itemView) {
            super(itemView);
            slideShowView = itemView.findViewById(R.id.roll_view_pager);
        }
    }

    /*-----------娱乐活动--------------*/
    private class MyViewHolder7 extends RecyclerView.ViewHolder {
        public RecyclerView item_recyc_type4;
        public RelativeLayout relative_5;
        public RelativeLayout relative_4;
        /* 水平滚动的View */
        public LinearLayout horizontalView_linearLayout;

        public MyViewHolder7(View itemView) {
            super(itemView);
            item_recyc_type4 = itemView.findViewById(R.id.item_recyc_type4);
            item_recyc_type4.setVisibility(View.GONE);
            relative_5 = itemView.findViewById(R.id.relative_5);
            relative_4 = itemView.findViewById(R.id.relative_4);
            relative_4.setVisibility(View.VISIBLE);
            relative_5.setVisibility(View.GONE);
            /** 得到动态添加水平滚动View的容器 */
            horizontalView_linearLayout = itemView
                    .findViewById(R.id.horizontalView_linearLayout);
            horizontalView_linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /*-----------旅游线路--------------*/
    public class MyViewHolder4 extends RecyclerView.ViewHolder {
        /**
         * Uses the shared layout as inflated, with the inner RecyclerView and relative_5 header
         * that bindType4 fills.
         */
        public RecyclerView item_recyc_type4;
        public RelativeLayout relative_5;

        public MyViewHolder4(View itemView) {
            super(itemView);
            item_recyc_type4 = itemView.findViewById(R.id.item_recyc_type4);
            relative_5 = itemView.findViewById(R.id.relative_5);
        }
    }

    /*-----------周末推荐--------------*/
    public class MyViewHolderType6 extends RecyclerView.ViewHolder {
        public CustomListView fastMessageCustom;
        public ImageButton imageBtn_play;
        public RelativeLayout relative_2;
        public RelativeLayout relative_3;

        /**
         * Uses the audio layout but hides the play button and relative_2, and shows relative_3 as
         * the header instead.
         */
        public MyViewHolderType6(View itemView) {
            super(itemView);
            fastMessageCustom = itemView.findViewById(R.id.home_item_fastMessage);
            imageBtn_play = itemView.findViewById(R.id.imageBtn_play);
            //周末推荐的播放是不可见，其他跟type5一模一样
            imageBtn_play.setVisibility(View.GONE);
            relative_2 = itemView.findViewById(R.id.relative_2);
            relative_2.setVisibility(View.GONE);
            relative_3 = itemView.findViewById(R.id.relative_3);
            relative_3.setVisibility(View.VISIBLE);
        }
    }

    private void bindType6(MyViewHolderType6 holder, int position) {
        // Takes at most the first two likes. A list of 5 gives 2, a list of 2 gives 2 and a list
        // of 1 gives 1. This happens only on the first bind, after which the cached adapter is
        // reused.
        if (mCommendWeekAdapter == null) {
            //周末推荐
            List<HomePageJson.ListLikeBean> mCommendWeekListDatas = new ArrayList<>();
            if (results.get(0).getListLike().size() > 2) {
                mCommendWeekListDatas.add(results.get(0).getListLike().get(0));
                mCommendWeekListDatas.add(results.get(0).getListLike().get(1));
            } else {
                mCommendWeekListDatas.addAll(results.get(0).getListLike());
            }
            mCommendWeekAdapter = new CommendWeekAdapter(context, mCommendWeekListDatas);
        }
        holder.fastMessageCustom.setAdapter(mCommendWeekAdapter);
        holder.relative_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用动画
                MyStrUtil.animClickEvent1(v);
                //周末推荐get
                if (context instanceof HomePageActivity) {
                    // If getWeekAddressById throws, the exception is printed and url stays null
                    // when it is passed on to build the intent.
                    String url = null;
                    try {
                        url = WebUrlsManager.getInstance().getWeekAddressById(-1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                    context.startActivity(intent);
                }
            }
        });
    }

    /*-----------周末推荐--------------*/
    public class MyViewHolderMain extends RecyclerView.ViewHolder {
        //item
        public ImageView item_recyc_type_item_img;
        public TextView item_imgMain_textView;

        /**
         * Looks up an image and a caption by id in the given item view.
         */
        public MyViewHolderMain(View itemView) {
            super(itemView);
            item_recyc_type_item_img = itemView.findViewById(R.id.item_imgMain);
            item_imgMain_textView = itemView.findViewById(R.id.item_imgMain_textView);
        }
    }

    /**
     * An icon and title pair that DrawableAssistUtil returns for each cell of the menu grid.
     */
    public static class MenuGrid {
        Drawable mDrawable;
        String titleContent;

        public MenuGrid(Drawable mDrawable, String titleContent) {
            this.mDrawable = mDrawable;
            this.titleContent = titleContent;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public void setDrawable(Drawable mDrawable) {
            this.mDrawable = mDrawable;
        }

        public String getTitleContent() {
            return titleContent;
        }

        public void setTitleContent(String titleContent) {
            this.titleContent = titleContent;
        }
    }

    /**
     * Captures the row index and the bean list. On a click it reads that bean's id and builds the
     * page address with getHomePlaysById(id, false).
     */
    private class HorizViewClickEventListener implements View.OnClickListener {
        Context context;
        int position;
        List<HomePageJson.ListPlayBean> beans;

        public HorizViewClickEventListener(Context context, int position, List<HomePageJson.ListPlayBean> beans) {
            this.context = context;
            this.position = position;
            this.beans = beans;
        }

        @Override
        public void onClick(View v) {
            //调用动画
            MyStrUtil.animClickEvent1(v);
            // The bean is read at click time, so the list must still hold this index when the view
            // is clicked.
            int id = beans.get(position).getId();
            //获取Id、根据Id拼装web地址
            String url = WebUrlsManager.getInstance().getHomePlaysById(id, false);
            //跳转
            if (context instanceof HomePageActivity) {
                Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                context.startActivity(intent);
            }
        }

    }

    //轮播内部类
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(final Context context, final Object path, ImageView imageView) {
            final HomePageJson.ListAdvertBean bean = (HomePageJson.ListAdvertBean) path;

            // The bean's image path is turned into a full address by getLoadPictureUrl; images
            // skip the memory cache and decode as RGB_565.
            final String httpPictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(bean.getImg());
            //用Picasso加载图片
            Picasso.with(Application.getInstance())
                    .load(httpPictureUrl)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);

            //图片点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link does nothing. A link not starting with "http" is resolved
                    // through getUrlWeb. The page opens, with the click animation, only if
                    // availableWebAddress accepts the final address.
                    String url = bean.getLink();
                    if (!url.equals("")) {
                        //如果包含http 那么直接拿来用 否则拼接地址
                        if (!url.startsWith("http")) {
                            url = WebUrlsManager.getInstance().getUrlWeb(url);
                        }
                        //检验地址格式是否正确决定是否打开Web
                        if (WebViewSettingUtil.availableWebAddress(url)) {
                            //调用动画
                            MyStrUtil.animClickEvent1(v);
                            //跳转
                            if (context instanceof HomePageActivity) {
                                Intent intent = MyStrUtil.intentWebActivity((HomePageActivity) context, WebActivity.class, url);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }
}
