/*
 * Builds a travel-guide screen from data that a presenter fetches and returns through the
 * view-manager callbacks. Each callback fills the advert banner, one of three grid sections or the
 * play list, and then swaps the loading panel for the content panel. The error panel and
 * pull-to-refresh both show the loader again and repeat the same request. Swipe-refresh is enabled
 * only while the scroll view sits at the top. Releasing a touch pauses Picasso requests tagged
 * "tag" until scrolling settles. The title-bar music icon animates from a stored playing flag,
 * re-read on resume and whenever the fragment is shown again.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.adapter.TravelRaiderBasicAdapter;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.TravelRaiderJson;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.picture.RancRoundTransform;
import com.vellador.fuxianlake.presenter.TravelRaiderPagePresenter;
import com.vellador.fuxianlake.rollpictureview.BannerImageLoader;
import com.vellador.fuxianlake.ui.CustomListView;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.ObservableSwipeRefreshLayout;
import com.vellador.fuxianlake.ui.ReboundScrollView;
import com.vellador.fuxianlake.ui.StyleItemThreeView;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.WebViewSettingUtil;
import com.vellador.fuxianlake.viewmanager.TravelRaiderViewManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 旅行百科
 */
public class TravelRaiderFragment extends BasicFragment implements TravelRaiderViewManager {

    /**
     * Passed to MyStrUtil.toIntentActivityWhere when the music icon opens AudioDetailActivity.
     */
    private static final String FLAG = TravelRaiderFragment.class.getCanonicalName();
    @BindView(R.id.img_err)
    ImageView imgErr;
    @BindView(R.id.ll_error_refresh)
    LinearLayout llErrorRefresh;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.ll_progress_bar)
    LinearLayout llProgressBar;
    @BindView(R.id.lay_refresh)
    ObservableSwipeRefreshLayout layRefresh;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Grid adapters for the three sections; each is rebuilt whenever its section's data arrives
     * and is nulled in doSetGcAsVariables.
     */
    private TravelRaiderBasicAdapter _HereAdapter;
    private TravelRaiderBasicAdapter _SeasonAdapter;
    private TravelRaiderBasicAdapter _ExciteAdapter;
    /**
     * Backs playDataList; replaced on every backPlayData call.
     */
    private ContentAdapter mContentAdapter;
    /**
     * Created and attached in initWidgetMember; the refresh and retry listeners test it for null,
     * and doSetGcAsVariables clears it.
     */
    private TravelRaiderPagePresenter presenter;
    // 动画效果
    private AnimationDrawable mAnimationDrawable;
    /**
     * Taken from the title bar's music icon in initSetAudioAnimation; doSetAudioAnimation uses it
     * without a null check, so that setup must run first, as it does in onCreateView before
     * onResume.
     */
    private AnimationDrawable mAudioAnimationDrawable;
    @BindView(R.id.observableScrollView)
    ReboundScrollView scrollView;
    /**
     * Advert banner, kept hidden until backAdvertData supplies its images and titles.
     */
    @BindView(R.id.roll_view_pager)
    Banner rollViewPager;
    //标题
    private List<String> titles = new LinkedList<>();
    //图片url
    private List<String> images = new LinkedList<>();
    // 监听ScrollView是否滚动到顶部，视图销毁时从窗口的ViewTreeObserver移除
    private ViewTreeObserver.OnScrollChangedListener scrollTopListener;

    /**
     * The three sections start hidden and are made visible by backHereData, backExciteData and
     * backSeasonData respectively.
     */
    @BindView(R.id.styleOneRaider)
    StyleItemThreeView styleOneRaider;
    @BindView(R.id.styleTwoRaider)
    StyleItemThreeView styleTwoRaider;
    @BindView(R.id.styleThreeRaider)
    StyleItemThreeView styleThreeRaider;
    /**
     * Filled by ContentAdapter in backPlayData.
     */
    @BindView(R.id.playDataList)
    CustomListView playDataList;
    @BindView(R.id.styleLineImageView)
    ImageView styleLineImageView;
    @BindView(R.id.styleLineTextView)
    TextView styleLineTextView;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Supplies the music icon whose drawable is the audio frame animation.
     */
    @BindView(R.id.titleBarView)
    HeadTitleBarView titleBarView;

    //获取音乐图标的帧动画
    private void initSetAudioAnimation() {
        // The cast requires the icon's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        mAudioAnimationDrawable = (AnimationDrawable) titleBarView.getIvMusicAll().getDrawable();
    }

    //根据播放状态开始或停止音乐图标动画
    public void doSetAudioAnimation(final boolean isAnimStartStatus) {
        // On the main thread the animation is toggled at once; from any other thread the same
        // logic is posted through runOnUiThread, so callers may use any thread as long as the
        // fragment is attached.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The isRunning checks make repeated calls with the same flag no-ops instead of
            // restarting the frames.
            if (isAnimStartStatus) {
                if (!mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.start();
                }
            } else {
                if (mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.stop();
                }
            }
            return;
        }
        // getActivity() is needed to reach the UI thread, so this branch requires the fragment to
        // be attached.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (isAnimStartStatus) {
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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not trigger the lifecycle onResume, so it is called here
        // to resync the music icon with the stored playing state.
        if (!hidden) {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The playing flag is read from SharedPreferenceManager rather than from the player
        // itself, so the icon shows whatever state was last saved.
        boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        doSetAudioAnimation(isPlaying);
    }


    /**
     * Starts the loading frames immediately, because initWidgetMember sends the first request
     * right after this call.
     */
    protected void initLoadDataAnim() {
        // 通过ImageView获取AnimationDrawable对象
        mAnimationDrawable = (AnimationDrawable) imgProgress.getDrawable();
        // 开始帧动画
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    //显示正在加载数据
    private void showLoadAnim() {
        // Switches to the loading state: progress visible, error and content hidden.
        // mAnimationDrawable is used without a null check, but both callers reach here only while
        // presenter is non-null, and doSetGcAsVariables clears both together.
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

    //停止提示正在加载数据
    private void stopLoadAnim() {
        // Switches to the content state: the loader and its animation stop, the error panel and
        // llRoot are hidden, and layRefresh is shown. Each view and the drawable is null-checked
        // before use.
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
        if (llErrorRefresh != null) {
            if (llErrorRefresh.getVisibility() != View.GONE) {
                llErrorRefresh.setVisibility(View.GONE);
            }
        }
        if (llRoot != null) {
            if (llRoot.getVisibility() != View.GONE) {
                llRoot.setVisibility(View.GONE);
            }
        }
        if (layRefresh != null) {
            if (layRefresh.getVisibility() != View.VISIBLE) {
                layRefresh.setVisibility(View.VISIBLE);
            }
        }

    }

    //显示加载数据错误
    protected void showLoadError() {
        // Switches to the error state, the mirror of stopLoadAnim: the loader stops,
        // llErrorRefresh and llRoot are shown and layRefresh is hidden.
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
        if (llErrorRefresh != null) {
            if (llErrorRefresh.getVisibility() != View.VISIBLE) {
                llErrorRefresh.setVisibility(View.VISIBLE);
            }
        }
        if (llRoot != null) {
            if (llRoot.getVisibility() != View.VISIBLE) {
                llRoot.setVisibility(View.VISIBLE);
            }
        }
        if (layRefresh != null) {
            if (layRefresh.getVisibility() != View.GONE) {
                layRefresh.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.fragment_travel_raider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come before initWidgetMember, which uses every @BindView field.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        initWidgetMember();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener added in initWidgetMember so the observer stops calling into
        // this fragment's views. The cast on the next line requires the host activity to be
        // HomePageActivity.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollTopListener);
        ((HomePageActivity) getActivity()).onGcSet();
        super.onDestroyView();
    }

    @Override
    public void doSetGcAsVariables() {
        // Drops the presenter, lists, adapters and loading drawable. After this, the retry and
        // refresh listeners take their presenter-null branch instead of issuing a request.
        presenter = null;
        titles = null;
        images = null;
        _HereAdapter = null;
        _SeasonAdapter = null;
        _ExciteAdapter = null;
        mContentAdapter = null;
        mAnimationDrawable = null;
        super.doSetGcAsVariables();
    }

    /**
     * Caches the image and text views of one play-list row; it is stored as the row view's tag so
     * recycled rows skip findViewById.
     */
    class RightViewHolder {
        public ImageView playImage;
        public TextView playText;
    }

    private void initWidgetMember() {
        // 设置加载动画
        initSetAudioAnimation();

        // The loader runs from here until the first callback calls stopLoadAnim or showLoadError.
        initLoadDataAnim();

        //滚动条，滚动时暂停图片加载，停止后恢复
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Message code that lets the handler recognise only the messages this listener posts.
            private int touchEventId = -9983761;
            // Created with no Looper argument, so it binds to the thread running initWidgetMember,
            // the main thread, where reading scrollY is allowed.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastY == scroller.getScrollY()) {
                            Picasso.with(Application.getInstance()).resumeTag("tag");
                        } else {
                            // Re-posting before updating lastY is harmless because the message is
                            // handled later, after the assignment on the next line.
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
                            lastY = scroller.getScrollY();
                            Picasso.with(Application.getInstance()).pauseTag("tag");
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                        break;

                    default:
                        break;
                }
                // Returning false leaves the touch to the scroll view, so scrolling itself is
                // unaffected by this listener.
                return false;
            }
        });

        //重新加载数据显示加载动画
        llErrorRefresh.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // With a presenter, show the loader and re-request. Without one, wait one second
                // and then restore the content state and end the spinner, so the error panel does
                // not stay stuck.
                if (presenter != null) {
                    showLoadAnim();
                    presenter.requestTravelRaider();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            stopLoadAnim();
                            layRefresh.setRefreshing(false);
                        }
                    }, 1000);


                }
            }
        });

        //显示列表数据
        presenter = new TravelRaiderPagePresenter(getActivity());
        // The view is attached before the request so the presenter's callbacks have a target.
        presenter.attachView(this);
        presenter.requestTravelRaider();


        if (scrollView != null) {// 监听ScrollView是否滚动到顶部
            scrollView.getViewTreeObserver().addOnScrollChangedListener(
                    scrollTopListener = new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            //检测父类容器的状态
                            if (layRefresh != null) {
                                // Enabling refresh only at scrollY 0 means a downward drag inside
                                // scrolled content scrolls the page instead of starting a refresh.
                                layRefresh.setEnabled(scrollView.getScrollY() == 0);
                            }
                        }
                    });
        }

        //重新加载数据显示加载动画
        layRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same retry logic as the error panel: re-request when a presenter exists,
                // otherwise reset after one second.
                if (presenter != null) {
                    showLoadAnim();
                    presenter.requestTravelRaider();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            stopLoadAnim();
                            layRefresh.setRefreshing(false);
                        }
                    }, 1000);
                }
            }

        });

        // The back listener switches the host to item 0, but the back view is hidden by the next
        // call, so it takes no taps until it is made visible again.
        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePageActivity) currentActivity).showFragmentByItem(0);
            }
        });
        titleBarView.setLeftBackViewVisible(View.GONE);
        titleBarView.setCenterTitle(getString(R.string.travelRaiderTitle));

        //音乐播放入口
        titleBarView.getIvMusicAll().setVisibility(View.VISIBLE);
        // WithoutDoubleClickListener is used so that repeated quick taps do not open
        // AudioDetailActivity more than once.
        titleBarView.getIvMusicAll().setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AudioDetailActivity.class);
                MyStrUtil.toIntentActivityWhere(getActivity(), intent, FLAG);
            }
        });

        // The banner and sections stay hidden until their data callbacks reveal them, so a failed
        // request shows no empty shells.
        styleOneRaider.setVisibility(View.GONE);
        styleTwoRaider.setVisibility(View.GONE);
        styleThreeRaider.setVisibility(View.GONE);
        rollViewPager.setVisibility(View.GONE);

        // Each section gets its own text tint; the header areas of all three open the same fixed
        // guide page in WebActivity.
        styleOneRaider.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_blue_pressed));
        styleOneRaider.getRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUrl = "http://www.lake-guide.example/raiders.html";

                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                startActivity(intent);
            }
        });

        styleTwoRaider.setTextColor(ContextCompat.getColor(getActivity(), R.color.green04));
        styleTwoRaider.getRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUrl = "http://www.lake-guide.example/raiders.html";
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                startActivity(intent);
            }
        });
        styleThreeRaider.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
        styleThreeRaider.getRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUrl = "http://www.lake-guide.example/raiders.html";
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                startActivity(intent);
            }
        });


        // The route entry uses a fixed image and text; only its text view is clickable.
        Drawable drawable = ActivityCompat.getDrawable(getActivity(), R.mipmap.travelraider01);
        styleLineImageView.setBackgroundDrawable(drawable);
        styleLineTextView.setText(R.string.travelRaiderLine);

        //查看路线
        styleLineTextView.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                String strUrl = "http://www.lake-guide.example/raiders.html";
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Ends the swipe spinner only if it is running; every data callback and the error callback
     * call it.
     */
    private void setRefreshOriginalStatus() {
        //关闭加载的动画
        if (layRefresh.isRefreshing()) {
            layRefresh.setRefreshing(false);
        }
    }

    private void loadPicture(String picUrl, ImageView imageView) {
        // Relative paths are expanded to full URLs by WebUrlsManager. fit() sizes the decode to
        // the view. The "tag" lets the scroll listener pause and resume these loads. NO_CACHE and
        // NO_STORE bypass Picasso's memory cache for both reading and writing. RGB_565 uses 2
        // bytes per pixel instead of ARGB_8888's 4.
        String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(picUrl);
        Picasso.with(Application.getInstance())
                .load(pictureUrl).fit().tag("tag")
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.holdernormal)
                .error(R.mipmap.holdersmall)
                .into(imageView);
    }

    /**
     * 广告页面
     *
     * @param advertBeans
     */
    @Override
    public void backAdvertData(final List<TravelRaiderJson.ListAdvertBean> advertBeans) {
        // The size is captured for the bounds check in the click handler.
        final int length = advertBeans.size();
        // Titles and images are rebuilt in bean order, so banner slot i corresponds to advertBeans
        // index i.
        if (rollViewPager != null) {
            rollViewPager.setVisibility(View.VISIBLE);
            titles.clear();
            images.clear();
            for (TravelRaiderJson.ListAdvertBean bean : advertBeans) {
                titles.add(bean.getTitle());
                images.add(bean.getImg());
            }
            //设置banner样式
            rollViewPager.setBannerStyle(1);
            //设置图片加载器
            rollViewPager.setImageLoader(new BannerImageLoader.BannerRaiderImageLoader(advertBeans,getContext()));
            // 设置轮播要显示的内容，支持数字，字符串，集合，也可以是Drawable
            rollViewPager.setImages(images);
            //设置banner动画效果
            rollViewPager.setBannerAnimation(Transformer.Default);
            //设置标题集合（当banner样式有显示title时）
            rollViewPager.setBannerTitles(titles);//绑定标题
            //设置自动轮播，默认为true
            rollViewPager.isAutoPlay(true);
            //设置轮播时间
            rollViewPager.setDelayTime(2000);
            //设置圆点指示器显示位置
            rollViewPager.setIndicatorGravity(1);
            //设置点击事件，下标是从1开始
            rollViewPager.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Plays the click animation on the banner before handling the link.
                    MyStrUtil.animClickEvent1(rollViewPager);
                    // The banner's 1-based position is turned into a list index; with 3 adverts,
                    // position 3 maps to index 2, which is less than 3 and is accepted.
                    if (position - 1 < length) {
                        String adUrl = advertBeans.get(position - 1).getLink();
                        // Empty links are ignored, links without an http prefix are expanded by
                        // getUrlWeb, and a link opens only if availableWebAddress accepts it.
                        if (!adUrl.equals("")) {
                            if (!adUrl.startsWith("http")) {
                                adUrl = WebUrlsManager.getInstance().getUrlWeb(adUrl);
                            }
                            if (WebViewSettingUtil.availableWebAddress(adUrl)) {//如果为合法的网址
                                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, adUrl);
                                startActivity(intent);
                            }
                        }

                    }
                }
            });
            //banner设置方法全部调用完毕时最后调用
            rollViewPager.start();
            // Unlike the section callbacks, this one ends only the swipe spinner and leaves the
            // loading panel alone; stopLoadAnim is called by the other callbacks.
            setRefreshOriginalStatus();
        }

    }

    @Override
    public void backHereData(final List<TravelRaiderJson.ListHereBean> hereBeans) {
        // Moves to the content state before revealing the section, so the loader is gone as soon
        // as any section's data arrives.
        stopLoadAnim();
        setRefreshOriginalStatus();
        styleOneRaider.setVisibility(View.VISIBLE);
        styleOneRaider.setLeftTitleImage(ActivityCompat.getDrawable(getContext(), R.mipmap.travelraider04));
        styleOneRaider.setLeftTitleContent(getString(R.string.travelRaider01));
        // The old adapter reference is dropped and a collection is requested before the
        // replacement is built; System.gc is only a request to the VM.
        if (_HereAdapter != null) {
            _HereAdapter = null;
            System.gc();
        }
        // doWidgetView fills each grid cell for the given position from the adapter's own data
        // list.
        _HereAdapter = new TravelRaiderBasicAdapter(getActivity(), hereBeans) {
            @Override
            public void doWidgetView(TravelRaiderBasicAdapter adapter, int position) {
                final TravelRaiderJson.ListHereBean hereBean = (TravelRaiderJson.ListHereBean) adapter.getDataResource().get(position);
                // Each cell is set to 80% scale and then animated on both axes to 100% over 350 ms
                // with an overshoot, so it pops in every time it is bound.
                ViewHelper.setScaleX(adapter.getTravelRaiderLinear(), 0.8f);
                ViewHelper.setScaleY(adapter.getTravelRaiderLinear(), 0.8f);

                ViewPropertyAnimator.animate(adapter.getTravelRaiderLinear()).scaleX(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                ViewPropertyAnimator.animate(adapter.getTravelRaiderLinear()).scaleY(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();

                adapter.getItemTextRaider().setText(hereBean.getTitle());
                loadPicture(hereBean.getUrl(), adapter.getItemImageRaider());
                adapter.getTravelRaiderLinear().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyStrUtil.animClickEvent1(v);
                        //webview
                        String strUrl = WebUrlsManager.getInstance().getHomeRaidersCategoryById(hereBean.getId(), false);
                        Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                        startActivity(intent);
                    }
                });
            }
        };
        styleOneRaider.getStyleGridView().setAdapter(_HereAdapter);
    }

    @Override
    public void backExciteData(final List<TravelRaiderJson.ListExciteBean> exciteBeans) {
        stopLoadAnim();
        setRefreshOriginalStatus();
        styleTwoRaider.setVisibility(View.VISIBLE);
        styleTwoRaider.setLeftTitleImage(ActivityCompat.getDrawable(getContext(), R.mipmap.travelraider02));
        styleTwoRaider.setLeftTitleContent(getActivity().getString(R.string.travelRaider02));
        if (_ExciteAdapter != null) {
            _ExciteAdapter = null;
            System.gc();
        }
        _ExciteAdapter = new TravelRaiderBasicAdapter(getActivity(), exciteBeans) {
            @Override
            public void doWidgetView(TravelRaiderBasicAdapter adapter, int position) {
                final TravelRaiderJson.ListExciteBean exciteBean = (TravelRaiderJson.ListExciteBean) adapter.getDataResource().get(position);
                // This section uses the frame variant of the cell layout and hides the linear one
                // that the first section uses.
                adapter.getTravelRaiderLinear().setVisibility(View.GONE);
                adapter.getTravelRaiderFrame().setVisibility(View.VISIBLE);


                ViewHelper.setScaleX(adapter.getTravelRaiderFrame(), 0.8f);
                ViewHelper.setScaleY(adapter.getTravelRaiderFrame(), 0.8f);

                ViewPropertyAnimator.animate(adapter.getTravelRaiderFrame()).scaleX(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                ViewPropertyAnimator.animate(adapter.getTravelRaiderFrame()).scaleY(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();

                loadPicture(exciteBean.getUrl(), adapter.getItemTravelImg());
                adapter.getItemTravelText().setText(exciteBean.getTitle());

                adapter.getTravelRaiderFrame().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyStrUtil.animClickEvent1(v);
                        //webview
                        String strUrl = WebUrlsManager.getInstance().getHomeRaidersById(exciteBean.getId(), false);
                        Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                        startActivity(intent);
                    }
                });
            }
        };
        styleTwoRaider.getStyleGridView().setAdapter(_ExciteAdapter);
    }


    @Override
    public void backSeasonData(final List<TravelRaiderJson.ListSeasonBean> seasonBeans) {
        setRefreshOriginalStatus();
        stopLoadAnim();

        styleThreeRaider.setVisibility(View.VISIBLE);
        styleThreeRaider.setLeftTitleImage(ActivityCompat.getDrawable(getContext(), R.mipmap.travelraider03));
        styleThreeRaider.setLeftTitleContent(getString(R.string.travelRaider03));

        // Replaces any earlier season adapter directly, without the null-and-collect step used in
        // the other two sections.
        _SeasonAdapter = new TravelRaiderBasicAdapter(getActivity(), seasonBeans) {
            @Override
            public void doWidgetView(TravelRaiderBasicAdapter adapter, int position) {
                // The list is cast per element, so the data list must contain only ListSeasonBean
                // objects.
                final TravelRaiderJson.ListSeasonBean seasonBean = (TravelRaiderJson.ListSeasonBean) adapter.getDataResource().get(position);

                adapter.getTravelRaiderLinear().setVisibility(View.GONE);
                adapter.getTravelRaiderFrame().setVisibility(View.VISIBLE);


                ViewHelper.setScaleX(adapter.getTravelRaiderFrame(), 0.8f);
                ViewHelper.setScaleY(adapter.getTravelRaiderFrame(), 0.8f);

                ViewPropertyAnimator.animate(adapter.getTravelRaiderFrame()).scaleX(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                ViewPropertyAnimator.animate(adapter.getTravelRaiderFrame()).scaleY(1).setDuration(350).setInterpolator(new OvershootInterpolator()).start();

                loadPicture(seasonBean.getUrl(), adapter.getItemTravelImg());
                adapter.getItemTravelText().setText(seasonBean.getTitle());

                adapter.getTravelRaiderFrame().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyStrUtil.animClickEvent1(v);
                        //webview
                        String strUrl = WebUrlsManager.getInstance().getHomeRaidersById(seasonBean.getId(), false);
                        Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);
                        startActivity(intent);
                    }
                });
            }
        };
        styleThreeRaider.getStyleGridView().setAdapter(_SeasonAdapter);
    }

    @Override
    public void backPlayData(List<TravelRaiderJson.ListPlayBean> playBeans) {
        setRefreshOriginalStatus();
        stopLoadAnim();
        // The adapter keeps the list it is given rather than a copy, so later changes to that list
        // show up in the play list.
        mContentAdapter = new ContentAdapter(playBeans);
        playDataList.setAdapter(mContentAdapter);
    }

    //数据请求出错
    @Override
    public void tipMsg(String msg) {
        // The message text is ignored; every failure shows the same error panel, and tapping that
        // panel retries.
        showLoadError();
        setRefreshOriginalStatus();
    }

    /**
     * List adapter for the play items: each row shows a rounded picture and a title, and a tap
     * opens the item's detail page.
     */
    public class ContentAdapter extends BaseAdapter {
        private List<TravelRaiderJson.ListPlayBean> menus;

        //添加数据
        public void addAllData(List<TravelRaiderJson.ListPlayBean> menuBeans) {
            // Appends to the same list object passed to the constructor.
            menus.addAll(menuBeans);
        }

        //获取数据
        public List<TravelRaiderJson.ListPlayBean> getDataResource() {
            return menus;
        }

        public ContentAdapter(List<TravelRaiderJson.ListPlayBean> menus) {
            this.menus = menus;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RightViewHolder holder;
            // A row view is inflated only when none is recycled; otherwise its holder comes back
            // from the tag set below.
            if (convertView == null) {
                holder = new RightViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.recycle_item_type3_item, null);
                holder.playImage = convertView
                        .findViewById(R.id.item_recyc_type3_item_img);
                holder.playText = convertView
                        .findViewById(R.id.hotspots_textView4);
                convertView.setTag(holder);
            } else {
                holder = (RightViewHolder) convertView.getTag();
            }
            String textContent = menus.get(position).getTitle();
            holder.playText.setText(textContent);

            String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(menus.get(position).getUrl());
            // Same loading setup as loadPicture, but with a small placeholder and
            // RancRoundTransform applied to the bitmap.
            Picasso.with(Application.getInstance())
                    .load(pictureUrl).fit().tag("tag")
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.holdersmall)
                    .error(R.mipmap.holdersmall)
                    .transform(new RancRoundTransform())//圆角处理
                    .into(holder.playImage);

            //显示url页面
            convertView.setOnClickListener(new WithoutDoubleClickListener() {
                @Override
                public void withoutDoubleClick(View v) {
                    MyStrUtil.animClickEvent1(v);
                    // The item id is looked up at click time from menus, using the position
                    // captured when the row was bound.
                    int ID = menus.get(position).getId();
                    //webview
                    String strUrl = WebUrlsManager.getInstance().getHomeRaidersById(ID, false);
                    Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, strUrl);

                    startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
