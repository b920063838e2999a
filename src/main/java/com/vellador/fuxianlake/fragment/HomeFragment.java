/*
 * Shows the home page as a pull-to-refresh list with loading and error panels and a music icon
 * that animates while audio plays. onCreateView binds the views, creates a HomePagePresenter,
 * attaches this fragment as its view, sends the first home page request and then wires the
 * listeners. A successful answer through onResponseAsRequestHomePage builds a new list and adapter
 * and reveals the content, while onResponseAsError shows the retry panel. Load-more skips the
 * presenter: it fetches further pages of lines with OkHttpRequest and appends them to the first
 * home entry, tracking the page in indexPage. Playback state is read from SharedPreferenceManager,
 * and the methods that may be called off the main thread move their work there through
 * runOnUiThread or UiHandler.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioDetailActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.HomePageJson;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.presenter.HomePagePresenter;
import com.vellador.fuxianlake.recycleAdapter.RecycleAdapter;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.viewmanager.HomePageViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BasicFragment implements HomePageViewManager {

    /**
     * Canonical class name handed to MyStrUtil.toIntentActivityWhere as the origin marker when the
     * music icon opens the audio detail screen.
     */
    private static final String FLAG = HomeFragment.class.getCanonicalName();

    /**
     * ButterKnife fills these views in onCreateView, so each one is null until then; this is why
     * the loading helpers test them before use.
     */
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.ivMusicAll)
    ImageView ivMusicAll;
    @BindView(R.id.lay_refresh)
    SwipeRefreshLayout layRefresh;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.ll_progress_bar)
    LinearLayout llProgressBar;
    @BindView(R.id.img_err)
    ImageView imgErr;
    @BindView(R.id.ll_error_refresh)
    LinearLayout llErrorRefresh;
    @BindView(R.id.rl_content_part)
    RelativeLayout rlContentPart;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.searchKey_edit)
    EditText searchKeyEdit;

    /**
     * Read from the arguments by checkArguments; both stay null when the fragment was created
     * without arguments.
     */
    private String argumentParam1;
    private String argumentParam2;

    /**
     * Home page entries. Every home page response replaces this with a new list, and load-more
     * appends to the line list of its first entry.
     */
    private List<HomePageJson> mList;
    private RecycleAdapter adapter;

    private HomePagePresenter mHomePagePresenter;

    /**
     * Next page number for load-more. Each home page response resets it to 2, and it rises by one
     * only after a page has been parsed and appended.
     */
    private int indexPage=2;
    /**
     * Lines per load-more page. The guard in onLoadMore compares against the same count, 6,
     * written there as a literal.
     */
    private int eachPageCount=6;

    /**
     * Frame animation of the loading image, taken in initLoadDataAnim. Once doSetGcAsVariables
     * clears it, showLoadAnim and stopLoadAnim do nothing.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Animation of the music icon. It is null until initWidgetInLayout runs, so
     * doSetAudioAnimation calls made earlier have no effect.
     */
    private AnimationDrawable mAudioAnimationDrawable;

    /**
     * Built together with the fragment, so the no-argument Handler constructor ties it to the
     * looper of the thread that created the fragment. Worker threads send it messages 1 and 2.
     */
    private UiHandler mUiHandler=new UiHandler(currentActivity);

    public HomeFragment() {
    }

    /**
     * 创建带参数的实例
     */
    public static BasicFragment instanceBasicFragment(String argParam1, String argParam2) {
        // The keys must match those read in checkArguments. argParam1 is stored under arg_param1
        // and argParam2 under arg_param2.
        BasicFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", argParam1);
        args.putString("arg_param2", argParam2);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * A null titleAudio selects the two-argument overload; otherwise the title is passed too.
     * Nothing happens before the first home page response creates the adapter, or after
     * doSetGcAsVariables clears it.
     */
    public void setAdapterPlayBtnStatus(boolean isPlaying,int position,String titleAudio){
        if(adapter!=null){
            if(titleAudio==null){
                adapter.setMediaPlayerStatus(isPlaying,position);
            } else {
                adapter.setMediaPlayerStatus(isPlaying,position,titleAudio);
            }
        }
    }

    /**
     * Reads the stored playing flag instead of taking it as a parameter, so the icon animation and
     * the adapter's play buttons follow the same saved state.
     */
    public void doSetPlayStatusUi(){
        boolean isPlaying=SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        doSetAudioAnimation(isPlaying);
        if(adapter!=null){
            adapter.doSetPlayBtnUi();
        }
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment comes back to the front, the music icon animation is matched to
        // the playing flag saved in SharedPreferenceManager.
        boolean isPlay=SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        doSetAudioAnimation(isPlay);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a fragment that was hidden by a transaction does not run onResume, so it is
        // called here by hand to match the animation to the playing flag.
        if(!hidden){
            this.onResume();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化音频播放动画
     */
    private void initSetAudioAnimation(){
        // The cast requires the icon's drawable in the layout to be an AnimationDrawable; any
        // other drawable throws ClassCastException.
        mAudioAnimationDrawable=(AnimationDrawable) ivMusicAll.getDrawable();
    }

    /**
     * 开启或停止音频播放动画
     */
    public void doSetAudioAnimation(final boolean isAnimStartStatus){
        // Drawable animations must be driven from the main thread, so a call from any other thread
        // posts the same start or stop to the activity's UI thread. The isRunning checks keep
        // repeated calls from restarting an animation that is already running.
        if(mAudioAnimationDrawable!=null){
            if(Looper.getMainLooper() == Looper.myLooper()){
                if(isAnimStartStatus){
                    if(!mAudioAnimationDrawable.isRunning()){
                        mAudioAnimationDrawable.start();
                    }
                } else {
                    if(mAudioAnimationDrawable.isRunning()){
                        mAudioAnimationDrawable.stop();
                    }
                }
            } else {
                this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isAnimStartStatus){
                            if(!mAudioAnimationDrawable.isRunning()){
                                mAudioAnimationDrawable.start();
                            }
                        } else {
                            if(mAudioAnimationDrawable.isRunning()){
                                mAudioAnimationDrawable.stop();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 初始化GET加载动画
     */
    protected void initLoadDataAnim(){
        // Starts the loading animation straight away, because onCreateView has already sent the
        // first home page request before this runs.
        if(imgProgress!=null){
            mAnimationDrawable=(AnimationDrawable) imgProgress.getDrawable();
            if(!mAnimationDrawable.isRunning()){
                mAnimationDrawable.start();
            }
        }
    }

    /**
     * 显示GET加载动画
     */
    private void showLoadAnim(){
        // If any of the four views or the animation is null, nothing changes at all. Otherwise the
        // progress panel appears and both the error panel and the swipe container are hidden.
        if(llProgressBar!=null && mAnimationDrawable!=null && llErrorRefresh!=null && layRefresh!=null){
            if(llProgressBar.getVisibility()!=View.VISIBLE){
                llProgressBar.setVisibility(View.VISIBLE);
            }
            if(!mAnimationDrawable.isRunning()){
                mAnimationDrawable.start();
            }
            if(llErrorRefresh.getVisibility()!=View.GONE){
                llErrorRefresh.setVisibility(View.GONE);
            }
            if(layRefresh.getVisibility()!=View.GONE){
                layRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 停止GET加载动画，显示结果
     */
    private void stopLoadAnim(){
        // Also requires llRoot. When everything is present, the progress and error panels are
        // hidden and the root and swipe container become visible.
        if(llProgressBar!=null && mAnimationDrawable!=null && llErrorRefresh!=null && layRefresh!=null && llRoot!=null){
            if(llProgressBar.getVisibility()!=View.GONE){
                llProgressBar.setVisibility(View.GONE);
            }
            if(mAnimationDrawable.isRunning()){
                mAnimationDrawable.stop();
            }
            if(llErrorRefresh.getVisibility()!=View.GONE){
                llErrorRefresh.setVisibility(View.GONE);
            }
            if(llRoot.getVisibility()!=View.VISIBLE){
                llRoot.setVisibility(View.VISIBLE);
            }
            if(layRefresh.getVisibility()!=View.VISIBLE){
                layRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * GET请求数据错误
     */
    protected void showLoadError(){
        // Unlike the two helpers above, each view is checked on its own, so the error panel can
        // still appear when some references have been cleared.
        if(llProgressBar!=null){
            if(llProgressBar.getVisibility()!=View.GONE){
                llProgressBar.setVisibility(View.GONE);
            }
        }
        if(mAnimationDrawable!=null){
            if(mAnimationDrawable.isRunning()){
                mAnimationDrawable.stop();
            }
        }
        if(llErrorRefresh!=null){
            if(llErrorRefresh.getVisibility()!=View.VISIBLE){
                llErrorRefresh.setVisibility(View.VISIBLE);
            }
        }
        if(llRoot!=null){
            if(llRoot.getVisibility()!=View.VISIBLE){
                llRoot.setVisibility(View.VISIBLE);
            }
        }
        if(layRefresh!=null){
            if(layRefresh.getVisibility()!=View.GONE){
                layRefresh.setVisibility(View.GONE);
            }
        }
    }

    protected void initWidgetInLayout() {
        // The audio drawable is taken first so that later doSetAudioAnimation calls work. The
        // swipe container stays hidden until the first response calls stopLoadAnim.
        initSetAudioAnimation();
        layRefresh.setVisibility(View.GONE);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.clearHeader();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With no presenter, as after doSetGcAsVariables, nothing is requested; the swipe
                // spinner is simply cleared after one second.
                if(mHomePagePresenter!=null){
                    mHomePagePresenter.requestHomePage();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setRefreshing(false);
                        }
                    },1000);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more runs only when the first home entry already holds at least a full page
                // of lines (6, the same as eachPageCount); a shorter first page has no more to
                // load. It assumes a home page response has filled mList with at least one entry.
                if(mList.get(0).getListLine().size()>=6){
                    // Asks for page indexPage with eachPageCount lines. The first load-more after
                    // a home response asks for page 2, and a successful parse moves it to 3.
                    OkHttpRequest.getHomeLineTravel(indexPage, eachPageCount, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Application.getInstance().logcatDebug("HomeDebug",e.getMessage());
                            recyclerView.refreshComplete();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Application.getInstance().logcatDebug("HomeDebug",response);
                            if(response!=null){
                                if(!response.equals("")){
                                    try {
                                        List<HomePageJson.ListLineBean> list=new ArrayList<HomePageJson.ListLineBean>();
                                        JSONObject mObj=new JSONObject(response);
                                        // A status other than 1, or an empty list_travel array,
                                        // ends paging with noMoreLoading instead of
                                        // refreshComplete.
                                        int status=mObj.getInt("status");
                                        if(status!=1){
                                            recyclerView.noMoreLoading();
                                            return;
                                        } else {
                                            String msg=mObj.getString("msg");
                                            int count=mObj.getInt("count");
                                            int countThis=mObj.getInt("count");
                                            JSONArray mArray=mObj.getJSONArray("list_travel");
                                            int length=mArray.length();
                                            if(length<1){
                                                recyclerView.noMoreLoading();
                                                return;
                                            }
                                            for(int i=0;i<length;i++){
                                                // A missing field throws JSONException, which drops
                                                // the whole page: nothing is appended and indexPage
                                                // stays the same, so the next load-more asks for the
                                                // same page again once the loading has ended.
                                                JSONObject obj=(JSONObject)mArray.opt(i);
                                                String title=obj.getString("title");
                                                // adult_price becomes the bean's price. No tips
                                                // field is read from this response, so tips are set
                                                // to an empty string.
                                                double price=obj.getDouble("adult_price");
                                                int _id=obj.getInt("id");
                                                String link=obj.getString("img_url");
                                                HomePageJson.ListLineBean bean=new HomePageJson.ListLineBean();
                                                bean.setId(_id);
                                                bean.setPrice(price);
                                                bean.setTitle(title);
                                                bean.setUrl(link);
                                                bean.setTips("");
                                                list.add(bean);
                                            }
                                            // For example, with 6 lines shown and page 2 returning
                                            // 4 items, indexPage becomes 3, the first entry holds
                                            // 10 lines, and the adapter redraws before the
                                            // load-more footer is released.
                                            indexPage++;
                                            mList.get(0).getListLine().addAll(list);
                                            adapter.notifyDataSetChanged();
                                            recyclerView.refreshComplete();
                                            System.gc();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        recyclerView.refreshComplete();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    recyclerView.noMoreLoading();
                }
            }
        });
        initLoadDataAnim();
        // A tap on the retry panel shows the loading panel again and repeats the whole home page
        // request. Without a presenter, only the swipe spinner is cleared after one second.
        llErrorRefresh.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if(mHomePagePresenter!=null){
                    showLoadAnim();
                    mHomePagePresenter.requestHomePage();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        });
        layRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Follows the same path as the retry tap: a swipe reloads the whole home page, not
                // the next page of lines.
                if(mHomePagePresenter!=null){
                    showLoadAnim();
                    mHomePagePresenter.requestHomePage();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setRefreshing(false);
                        }
                    }, 1000);
                }

            }
        });
        ivMusicAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the audio detail screen through MyStrUtil rather than startActivity
                // directly, passing FLAG with the intent.
                Intent intent=new Intent(getActivity(), AudioDetailActivity.class);
                MyStrUtil.toIntentActivityWhere(getActivity(),intent,FLAG);
            }
        });

        searchKeyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search box does not read typed text here; a tap opens the search address
                // from WebUrlsManager in WebActivity.
                String link=WebUrlsManager.getInstance().getSearchManager();
                Intent intent=MyStrUtil.intentWebActivity(getActivity(), WebActivity.class,link);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Picasso requests tagged "tag" are paused while the list is dragged or flinging
                // and resumed once it is idle.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    System.gc();
                    Picasso.with(Application.getInstance()).resumeTag("tag");
                } else {
                    System.gc();
                    Picasso.with(Application.getInstance()).pauseTag("tag");
                }
            }
        });
    }

    @Override
    protected void checkArguments() {
        super.checkArguments();
        if(getArguments()!=null){
            // Uses the same keys that instanceBasicFragment writes; a missing key leaves the field
            // null.
            argumentParam1=getArguments().getString("arg_param1");
            argumentParam2=getArguments().getString("arg_param2");
        }
    }

    @Override
    public void onResponseAsRequestHomePage(final HomePageJson homePageJsonBean) {
        // Does nothing if the views were never bound. Otherwise the one-column vertical grid
        // serves as a plain list.
        if(recyclerView!=null){
            recyclerView.setLayoutManager(new GridLayoutManager(Application.getInstance(), 1, GridLayoutManager.VERTICAL, false));
            if(mList!=null){
                mList=null;
            }
            // Each response starts a fresh list and a fresh adapter instead of updating the old
            // ones, and load-more starts again at page 2.
            mList=new LinkedList<HomePageJson>();
            indexPage=2;
            // The adapter swap and the view changes run on the activity's UI thread, so the
            // callback works whichever thread delivers it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter!=null){
                        adapter=null;
                    }
                    adapter=new RecycleAdapter(getActivity(), mList);
                    recyclerView.setAdapter(adapter);
                    adapter.isRefreshWithNewData=true;
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setHasFixedSize(true);
                    // The response bean goes to the new adapter through addHomePageJson; this
                    // happens only after the adapter has been attached to the list.
                    adapter.addHomePageJson(homePageJsonBean);
                    stopLoadAnim();
                    // The swipe container's spinner is cleared only when a swipe refresh started
                    // this load; the list's own pull is ended either way.
                    if(layRefresh.isRefreshing()){
                        layRefresh.setRefreshing(false);
                    }
                    recyclerView.refreshComplete();
                }
            });

        }

    }

    @Override
    public void onResponseAsError(String message) {
        // Leaves mList and the adapter as they are and only switches the panels, with the swipe
        // container hidden behind the error panel.
        showLoadError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the presenter exists. The first request goes out before
        // initWidgetInLayout sets up the listeners, and the response path checks recyclerView, so
        // binding must come first.
        View rootView=super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        mHomePagePresenter=new HomePagePresenter(getActivity());
        mHomePagePresenter.attachView(this);
        mHomePagePresenter.requestHomePage();
        initWidgetInLayout();
        return rootView;
    }

    @Override
    public void doSetGcAsVariables() {
        // Clearing these sends later callbacks down their null branches: refresh falls back to the
        // delayed spinner clear, adapter calls are skipped, and the loading helpers stop changing
        // the panels.
        mHomePagePresenter=null;
        mAnimationDrawable=null;
        adapter=null;
        super.doSetGcAsVariables();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        ((HomePageActivity)this.getActivity()).onGcSet();
        super.onDestroyView();
    }

    /**
     * 设置适配器进度条动画可见
     */
    public void setAdapterPlayProgressVisibily(){
        // On the main thread the adapter is called directly. From any other thread, message 1 is
        // sent to UiHandler, which makes the same call on its looper.
        if(Looper.myLooper()==Looper.getMainLooper()){
            if(adapter!=null) adapter.setProgressBarVisibily();
        } else {
            mUiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 设置适配器进度条动画消失
     */
    public void setAdapterPlayDismissProgressVisibily(){
        // Follows the same pattern as the method above, using message 2 to hide the progress bar.
        if(Looper.myLooper()==Looper.getMainLooper()){
            if(adapter!=null) adapter.setProgressBarDismissVisibily();
        } else {
            mUiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * As an inner class, it reads the fragment's adapter when a message is handled, not when it is
     * sent; if the adapter is null by then, the message has no effect.
     */
    private class UiHandler extends Handler {

        private WeakReference<Context> reference;

        public UiHandler(Context context) {
            reference=new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 shows the adapter's progress bar and 2 hides it; any other what value is
            // ignored.
            if(msg.what==1){
                if(adapter!=null)adapter.setProgressBarVisibily();
            } else if(msg.what==2){
                if(adapter!=null)adapter.setProgressBarDismissVisibily();
            }
        }
    }

}
