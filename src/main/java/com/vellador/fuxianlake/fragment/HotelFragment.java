/*
 * Shows a hotel page: on view creation it binds widgets, starts a loading animation and asks
 * HotelPagePresenter for hotel data, which comes back through the HotelPageViewManager callbacks.
 * backHotelData builds the RecyclerView and HotelRecyclerAdapter on its first call and only
 * appends data on later calls, while most other callbacks just end a pull-to-refresh.
 * showLoadAnim, stopLoadAnim and showLoadError swap three states: the progress bar, the error
 * panel with llRoot, and the refresh layout holding the list. A music icon in the title bar
 * animates according to a saved playing flag on each resume and opens the audio detail screen when
 * tapped.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.presenter.HotelPagePresenter;
import com.vellador.fuxianlake.recycleAdapter.HotelRecyclerAdapter;
import com.vellador.fuxianlake.rollpictureview.BannerImageLoader;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.ObservableSwipeRefreshLayout;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.viewmanager.HotelPageViewManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 酒店主页
 */

public class HotelFragment extends BasicFragment implements HotelPageViewManager {
    /**
     * Passed to MyStrUtil.toIntentActivityWhere as the origin value when the audio detail screen
     * is opened.
     */
    private final static String FLAG = HotelFragment.class.getCanonicalName();
    /**
     * The bound view fields are set by ButterKnife.bind in onCreateView and may become null again
     * on unbind, which is why the state helpers check them before use.
     */
    @BindView(R.id.titleBarView)
    HeadTitleBarView titleBarView;
    /**
     * Pull-to-refresh wrapper around the list; it is hidden while loading or on error and shown
     * once data arrives.
     */
    @BindView(R.id.lay_refresh)
    ObservableSwipeRefreshLayout layRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //加载失败的图片
    @BindView(R.id.img_err)
    ImageView imgErr;
    /**
     * Error panel; tapping it requests the data again through the same path as pull-to-refresh.
     */
    @BindView(R.id.ll_error_refresh)
    LinearLayout llErrorRefresh;
    /**
     * Its drawable must be an AnimationDrawable, because initLoadDataAnim casts it.
     */
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.ll_progress_bar)
    LinearLayout llProgressBar;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Shown only together with the error panel, and hidden by stopLoadAnim.
     */
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Created by the first backHotelData call; doSetGcAsVariables resets it to null, so the next
     * data rebuilds the list setup.
     */
    private HotelRecyclerAdapter adapter;
    private HotelPagePresenter pagePresenter;
    //加载动画
    private AnimationDrawable mAnimationDrawable;
    /**
     * Music icon drawable from the title bar, set by initSetAudioAnimation; it must be set before
     * onResume calls doSetAudioAnimation.
     */
    private AnimationDrawable mAudioAnimationDrawable;

    private void initSetAudioAnimation() {
        mAudioAnimationDrawable = (AnimationDrawable) titleBarView.getIvMusicAll().getDrawable();
    }

    /**
     * Starts the music icon animation when animStartStatus is true and stops it otherwise. On the
     * main thread the change happens immediately; from any other thread the same work is posted
     * through runOnUiThread, which needs the fragment to be attached to an activity.
     */
    public void doSetAudioAnimation(final boolean animStartStatus) {
        //播放动画
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (animStartStatus) {
                if (!mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.start();
                } else {
                    mAudioAnimationDrawable.start();
                }
            } else {
                if (mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.stop();
                }
            }
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (animStartStatus) {
                        if (!mAudioAnimationDrawable.isRunning()) {
                            mAudioAnimationDrawable.start();
                        }
                    } else {
                        if (mAudioAnimationDrawable.isRunning()) {
                            mAudioAnimationDrawable.stop();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * The system does not call onResume when a fragment is shown again with show(), so onResume is
     * called here to resync the music animation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Reads the saved player state on every resume, so the icon matches playback that was started
     * or stopped while the page was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 根据保存的播放状态设置音乐动画
        boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        doSetAudioAnimation(isPlaying);
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.fragment_hotel_page;
    }

    /**
     * Inflation goes through BasicFragment using getLayoutViewID; binding has to come before
     * initWidgetMember because that method uses the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initWidgetMember();
        return rootView;
    }

    /**
     * Lets HomePageActivity release resources before the view is torn down; the cast throws if the
     * host is any other activity.
     */
    @Override
    public void onDestroyView() {
        //回收
        ((HomePageActivity) getActivity()).onGcSet();
        super.onDestroyView();
    }


    /**
     * Clears the presenter, loading animation and adapter references. Afterwards, refresh and
     * retry take the 1000 ms fallback branch, and showLoadAnim and showLoadError do nothing
     * because mAnimationDrawable is null.
     */
    @Override
    public void doSetGcAsVariables() {
        pagePresenter = null;
        mAnimationDrawable = null;
        adapter = null;
        super.doSetGcAsVariables();
    }

    /**
     * Ends the refresh spinner only if it is showing; backBestHotelData, backFarmCountryData,
     * backAdvertData and backHotelData call it.
     */
    private void setRefreshOriginalStatus() {
        if (layRefresh != null && layRefresh.isRefreshing()) {
            layRefresh.setRefreshing(false);
        }
    }

    /**
     * Order matters here: the loading animation and error retry are wired first, the audio
     * drawable is fetched before any resume uses it, and the presenter is attached before the
     * first request so its callbacks reach this fragment.
     */
    private void initWidgetMember() {
        initLoadDataAnim();
        initSetAudioAnimation();
        //监听滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Picasso requests carrying the tag "tag" are paused while the list is moving and
                // resumed once scrolling settles to idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    System.gc();
                    //恢复加载图片
                    Picasso.with(Application.getInstance()).resumeTag("tag");
                } else {
                    //正在滚动，执行暂停操作
                    System.gc();
                    //暂停图片加载
                    Picasso.with(Application.getInstance()).pauseTag("tag");
                }
            }
        });

        pagePresenter = new HotelPagePresenter(getActivity());
        pagePresenter.attachView(HotelFragment.this);//注册
        // First data request; the progress animation started in initLoadDataAnim keeps running
        // until a callback switches the state.
        pagePresenter.requestHotelData();
        //下拉刷新
        layRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // If a presenter exists, the list is hidden behind the progress view and the data is
            // requested again. If the presenter is null (after doSetGcAsVariables), the animation
            // and spinner are simply cleared after 1000 ms.
            @Override
            public void onRefresh() {
                //刷新数据
                if (pagePresenter != null) {
                    showLoadAnim();
                    pagePresenter.requestHotelData();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopLoadAnim();//停止的时候应该把页面内容加载进来了
                            layRefresh.setRefreshing(false);
                        }
                    }, 1000);

                }

            }
        });
        //初始化顶部
        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePageActivity) currentActivity).showFragmentByItem(0);
            }
        });
        // The back arrow is hidden; its listener above would switch HomePageActivity to item 0.
        titleBarView.setLeftBackViewVisible(View.GONE);

        titleBarView.setCenterTitle(getString(R.string.hotelTitle));
        titleBarView.getIvMusicAll().setVisibility(View.VISIBLE);
        // WithoutDoubleClickListener filters repeated taps before the audio detail screen is
        // opened with FLAG.
        titleBarView.getIvMusicAll().setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                Intent intent = new Intent(HotelFragment.this.getActivity(), AudioDetailActivity.class);
                MyStrUtil.toIntentActivityWhere(HotelFragment.this.getActivity(), intent, FLAG);
            }
        });

    }

    private void dealWeekBestChoice() {

    }

    private void dealBestHotel() {

    }

    private void dealFarmHotel() {

    }

    /**
     * When the best-hotel list arrives, only the refresh spinner is cleared; the list itself is
     * not kept.
     */
    @Override
    public void backBestHotelData(List<HouseJson.ListHotelBean> hotels) {
        setRefreshOriginalStatus();
        dealBestHotel();
    }

    /**
     * 加载图片
     */

    private synchronized void loadPicture(String pictureUrl, ImageView imageView) {
        // fit() scales the image to the ImageView, and the memory cache is neither read nor
        // written. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. holdernormal
        // shows while loading and holdersmall shows on failure.
        Picasso.with(Application.getInstance()).load(pictureUrl).fit().
                // 缓存相关
                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.holdernormal)
                .error(R.mipmap.holdersmall)
                .into(imageView);

    }

    /**
     * Unlike the other list callbacks, this one leaves the refresh spinner unchanged.
     */
    @Override
    public void backWeekChoiceData(List<HouseJson.ListWeekBean> weeks) {
        dealWeekBestChoice();
    }


    @Override
    public void backFarmCountryData(List<HouseJson.ListCountryBean> countries) {
        setRefreshOriginalStatus();
        dealFarmHotel();
    }

    @Override
    public void backAdvertData(List<HouseJson.ListAdvertBean> adverts) {
        setRefreshOriginalStatus();
    }

    /**
     * Any message from the presenter switches the page to the error panel; the text of msg is not
     * shown.
     */
    @Override
    public void tipMsg(String msg) {
        showLoadError();
    }

    /**
     * On the first call it sets up a one-column vertical grid, an adapter over an empty
     * LinkedList, and a zero-space decoration, then adds houseJson; later calls append to the same
     * adapter. If recyclerView is null while the adapter is also null, the data is dropped.
     * stopLoadAnim runs first so the list layout becomes visible.
     */
    @Override
    public void backHotelData(HouseJson houseJson) {
        setRefreshOriginalStatus();
        stopLoadAnim();
        if (adapter == null) {
            if (this.recyclerView != null) {
                List<HouseJson> mList = new LinkedList<>();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(Application.getInstance(), 1, GridLayoutManager.VERTICAL, false);
                this.recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new HotelRecyclerAdapter(this.getActivity(), mList);
                adapter.isRefreshWithNewData = true;
                this.recyclerView.addItemDecoration(new SpacesItemDecoration(0));
                this.recyclerView.setAdapter(adapter);
                adapter.addData(houseJson);
                // 设置滚动事件
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(false);
            }
        } else {
            adapter.addData(houseJson);
        }
    }

    /**
     * 动态添加滑动控件
     */
    private void setHorizontalChildrenView(List<HouseJson.ListWeekBean> beans) {

        // For each bean, inflates one gridview_item1, hides its plain image and text, and fills
        // the entertainment layout with the bean's picture and title. The view's id and tag are
        // set to index i, and a tap opens WebActivity with the link that BannerImageLoader's
        // listener passes for that position.
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.gridview_item1, null);

            // 获取控件对象
            ImageView item_img = view.findViewById(R.id.gridView_ImageView);
            TextView item_text = view.findViewById(R.id.gridView_TextView);

            item_img.setVisibility(View.GONE);
            item_text.setVisibility(View.GONE);

            RelativeLayout mRelativeLayout = view.findViewById(R.id.entertainment_RelativeLayout);
            mRelativeLayout.setVisibility(View.VISIBLE);

            // 获取控件对象
            ImageView mImageView = view.findViewById(R.id.entertainment_ImageView);
            TextView mTextView = view.findViewById(R.id.entertainment_TextView);

            Picasso.with(Application.getInstance())
                    .load(WebUrlsManager.getInstance().getLoadPictureUrl(beans.get(i).getUrl()))
                    .fit()// 缓存相关
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.holdernormal)
                    .error(R.mipmap.holdernormal)
                    .into(mImageView);

            String title = beans.get(i).getTitle();
            // A title that is null or the literal string "null" is shown as empty text.
            if (title != null && !title.equals("null")) {
                mTextView.setText(beans.get(i).getTitle());
            } else {
                mTextView.setText("");
            }
            // 添加点击事件
            view.setId(i);
            view.setTag(i);
            view.setOnClickListener(new BannerImageLoader.HorizViewClickEventListener(i, beans, new BannerImageLoader.onHorizatItemListener() {
                @Override
                public void onHorizatItem(View view, int position, String linkUrl) {
                    Intent intent = MyStrUtil.intentWebActivity(HotelFragment.this.getActivity(), WebActivity.class, linkUrl);
                    startActivity(intent);
                }
            }));
        }
    }

    /**
     * Casts the progress image drawable to AnimationDrawable and starts it, then makes the error
     * panel retry in the same way as pull-to-refresh. Nothing happens if either view is unbound.
     */
    protected void initLoadDataAnim() {
        if (imgProgress != null && llErrorRefresh != null) {
            mAnimationDrawable = (AnimationDrawable) imgProgress.getDrawable();
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
            llErrorRefresh.setOnClickListener(new WithoutDoubleClickListener() {
                @Override
                public void withoutDoubleClick(View v) {
                    //刷新数据
                    if (pagePresenter != null) {
                        showLoadAnim();
                        pagePresenter.requestHotelData();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopLoadAnim();//停止的时候应该把页面内容加载进来了
                                layRefresh.setRefreshing(false);
                            }
                        }, 1000);

                    }
                }
            });

        }
    }

    /**
     * Loading state: the progress bar is shown and animating, and the error panel and list are
     * hidden. The whole step is skipped if any of the four references is null.
     */
    private void showLoadAnim() {
        if (llProgressBar != null && mAnimationDrawable != null && llErrorRefresh != null && layRefresh != null) {
            if (llProgressBar.getVisibility() != View.VISIBLE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }

            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
            if (llErrorRefresh.getVisibility() != View.GONE) {
                llErrorRefresh.setVisibility(View.GONE);
            }
            if (layRefresh.getVisibility() != View.GONE) {
                layRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Content state: the progress bar is hidden and stopped, the error panel and llRoot are
     * hidden, and the list is shown. Each null check guards only its own part, so partial updates
     * still happen.
     */
    private void stopLoadAnim() {
        if (llProgressBar != null) {
            if (llProgressBar.getVisibility() != View.GONE) {
                llProgressBar.setVisibility(View.GONE);
            }
        }

        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
        if (llErrorRefresh != null && llRoot != null && layRefresh != null) {
            if (llErrorRefresh.getVisibility() != View.GONE) {
                llErrorRefresh.setVisibility(View.GONE);
            }
            if (llRoot.getVisibility() != View.GONE) {
                llRoot.setVisibility(View.GONE);
            }
            if (layRefresh.getVisibility() != View.VISIBLE) {
                layRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Error state: the progress bar is hidden and stopped, the error panel and llRoot are shown,
     * and the list is hidden. All five references must be non-null, otherwise nothing changes.
     */
    protected void showLoadError() {
        if (llProgressBar != null && mAnimationDrawable != null && llErrorRefresh != null && layRefresh != null && llRoot != null) {
            if (llProgressBar.getVisibility() != View.GONE) {
                llProgressBar.setVisibility(View.GONE);
            }
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
            if (llErrorRefresh.getVisibility() != View.VISIBLE) {
                llErrorRefresh.setVisibility(View.VISIBLE);
            }
            if (llRoot.getVisibility() != View.VISIBLE) {
                llRoot.setVisibility(View.VISIBLE);
            }
            if (layRefresh.getVisibility() != View.GONE) {
                layRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets every inset to 0 whatever space holds; the adapter position and item count are read
     * only for the debug log.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = 0;
            int itemCount = 0;
            if (adapter != null) {
                childAdapterPosition = parent.getChildAdapterPosition(view);
                itemCount = adapter.getItemCount();
                Log.d("RoundedImageView", "itemCount>>" + itemCount + ";Position>>" + childAdapterPosition);
            }

            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;

        }

    }


}
