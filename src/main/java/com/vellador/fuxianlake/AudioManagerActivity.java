/*
 * Lists audio in two tabs: finished downloads in an XRecyclerView fed by AudioManagerAdapter, and
 * pending downloads in a ListView fed by DownloadingListAdapter, with isDownloadedCurrentShowing
 * recording which tab is up. Tab clicks rescan the local lists and rebind them. The title-bar
 * button either toggles checkbox edit mode with a delete bar or, on the pending tab, asks before
 * handing the pending list to JDwnloadOnLineMusicList. Deleting removes each checked item's file,
 * its greenDAO MusicAudio rows and its list entry, while a broadcast receiver registered in
 * onCreate and unregistered in onDestroy turns download progress and completion broadcasts into
 * in-place row updates and removals.
 */
package com.vellador.fuxianlake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.share.demo.SharedInterface;

import com.example.xrecyclerview.XRecyclerView;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.JDwnloadOnLineMusicList;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.dbentity.MusicAudio;
import com.vellador.fuxianlake.entitybo.AudioDownloadingList;
import com.vellador.fuxianlake.eventbusbean.IntentToEventBus;
import com.vellador.fuxianlake.greendao.gen.MusicAudioDao;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.FileUtils;
import com.yuyh.library.BubblePopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.greendao.query.QueryBuilder;

public class AudioManagerActivity extends BasicActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_download;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @BindView(R.id.bar_title)
    TextView barTitle;

    @BindView(R.id.bar_backImg)
    ImageView barBackImg;

    @BindView(R.id.bar_back)
    RelativeLayout barBack;

    /**
     * The title-bar button's text doubles as state: the edit handler and
     * initSetBottomDownloadDelete compare the shown string against resource strings to decide what
     * the next press does.
     */
    @BindView(R.id.bar_LogoEdit)
    TextView barLogoEdit;

    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Downloaded-tab list; the two tab methods make this or downloadingList VISIBLE and set the
     * other to GONE.
     */
    @BindView(R.id.audioRecyclerView)
    XRecyclerView audioRecyclerView;

    @BindView(R.id.audioDownloaded)
    RelativeLayout audioDownloaded;

    @BindView(R.id.audioDownloading)
    RelativeLayout audioDownloading;

    @BindView(R.id.audioDownloadedId)
    TextView audioDownloadedId;

    @BindView(R.id.audioDownloadingId)
    TextView audioDownloadingId;

    /**
     * Delete bar of the downloaded tab; its visibility also decides which label the edit handler
     * sets before calling initSetBottomDownloadDelete.
     */
    @BindView(R.id.bottomDownloadDeleteId)
    RelativeLayout bottomDownloadDelete;

    @BindView(R.id.downloadDeleteBtnId)
    Button downloadDeleteBtnId;

    @BindView(R.id.downloadDeleteTextId)
    TextView downloadDeleteTextId;

    /**
     * Pending-download list; progress broadcasts redraw its rows only while this view is VISIBLE.
     */
    @BindView(R.id.downloadingListId)
    ListView downloadingList;

    // ====================================================================加载动画

    private AnimationDrawable mAnimationDrawable;

    @BindView(R.id.img_err)
    ImageView imgErr;

    /**
     * Its drawable must be an AnimationDrawable, because initLoadDataAnim casts it.
     */
    @BindView(R.id.img_progress)
    ImageView imgProgress;

    @BindView(R.id.ll_error_refresh)
    LinearLayout llErrorRefresh;

    @BindView(R.id.ll_progress_bar)
    LinearLayout llProgressBar;

    @BindView(R.id.rl_content_part)
    RelativeLayout rlContentPart;

    /**
     * stopLoadAnim hides this container and showLoadError shows it, each together with the error
     * view.
     */
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    // ====================================================================结束

    private MaterialDialog mMaterialDialog;
    /**
     * Created by the first initRecyclerConfig call and reused; later calls only replace its
     * contents.
     */
    private AudioManagerAdapter adapter;
    /**
     * Set by showPopupWindow; onTouchEvent dismisses it and clears the field.
     */
    private PopupWindow mPopupWindow;
    /**
     * Scanned source for the downloaded tab. The adapter copies it into a list of its own, so
     * deleting rows shrinks the adapter's list but leaves this one as it was until the next
     * rescan.
     */
    private List<Music> mMusicList = new ArrayList<>();
    /**
     * Edit-mode flag read by AudioManagerAdapter on each bind to show or hide row checkboxes; only
     * the title-bar handler flips it.
     */
    private boolean isClickEditBtn = false;
    /**
     * True while the pending-download tab is showing and false on the downloaded tab; the
     * title-bar handler branches on it.
     */
    private boolean isDownloadedCurrentShowing = false;

    /**
     * Filled by scanLocalDownloadingMusicList and wrapped into row beans by
     * initSetDownloadingListAdapter; the start-all dialog reads it too.
     */
    private List<Music> downloadingMusicList = new ArrayList<>();

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initMemberVariables, which reads imgProgress and the list
        // views. The receiver is registered before any downloading adapter exists, so its handlers
        // check that adapter for null.
        ButterKnife.bind(this);
        registerBroadcastReceiver();
        initMemberVariables();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and runs before the fields are cleared, so no
        // later broadcast reaches a receiver working on nulled fields.
        unregisterReceiver(mDownloadAudioBroadcastReceiver);
        mMusicList = null;
        mAnimationDrawable = null;
        adapter = null;
        mMaterialDialog = null;
        mDownloadingListAdapter = null;
        downloadingMusicList = null;
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 再次进入当前Activity;进行重置
        isSureStartDownload = false;
    }

    /**
     * Set once the start-all dialog has queued downloads; while true, another confirm only shows a
     * toast, and onResume clears it.
     */
    private boolean isSureStartDownload = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns false instead of passing the event to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setWidgetListener() {
        barBack.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                AudioManagerActivity.this.finish();
            }
        });
        barBackImg.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                AudioManagerActivity.this.finish();
            }
        });
        // Two modes share this button. On the downloaded tab each press flips edit mode and the
        // delete bar together; on the pending tab the first press only relabels the button to the
        // all-download text and the second press opens the confirm dialog.
        barLogoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode flips on both tabs; the notifyDataSetChanged at the end rebinds rows
                // so their checkboxes follow it.
                if (isClickEditBtn) {
                    isClickEditBtn = false;
                } else {
                    isClickEditBtn = true;
                }

                if (!isDownloadedCurrentShowing) {
                    // The label starts from the delete bar's state, so the toggle below shows
                    // cancel while the bar is open and edit once it closes.
                    barLogoEdit.setText(getString(bottomDownloadDelete.getVisibility() == View.VISIBLE
                            ? R.string.cancel : R.string.audioManagerEdit));
                    // Trace with the bar gone: the label is set to edit above, flipped to cancel
                    // here, and the bar opens. With the bar open the label becomes cancel above,
                    // edit here, and the bar closes.
                    initSetBottomDownloadDelete();
                } else {
                    bottomDownloadDelete.setVisibility(View.GONE);

                    // Comparing the label text makes this a two-press action: a press that finds
                    // any other label sets it to the all-download text, and the next press resets
                    // it to edit and asks for confirmation.
                    if (barLogoEdit.getText().toString().trim().equals(getString(R.string.allDownload))) {
                        barLogoEdit.setText(getString(R.string.audioManagerEdit));

                        StringBuffer _StringBuffer = new StringBuffer();
                        String titleContent = getString(R.string.rightNowDownload);
                        _StringBuffer.append(titleContent);

                        // Outside taps are switched off as a way to close this dialog, leaving its
                        // two buttons.
                        mMaterialDialog = new MaterialDialog(AudioManagerActivity.this)
                                .setTitle(R.string.warmTip)
                                .setMessage(_StringBuffer.toString())
                                .setPositiveButton(R.string.ok, new WithoutDoubleClickListener() {
                                    @Override
                                    public void withoutDoubleClick(View v) {
                                        if (mDownloadingListAdapter != null) {
                                            // An empty pending list ends here with a toast, so
                                            // nothing is queued.
                                            if (mDownloadingListAdapter.getDownloadingListCount() <= 0) {
                                                LakeTost.getLakeToast().ToastShow(AudioManagerActivity.this,
                                                        "当前没有正在下载的音频");
                                                mMaterialDialog.dismiss();
                                            } else {
                                                // Keeps the same list from being queued twice within
                                                // one visit to the activity.
                                                if (isSureStartDownload) {
                                                    LakeTost.getLakeToast().ToastShow(AudioManagerActivity.this,
                                                            "已经添加进下载队列");
                                                    mMaterialDialog.dismiss();
                                                    return;
                                                }

                                                // Clearing first means the queue holds exactly the
                                                // list added below and nothing from an earlier run.
                                                JDwnloadOnLineMusicList.getInstance().clearAllData();

                                                // Falls back to a fresh scan when the held list is
                                                // empty, then queues whatever that scan put into it.
                                                if (downloadingMusicList.size() > 0) {
                                                    JDwnloadOnLineMusicList.getInstance().addAllData(downloadingMusicList);
                                                } else {
                                                    scanLocalDownloadingMusicList(downloadingMusicList);

                                                    JDwnloadOnLineMusicList.getInstance().addAllData(downloadingMusicList);
                                                }
                                                JDwnloadOnLineMusicList.getInstance().executor(false);
                                                // Set only after executor has been called, so a
                                                // press that hit the empty-list branch does not
                                                // block a later start.
                                                isSureStartDownload = true;
                                                mMaterialDialog.dismiss();
                                            }
                                        }
                                    }
                                }).setCanceledOnTouchOutside(false)
                                .setNegativeButton(R.string.cancel, new WithoutDoubleClickListener() {
                                    @Override
                                    public void withoutDoubleClick(View v) {
                                        if (mMaterialDialog != null) {
                                            mMaterialDialog.dismiss();
                                        }
                                    }
                                });
                        mMaterialDialog.show();
                    } else {
                        barLogoEdit.setText(getString(R.string.allDownload));
                    }
                }
                // Rebinds every row so checkbox visibility matches the flipped edit flag.
                adapter.notifyDataSetChanged();
            }
        });
        audioDownloaded.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // Returning to the downloaded tab clears the flag and rescans, then reuses the
                // adapter through initRecyclerConfig.
                isDownloadedCurrentShowing = false;

                initSetDownloadedListAdapter();
            }
        });
        audioDownloading.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // Switching to the pending tab rescans pending downloads and rebuilds its rows on
                // each visit.
                isDownloadedCurrentShowing = true;

                initSetDownloadingFontColor();
            }
        });
        downloadDeleteBtnId.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // The confirm message is the delete text, the current checked count, then the tip
                // text; with three boxes checked the middle part reads 3.
                StringBuffer _StringBuffer = new StringBuffer();
                String titleContent = getString(R.string.audioManagerDelete);
                _StringBuffer.append(titleContent).append(adapter.getCheckedCount());
                String titleTip = getString(R.string.audioManagerDeleteTip);
                _StringBuffer.append(titleTip);
                // A fresh dialog is built on every press so its message carries the current count.
                if (mMaterialDialog != null) {
                    mMaterialDialog = null;
                }
                mMaterialDialog = new MaterialDialog(AudioManagerActivity.this)
                        .setTitle(R.string.warmTip)
                        .setMessage(_StringBuffer.toString())
                        .setPositiveButton(R.string.ok, new WithoutDoubleClickListener() {
                            @Override
                            public void withoutDoubleClick(View v) {
                                // Values are the checked Music objects; each is removed from the
                                // list by itself, not by its position, which shifts after a removal.
                                Map<Integer, Music> _DeletedMusic = adapter.getIsCheckboxSelectedMusics();
                                Iterator<Map.Entry<Integer, Music>> entries = _DeletedMusic.entrySet()
                                        .iterator();
                                while (entries.hasNext()) {
                                    Map.Entry<Integer, Music> mapEntity = entries.next();
                                    Music _Music = mapEntity.getValue();
                                    String title = _Music.getTitle();
                                    // For each checked item in turn, the file is removed by its
                                    // uri before its database rows.
                                    FileUtils.deleteFile(_Music.getUri());

                                    // Finds every MusicAudio row with this title and
                                    // DownloadStatus 1 and deletes each, so items sharing a title
                                    // lose all their matching rows together.
                                    QueryBuilder<MusicAudio> qb = Application.getInstance()
                                            .getAppDaoSession().getMusicAudioDao().queryBuilder();
                                    qb.where(MusicAudioDao.Properties.Title.eq(title),
                                            MusicAudioDao.Properties.DownloadStatus.eq(1));
                                    // The count query runs first so list() and the deletes are
                                    // skipped when nothing matches.
                                    if (qb.buildCount().count() > 0) {
                                        List<MusicAudio> mMusicAudios = qb.list();
                                        for (MusicAudio mMusicAudio : mMusicAudios) {
                                            Application.getInstance().getAppDaoSession()
                                                    .getMusicAudioDao().delete(mMusicAudio);
                                        }
                                    }

                                    adapter.get_MusicList().remove(_Music);
                                    adapter.notifyDataSetChanged();

                                    // Refreshed inside the loop; after the last removal it shows
                                    // the adapter's remaining size, e.g. 10 rows with 3 deleted
                                    // gives 7.
                                    audioDownloadedId.setText(getString(R.string.audioDownloaded) + "(" + adapter.get_MusicList().size() + ")");
                                }
                                // Resetting the map and counter makes the next selection count
                                // from zero; checkedCount is the adapter's private field,
                                // reachable here because the adapter is an inner class.
                                _DeletedMusic.clear();
                                adapter.checkedCount = 0;
                                downloadDeleteTextId.setText("您当前共选择了0个音频文件");
                                mMaterialDialog.dismiss();
                            }
                        }).setCanceledOnTouchOutside(false)
                        .setNegativeButton(R.string.cancel, new WithoutDoubleClickListener() {
                            @Override
                            public void withoutDoubleClick(View v) {
                                if (mMaterialDialog != null) {
                                    mMaterialDialog.dismiss();
                                }
                            }
                        });
                mMaterialDialog.show();
            }
        });
    }

    /**
     * Flips the label between edit and cancel by comparing its current text, and toggles the bar.
     * Only VISIBLE and GONE are handled, so an INVISIBLE bar is left as is. Opening the bar shows
     * the adapter's current checked count, or zero when no adapter exists yet.
     */
    private void initSetBottomDownloadDelete() {
        if (barLogoEdit.getText().toString().trim().equals(getString(R.string.audioManagerEdit))) {
            barLogoEdit.setText(getString(R.string.cancel));
        } else {
            barLogoEdit.setText(getString(R.string.audioManagerEdit));
        }

        if (bottomDownloadDelete.getVisibility() == View.VISIBLE) {
            bottomDownloadDelete.setVisibility(View.GONE);
        } else if (bottomDownloadDelete.getVisibility() == View.GONE) {
            bottomDownloadDelete.setVisibility(View.VISIBLE);

            if (adapter != null) {
                downloadDeleteTextId.setText("您当前共选择了" + adapter.getCheckedCount() + "个音频文件");
            } else {
                downloadDeleteTextId.setText("您当前共选择了0个音频文件");
            }
        }
    }

    /**
     * Starts the loading animation, fills mMusicList, then builds the list, whose first setup
     * stops the animation again.
     */
    private void initMemberVariables() {
        initLoadDataAnim();
        scanLocalMusicList(mMusicList);
        initRecyclerConfig();
    }

    /**
     * Portrait maps to a vertical list; landscape and undefined fall to the default and give a
     * horizontal one, e.g. ORIENTATION_LANDSCAPE returns HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        int orientation = LinearLayoutManager.HORIZONTAL;
        switch (activityOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = LinearLayoutManager.VERTICAL;
                break;
            default:
                orientation = LinearLayoutManager.HORIZONTAL;
        }
        return orientation;
    }

    /**
     * Shows the downloaded tab: its list visible, its label green with the mMusicList count, and
     * the pending label black without a count.
     */
    private void initSetDownloadFontColor() {
        downloadingList.setVisibility(View.GONE);
        audioRecyclerView.setVisibility(View.VISIBLE);
        audioDownloadedId.setTextColor(ActivityCompat.getColor(AudioManagerActivity.this, R.color.green04));
        audioDownloadedId.setText(getString(R.string.audioDownloaded) + "(" + mMusicList.size() + ")");
        audioDownloadingId.setText(getString(R.string.audioDownloading));
        audioDownloadingId.setTextColor(ActivityCompat.getColor(AudioManagerActivity.this, R.color.black));
    }

    /**
     * Entering the pending tab closes the delete bar and returns the label to edit. The adapter is
     * refreshed before the tab label is written so the count shown comes from the fresh scan.
     */
    private void initSetDownloadingFontColor() {
        bottomDownloadDelete.setVisibility(View.GONE);

        barLogoEdit.setText(getString(R.string.audioManagerEdit));
        audioRecyclerView.setVisibility(View.GONE);
        downloadingList.setVisibility(View.VISIBLE);

        initSetDownloadingListAdapter();

        audioDownloadedId.setTextColor(ActivityCompat.getColor(AudioManagerActivity.this, R.color.black));
        audioDownloadedId.setText(getString(R.string.audioDownloaded));
        audioDownloadingId.setText(getString(R.string.audioDownloading) + "(" + downloadingMusicList.size() + ")");
        audioDownloadingId.setTextColor(ActivityCompat.getColor(AudioManagerActivity.this, R.color.green04));
    }

    /**
     * The first call builds the adapter and configures the recycler; later calls only copy
     * mMusicList into the existing adapter. Either way the tab styling is applied first.
     */
    private void initRecyclerConfig() {
        initSetDownloadFontColor();
        if (adapter == null) {
            // The adapter gets its own empty list and copies into it, so its list is a separate
            // object from mMusicList.
            List<Music> mMusicListResource = new ArrayList<>();
            adapter = new AudioManagerAdapter(mMusicListResource, this);
            adapter.addDatas(mMusicList);
            int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, orientation, false);
            audioRecyclerView.setLayoutManager(layoutManager);
            // Pull-to-refresh is off, the header is cleared and the loading listener below does
            // nothing, so the list has no refresh or load-more behaviour.
            audioRecyclerView.setPullRefreshEnabled(false);
            audioRecyclerView.clearHeader();
            audioRecyclerView.setNestedScrollingEnabled(false);
            audioRecyclerView.setAdapter(adapter);
            // The loading overlay is stopped here, on the first setup.
            stopLoadAnim();
            audioRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {

                }
            });
        } else {
            adapter.addDatas(mMusicList);
        }
    }

    /**
     * click outside then dismiss Popupwindow
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed reach the Activity here, so a tap on empty space dismisses
        // the popup and drops the reference.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts the frame animation if it is not already running; tapping the error view does
     * nothing.
     */
    protected void initLoadDataAnim() {
        mAnimationDrawable = (AnimationDrawable) imgProgress.getDrawable();
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }

        llErrorRefresh.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
            }
        });
    }

    /**
     * Shows the progress area and runs the animation while hiding the error view; each visibility
     * is changed only when it differs.
     */
    private void showLoadAnim() {
        if (llProgressBar.getVisibility() != View.VISIBLE) {
            llProgressBar.setVisibility(View.VISIBLE);
        }
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
        if (llErrorRefresh.getVisibility() != View.GONE) {
            llErrorRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Hides progress, error and llRoot and stops the animation.
     */
    private void stopLoadAnim() {
        if (llProgressBar.getVisibility() != View.GONE) {
            llProgressBar.setVisibility(View.GONE);
        }
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        if (llErrorRefresh.getVisibility() != View.GONE) {
            llErrorRefresh.setVisibility(View.GONE);
        }

        if (llRoot.getVisibility() != View.GONE) {
            llRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The error counterpart of stopLoadAnim: progress hidden and stopped, error view and llRoot
     * shown.
     */
    protected void showLoadError() {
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
    }

    // ====================================================================加载动画

    public class AudioManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows read from this list, which is filled only by copying; deletion removes entries from
         * it directly through get_MusicList.
         */
        private List<Music> _MusicList;
        private Context context;
        private BubblePopupWindow leftTopWindow;
        private LayoutInflater inflater;

        /**
         * Checked items keyed by the adapter position at bind time, with the Music found there as
         * value; delete confirm iterates the values and clears the map.
         */
        private Map<Integer, Music> isCheckboxSelectedMusics = new HashMap<>();
        /**
         * Moves by one on each checkbox change event and feeds the selection text and the delete
         * dialog; delete confirm resets it to zero.
         */
        private int checkedCount = 0;

        public int getCheckedCount() {
            return checkedCount;
        }

        public AudioManagerAdapter(List<Music> _MusicList, Context context) {
            this._MusicList = _MusicList;
            this.context = context;
            leftTopWindow = new BubblePopupWindow(context);
            inflater = LayoutInflater.from(context);
        }

        public List<Music> get_MusicList() {
            return _MusicList;
        }

        /**
         * Replaces the contents rather than the list object, so the reference the adapter holds
         * stays the same.
         */
        public void addDatas(List<Music> musics) {
            this._MusicList.clear();
            this._MusicList.addAll(musics);
            this.notifyDataSetChanged();
        }

        /**
         * Same replace-and-notify as addDatas.
         */
        public void initSetLocalAudio(List<Music> _ParamMusicList) {
            if (_MusicList != null) {
                _MusicList.clear();
            }
            _MusicList.addAll(_ParamMusicList);
            this.notifyDataSetChanged();
        }

        public Map<Integer, Music> getIsCheckboxSelectedMusics() {
            return isCheckboxSelectedMusics;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches it itself.
            return new ViewHolderConvert(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder creates only ViewHolderConvert.
            bindConvertAsViewHolder((ViewHolderConvert) holder, position);
        }

        public void bindConvertAsViewHolder(final ViewHolderConvert holderConvert, final int position) {
            holderConvert.getItemView();

            // Checkbox visibility follows edit mode, and each bound row posts one EventBus event,
            // so a refresh of five visible rows posts five.
            if (isClickEditBtn) {
                holderConvert.checkboxId.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.DoUIManager.NUM_CANCEL));
            } else {
                holderConvert.checkboxId.setVisibility(View.GONE);
                EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.DoUIManager.NUM_SURE));
            }

            String positionTitle = _MusicList.get(position).getTitle();
            holderConvert.audioTitle.setText(positionTitle);
            String timeLength = _MusicList.get(position).getTimeLength();
            // Shows the time length followed by two non-breaking spaces parsed from HTML entities.
            holderConvert.audioTip.setText(Html.fromHtml(timeLength + "&nbsp;" + "&nbsp;"));

            // The pop icon is hidden on each bind; its listener toggles popView between GONE and
            // VISIBLE.
            holderConvert.imageViewPopId.setVisibility(View.GONE);
            holderConvert.imageViewPopId.setVisibility(View.GONE);
            holderConvert.imageViewPopId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holderConvert.popView.getVisibility() == View.GONE) {
                        holderConvert.popView.setVisibility(View.VISIBLE);
                    } else {
                        holderConvert.popView.setVisibility(View.GONE);
                    }
                }
            });
            holderConvert.imageViewAudioShare.setOnClickListener(
                    new WithoutDoubleClickListener() {
                        @Override
                        public void withoutDoubleClick(View v) {
                            // Reads the item at the position captured by this bind and shares its
                            // title, album, year and image, with a page link built from its id.
                            Music sMusic = _MusicList.get(position);
                            if (sMusic != null) {
                                String titleUri = "http://news.example/news/show-" + sMusic.getId() + ".html";

                                OneKeySharedManager _OneKeySharedManager = new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine,
                                        Application.getInstance());
                                _OneKeySharedManager.setTitle(sMusic.getTitle())
                                        .setSharedText(sMusic.getAlbum())
                                        .setVenueDescription(sMusic.getYear())
                                        .setImageUrl(sMusic.getImgLink())
                                        .setTitleUrl(titleUri)
                                        .setUrl(titleUri).show();
                            } else {
                                LakeTost.getLakeToast().ToastShow(AudioManagerActivity.this,
                                        "请选择需要分享的音频...");
                            }
                        }
                    }
            );

            holderConvert.imageViewAudioBook.setOnClickListener(
                    new WithoutDoubleClickListener() {
                        @Override
                        public void withoutDoubleClick(View v) {
                            LakeTost.getLakeToast().ToastShow(context, "咨询");
                        }
                    }
            );

            // A new listener is set on every bind and captures this bind's position. The
            // containsKey checks keep one map entry per position, while checkedCount moves on
            // every change event. The box shows whether this position is checked.
            holderConvert.checkboxId.setOnCheckedChangeListener(null);
            // The old listener was detached just above, so restoring the box here does not fire it
            // and shift checkedCount.
            holderConvert.checkboxId.setChecked(isCheckboxSelectedMusics.containsKey(position));
            holderConvert.checkboxId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example: checking row 2 raises the count to 1 and maps 2 to its Music;
                    // unchecking it drops the count to 0 and removes key 2.
                    if (isChecked) {
                        checkedCount++;

                        if (!isCheckboxSelectedMusics.containsKey(position)) {
                            isCheckboxSelectedMusics.put(position, _MusicList.get(position));
                        }
                    } else {
                        checkedCount--;

                        if (isCheckboxSelectedMusics.containsKey(position)) {
                            isCheckboxSelectedMusics.remove(position);
                        }
                    }

                    // The selection text under the delete bar shows the updated count after each
                    // change.
                    downloadDeleteTextId.postInvalidate();
                    downloadDeleteTextId.setText("您当前共选择了" + checkedCount + "个音频文件");
                }
            });
        }

        @Override
        public int getItemCount() {
            return _MusicList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Configuring GridLayoutManager to show only one item per row
            //
            // Please note that this has nothing to do with RecyclerView adapter implementation, however since we are using RecyclerView
            // let's use power of RecyclerView's API to style it inside the adapter
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // initRecyclerConfig sets a LinearLayoutManager, so this check fails here and the span
            // lookup is not installed.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Every item spans the full row, whatever its view type
                        switch (getItemViewType(position)) {
                            default:
                                return gridManager.getSpanCount();
                        }
                    }
                });
            }
        }

        /**
         * Builds a fixed 350 by 250 pixel popup from the bubble layout and shows it to the left of
         * the anchor: with the anchor at screen x 900 it opens at x 550, level with the anchor's
         * top.
         */
        private void showPopupWindow(final int position, View view) {
            if (mPopupWindow != null) {
                mPopupWindow = null;
            }

            View bubbleView = inflater.inflate(R.layout.layout_popup_view, null);

            ImageView imageViewAudioBook = bubbleView.findViewById(R.id.imageViewAudioBookId);
            ImageView imageViewAudioShare = bubbleView.findViewById(R.id.imageViewAudioShareId);

            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundColor(Color.TRANSPARENT);

            layout.addView(bubbleView);
            mPopupWindow = new PopupWindow(layout,
                    350, 250);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside touch so taps outside can dismiss
            // the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] - mPopupWindow.getWidth(), location[1]);
            // Listeners go on the popup's own icons after it is shown; they act on the item at the
            // captured position, as in the row bind.
            imageViewAudioShare.setOnClickListener(
                    new WithoutDoubleClickListener() {
                        @Override
                        public void withoutDoubleClick(View v) {
                            Music sMusic = _MusicList.get(position);
                            if (sMusic != null) {
                                String titleUri = "http://news.example/news/show-" + sMusic.getId() + ".html";

                                OneKeySharedManager _OneKeySharedManager = new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine,
                                        Application.getInstance());
                                _OneKeySharedManager.setTitle(sMusic.getTitle())
                                        .setSharedText(sMusic.getAlbum())
                                        .setVenueDescription(sMusic.getYear())
                                        .setImageUrl(sMusic.getImgLink())
                                        .setTitleUrl(titleUri)
                                        .setUrl(titleUri).show();
                            } else {
                                LakeTost.getLakeToast().ToastShow(AudioManagerActivity.this,
                                        "请选择需要分享的音频...");
                            }
                        }
                    }
            );

            imageViewAudioBook.setOnClickListener(
                    new WithoutDoubleClickListener() {
                        @Override
                        public void withoutDoubleClick(View v) {
                            LakeTost.getLakeToast().ToastShow(context, "咨询");
                        }
                    }
            );
        }

        /**
         * Reuses the BubblePopupWindow made in the constructor, swapping in a freshly inflated
         * bubble view on each call and anchoring it to the left of the view.
         */
        private void showBubble(final int position, View view) {
            View bubbleView = inflater.inflate(R.layout.layout_popup_view, null);

            ImageView imageViewAudioBook = bubbleView.findViewById(R.id.imageViewAudioBookId);
            ImageView imageViewAudioShare = bubbleView.findViewById(R.id.imageViewAudioShareId);

            leftTopWindow.setBubbleView(bubbleView);
            leftTopWindow.show(view, Gravity.LEFT);

            imageViewAudioShare.setOnClickListener(
                    new WithoutDoubleClickListener() {
                        @Override
                        public void withoutDoubleClick(View v) {
                            Music sMusic = _MusicList.get(position);
                            if (sMusic != null) {
                                String titleUri = "http://news.example/news/show-" + sMusic.getId() + ".html";

                                OneKeySharedManager _OneKeySharedManager = new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine,
                                        Application.getInstance());
                                _OneKeySharedManager.setTitle(sMusic.getTitle())
                                        .setSharedText(sMusic.getAlbum())
                                        .setVenueDescription(sMusic.getYear())
                                        .setImageUrl(sMusic.getImgLink())
                                        .setTitleUrl(titleUri)
                                        .setUrl(titleUri).show();
                            } else {
                                LakeTost.getLakeToast().ToastShow(AudioManagerActivity.this,
                                        "请选择需要分享的音频...");
                            }
                        }
                    }
            );

            imageViewAudioBook.setOnClickListener(
                    new WithoutDoubleClickListener() {
                        @Override
                        public void withoutDoubleClick(View v) {
                            LakeTost.getLakeToast().ToastShow(context, "咨询");
                        }
                    }
            );
        }

        /**
         * Holder for recycler rows; it looks its views up once so binds reuse them.
         */
        public class ViewHolderConvert extends RecyclerView.ViewHolder {
            public CheckBox checkboxId;
            public TextView audioTitle;
            public TextView audioTip;
            public ImageView imageViewPopId;
            public ImageView downFlag01;
            public RelativeLayout relativePopId;

            public View getItemView() {
                return itemView;
            }

            public LinearLayout popView;
            public ImageView imageViewAudioBook;
            public ImageView imageViewAudioShare;

            public ViewHolderConvert(View itemView) {
                super(itemView);
                checkboxId = itemView.findViewById(R.id.checkboxId);
                audioTitle = itemView.findViewById(R.id.audioTitle);
                audioTip = itemView.findViewById(R.id.audioTip);
                imageViewPopId = itemView.findViewById(R.id.imageViewPopId);

                // 标记下载；默认情况下假设已下载;
                downFlag01 = itemView.findViewById(R.id.downFlag01);
                downFlag01.setVisibility(View.VISIBLE);

                relativePopId = itemView.findViewById(R.id.relativePopId);

                // The popup container is hidden for every row of this list.
                relativePopId.setVisibility(View.GONE);

                // popView and the two icons inside the row are what the bind's pop toggle and its
                // share and consult listeners use.
                popView = itemView.findViewById(R.id.popView);

                imageViewAudioBook = itemView.findViewById(R.id.imageViewAudioBookId);
                imageViewAudioShare = itemView.findViewById(R.id.imageViewAudioShareId);
            }
        }

    }

    /**
     * Created the first time the pending tab opens; until then the receiver and the start-all
     * dialog skip their work when it is null.
     */
    private DownloadingListAdapter mDownloadingListAdapter;

    /**
     * Rescan for the downloaded tab: mMusicList is emptied, handed to scanLocalMusicList, and then
     * copied into the adapter by initRecyclerConfig.
     */
    private void initSetDownloadedListAdapter() {
        if (mMusicList != null) {
            mMusicList.clear();
        }
        scanLocalMusicList(mMusicList);
        initRecyclerConfig();
    }

    /**
     * Each pending Music becomes a row bean marked not downloaded with progress 0 of 0, so no
     * percentage is drawn until a progress broadcast updates that bean.
     */
    private void initSetDownloadingListAdapter() {
        scanLocalDownloadingMusicList(downloadingMusicList);
        List<AudioDownloadingList> _AudioListBeans = new ArrayList<>();
        for (int i = 0; i < downloadingMusicList.size(); i++) {
            AudioDownloadingList bean = new AudioDownloadingList();
            bean.setDownloaded(false);
            bean.setDownloadMaxProgress(0);
            bean.setDownloadProgress(0);
            bean.setmMusic(downloadingMusicList.get(i));
            _AudioListBeans.add(bean);
        }

        // The first call creates the adapter and attaches it; later calls swap the bean list
        // inside the existing adapter, keeping the receiver's reference valid.
        if (mDownloadingListAdapter == null) {
            mDownloadingListAdapter = new DownloadingListAdapter(this, _AudioListBeans);
            downloadingList.setAdapter(mDownloadingListAdapter);
            mDownloadingListAdapter.setOnClickAdapterListener(new OnClickAudioDownloadingListener() {
                // Row clicks reach this listener with their position and Music; it takes no
                // action.
                @Override
                public void onClickAudioAdapter(View v, int position, Music paramBean) {

                }
            });
        } else {
            mDownloadingListAdapter.get_AudioListBeans().clear();
            mDownloadingListAdapter.addAudioAllData(_AudioListBeans);
            mDownloadingListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can change views
     * directly.
     */
    private class DownloadAudioBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // Completion removes the row whose title matches the broadcast string and updates
                // the pending count in the tab label.
                case "com.vellador.fuxianlake.download.complete":
                    String audioTitle = intent.getStringExtra("BROADCAST_KEY_STRING");
                    if (audioTitle != null) {
                        if (mDownloadingListAdapter != null) {
                            mDownloadingListAdapter.doWorkDownloadComplete(audioTitle);
                        }
                    }
                    break;
                // Progress carries the current and maximum values as int extras, each 0 when
                // absent; while the pending list is hidden the bean is left as it was.
                case "com.vellador.fuxianlake.download.progress":
                    audioTitle = intent.getStringExtra("BROADCAST_KEY_STRING");
                    if (audioTitle != null) {
                        int progress = intent.getIntExtra("BROADCAST_KEY_INT_ARG0", 0);
                        int maxProgress = intent.getIntExtra("BROADCAST_KEY_INT_ARG1", 0);

                        if (downloadingList != null) {
                            if (downloadingList.getVisibility() == View.VISIBLE) {
                                if (mDownloadingListAdapter != null) {
                                    mDownloadingListAdapter.partialRefreshListViewWork(audioTitle, progress, maxProgress);
                                }
                            }
                        }
                    }
                    break;
                // Start broadcasts are accepted but lead to no change.
                case "com.vellador.fuxianlake.download.start":
                    // 无逻辑添加;
                    intent.getStringExtra("BROADCAST_KEY_STRING");
                    break;
            }
        }
    }

    private DownloadAudioBroadcastReceiver mDownloadAudioBroadcastReceiver;

    /**
     * Listens for the complete, progress and start actions; onDestroy unregisters this same
     * instance.
     */
    private void registerBroadcastReceiver() {
        mDownloadAudioBroadcastReceiver = new DownloadAudioBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.vellador.fuxianlake.download.complete");
        mIntentFilter.addAction("com.vellador.fuxianlake.download.progress");
        mIntentFilter.addAction("com.vellador.fuxianlake.download.start");
        registerReceiver(mDownloadAudioBroadcastReceiver, mIntentFilter);
    }

    /**
     * Holder for rows of the pending list, stored on each row view as its tag so getView looks
     * views up once per inflated row.
     */
    public class ViewHolderConvert {
        public CheckBox checkboxId;
        public TextView audioTitle;
        public TextView audioTip;
        public ImageView imageViewPopId;
        public ImageView downFlag01;
        public RelativeLayout relativePopId;
        public TextView downTextFlag02;

        public ViewHolderConvert(View itemView) {
            checkboxId = itemView.findViewById(R.id.checkboxId);
            audioTitle = itemView.findViewById(R.id.audioTitle);
            audioTip = itemView.findViewById(R.id.audioTip);
            imageViewPopId = itemView.findViewById(R.id.imageViewPopId);
            downFlag01 = itemView.findViewById(R.id.downFlag01);
            relativePopId = itemView.findViewById(R.id.relativePopId);
            downTextFlag02 = itemView.findViewById(R.id.downTextFlag02);
        }
    }

    /**
     * Row-click callback of DownloadingListAdapter, passing the row view, its position and its
     * Music.
     */
    public interface OnClickAudioDownloadingListener {
        void onClickAudioAdapter(View v, int position, Music paramBean);
    }

    /**
     * Adapter for pending downloads whose rows are AudioDownloadingList beans found by title.
     * Progress broadcasts update a bean and redraw its row in place when on screen; completion
     * removes the bean and rewrites the pending count in the tab label.
     */
    public class DownloadingListAdapter extends BaseAdapter {
        private List<AudioDownloadingList> _AudioListBeans;
        private Context context;
        /**
         * Zero-length array used only as a lock object.
         */
        private byte[] listLock = new byte[0];
        private OnClickAudioDownloadingListener listener;
        /**
         * Parent captured on the first getView call and reused when partialRefreshedWork calls
         * getView itself.
         */
        private ViewGroup mViewGroup;
        private boolean isClickDownloadBtn = false;

        public DownloadingListAdapter(Context context, List<AudioDownloadingList> _AudioListBeans) {
            this._AudioListBeans = _AudioListBeans;
            this.context = context;
        }

        /**
         * The start-all dialog checks this size before queueing anything.
         */
        public int getDownloadingListCount() {
            return _AudioListBeans.size();
        }

        public List<AudioDownloadingList> get_AudioListBeans() {
            return _AudioListBeans;
        }

        /**
         * Linear search by title returning the first match, or -1. Example: titles A, B, C with
         * "B" gives 1; "D" gives -1.
         */
        private int getIndexFromListByFileName(String title) {
            int result = -1;
            int size = _AudioListBeans.size();
            for (int i = 0; i < size; i++) {
                String listTitle = _AudioListBeans.get(i).getmMusic().getTitle();
                if (listTitle.equals(title)) {
                    result = i;
                    break;
                }
            }
            return result;
        }

        /**
         * An unknown title removes nothing but still refreshes the list and label. Example: three
         * rows and one matching completion give "(2)".
         */
        public void doWorkDownloadComplete(String _fileName) {
            int position = getIndexFromListByFileName(_fileName);
            if (position != -1) {
                _AudioListBeans.remove(position);
            }
            this.notifyDataSetChanged();

            // Both branches write the current size; the first writes zero directly.
            if (_AudioListBeans.size() <= 0) {
                audioDownloadingId.setText(getString(R.string.audioDownloading) + "(" + 0 + ")");
            } else {
                audioDownloadingId.setText(getString(R.string.audioDownloading) + "(" + String.valueOf(_AudioListBeans.size()) + ")");
            }
        }

        /**
         * The bean is updated even when its row is scrolled off, so getView shows the new progress
         * once the row comes back; only on-screen rows are redrawn now.
         */
        public void partialRefreshListViewWork(String _fileName, int _progress, int _maxProgress) {
            int firstViewPosition = downloadingList.getFirstVisiblePosition();
            int lastViewPosition = downloadingList.getLastVisiblePosition();
            int position = getIndexFromListByFileName(_fileName);
            if (position == -1) {
                return;
            } else {
                AudioDownloadingList bean = _AudioListBeans.get(position);
                bean.setDownloaded(true);
                bean.setDownloadMaxProgress(_maxProgress);
                bean.setDownloadProgress(_progress);

                bean.setmMusic(_AudioListBeans.get(position).getmMusic());
                // Child views are indexed from the first visible row: with rows 4 to 9 on screen,
                // position 6 is child 2.
                if (position <= lastViewPosition && position >= firstViewPosition) {
                    View convertView = downloadingList.getChildAt(position - firstViewPosition);
                    partialRefreshedWork(position, convertView);
                }
            }
        }

        /**
         * Rebinds the existing row view through getView so it changes in place; the returned view
         * is that same row and is ignored.
         */
        public void partialRefreshedWork(int position, View convertView) {
            getView(position, convertView, mViewGroup);
        }

        public void addAudioAllData(List<AudioDownloadingList> args) {
            // Only this method takes the lock on listLock; getView and the broadcast handlers read
            // the list without it.
            synchronized (listLock) {
                _AudioListBeans.clear();
                _AudioListBeans.addAll(args);

                this.notifyDataSetChanged();
            }
        }

        public void setOnClickAdapterListener(OnClickAudioDownloadingListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return _AudioListBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return _AudioListBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position itself.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (mViewGroup == null) {
                mViewGroup = parent;
            }
            ViewHolderConvert mViewHolderConvert;
            // New rows are inflated without a parent and get a holder as their tag; recycled rows
            // skip this and read the tag below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item, null);
                mViewHolderConvert = new ViewHolderConvert(convertView);

                mViewHolderConvert.checkboxId = convertView.findViewById(R.id.checkboxId);

                mViewHolderConvert.audioTitle = convertView.findViewById(R.id.audioTitle);
                mViewHolderConvert.audioTip = convertView.findViewById(R.id.audioTip);

                mViewHolderConvert.imageViewPopId = convertView.findViewById(R.id.imageViewPopId);
                mViewHolderConvert.downFlag01 = convertView.findViewById(R.id.downFlag01);
                mViewHolderConvert.relativePopId = convertView.findViewById(R.id.relativePopId);
                mViewHolderConvert.downTextFlag02 = convertView.findViewById(R.id.downTextFlag02);

                convertView.setTag(mViewHolderConvert);
            }
            mViewHolderConvert = (ViewHolderConvert) convertView.getTag();
            // The downloaded flag on a bean is set by progress broadcasts, so only rows that have
            // received progress show a percentage.
            if (_AudioListBeans.get(position).isDownloaded()) {
                // 根据下载进度进行显示
                mViewHolderConvert.downTextFlag02.setVisibility(View.VISIBLE);  // 显示;
                // Integer percent: 37 of 80 gives 3700 / 80 = 46, shown as 46%. At exactly 100 the
                // percent text hides and the downloaded flag shows.
                int progress = _AudioListBeans.get(position).getDownloadProgress()
                        * 100 / _AudioListBeans.get(position).getDownloadMaxProgress();
                StringBuffer _StringBuffer = new StringBuffer();
                _StringBuffer.append(String.valueOf(progress)).append("%");
                mViewHolderConvert.downTextFlag02.setText(_StringBuffer.toString());
                if (progress == 100) {
                    mViewHolderConvert.downTextFlag02.setVisibility(View.GONE);
                    mViewHolderConvert.downFlag01.setVisibility(View.VISIBLE);
                }
            }

            // Checkbox visibility follows isClickDownloadBtn, and each getView call posts one
            // EventBus event.
            if (isClickDownloadBtn) {
                mViewHolderConvert.checkboxId.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.DoUIManager.NUM_CANCEL));
            } else {
                mViewHolderConvert.checkboxId.setVisibility(View.GONE);
                EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.DoUIManager.NUM_SURE));
            }

            String positionTitle = _AudioListBeans.get(position).getmMusic().getTitle();
            mViewHolderConvert.audioTitle.setText(positionTitle);
            String album = _AudioListBeans.get(position).getmMusic().getAlbum();
            String timeLength = _AudioListBeans.get(position).getmMusic().getTimeLength();

            // The second line shows the album, two non-breaking spaces, then the time length.
            mViewHolderConvert.audioTip.setText(Html.fromHtml(album + "&nbsp;" + "&nbsp;" + timeLength));
            // Giving relativePopId a listener makes it clickable, so taps on it go to this empty
            // handler rather than to the row's click listener.
            mViewHolderConvert.relativePopId.setOnClickListener(new WithoutDoubleClickListener() {
                @Override
                public void withoutDoubleClick(View v) {
                }
            });

            final ViewHolderConvert holderConvert = mViewHolderConvert;
            // A row whose downloaded flag is visible cannot stay checked: the box is set back to
            // unchecked with a toast.
            mViewHolderConvert.checkboxId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holderConvert.downFlag01.getVisibility() == View.VISIBLE) {
                        LakeTost.getLakeToast().ToastShow(context, "已下载过此音频文件");
                        holderConvert.checkboxId.setChecked(false);
                    }
                }
            });

            // Row clicks hand the position and its Music to the listener set through
            // setOnClickAdapterListener.
            convertView.setOnClickListener(new WithoutDoubleClickListener() {
                @Override
                public void withoutDoubleClick(View v) {
                    if (listener != null) {
                        listener.onClickAudioAdapter(v, position, _AudioListBeans.get(position).getmMusic());
                    }
                }
            });

            return convertView;
        }
    }
}
