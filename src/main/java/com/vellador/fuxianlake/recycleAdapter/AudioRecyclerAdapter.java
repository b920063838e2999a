/*
 * Shows a list of audio tracks in a RecyclerView. Row 0 is a header showing the first entry's
 * category, and every later row is a track with title, time and category, share and note buttons,
 * a checkbox and download marks. Rows are bound from _AudioListBeans. Selection lives in
 * checkedCount and the position-keyed isCheckboxSelected map: the checkbox listener updates them
 * and doDownloadAudioTask reads them to queue the checked tracks for download. Download progress
 * arrives through doDownloadRefreshed, which updates the matching bean and redraws; it and
 * addAudioAllData both take listLock before touching the list. Selection mode is switched by
 * setClickDownloadBtn and cleared on the next bind after setIsNeedReset(true).
 */
package com.vellador.fuxianlake.recycleAdapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.share.demo.SharedInterface;

import com.vellador.fuxianlake.OneKeySharedManager;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.MusicNoteActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JDwnloadOnLineMusicList;
import com.vellador.fuxianlake.databean.Music;
import com.vellador.fuxianlake.entitybo.AudioListBean;
import com.vellador.fuxianlake.entitybo.AudioListJson;
import com.vellador.fuxianlake.eventbusbean.IntentCountToEventBus;
import com.vellador.fuxianlake.eventbusbean.IntentToEventBus;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.yuyh.library.BubblePopupWindow;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频领域的适配器,音频在Recycle中有头部和普通部分
 *
 */
public class AudioRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
    /**
     * Feeds only addAllData and getResults; row counting and binding read _AudioListBeans instead.
     */
    private List<AudioListJson.ListBean> results;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Popup used by showBubble, created once per adapter from the constructor's context.
     */
    private BubblePopupWindow leftTopWindow;

    /**
     * View type of position 0 only; every other position gets TYPE_2, as chosen in
     * getItemViewType.
     */
    public static final int TYPE_1 = 0xff01;//头部
    public static final int TYPE_2 = 0xff02;//中间
    private List<AudioListBean> _AudioListBeans;// 包含了头部
    private boolean isClickDownloadBtn = Boolean.FALSE;// 全选与取消全选
    /**
     * Keys are adapter positions and values the last checked state; a position with no entry binds
     * unchecked. reSetStatus empties it.
     */
    private Map<Integer, Boolean> isCheckboxSelected = new HashMap<Integer, Boolean>();// 下载界面的CheckBox选择
    /**
     * Raised and lowered by the checkbox listener and posted on EventBus after each change;
     * doDownloadAudioTask refuses to queue anything while it is zero or below.
     */
    private int checkedCount = 0;// 计数
    /**
     * When true, the next bound track row runs reSetStatus and then clears this flag.
     */
    private boolean isNeedReset = Boolean.FALSE;
    /**
     * 刷新下载界面位置,在下载中进行改变
     */
    public int refreshedPosition = -1;

    // 本地已有的音频
    private List<Music> mLocalMusics;

    // 添加同步机制
    private byte[] listLock = new byte[0];

    /**
     * Sets up results for addAllData; the row methods read _AudioListBeans, which only the other
     * constructor assigns.
     */
    public AudioRecyclerAdapter(Context paramCtx, List<AudioListJson.ListBean> paramResults) {
        this.context = paramCtx;
        this.results = paramResults;
        leftTopWindow = new BubblePopupWindow(paramCtx);
        inflater = LayoutInflater.from(paramCtx);
    }

    /**
     * The list is held by reference, so addAudioAllData and doDownloadRefreshed change the
     * caller's list in place.
     */
    public AudioRecyclerAdapter(Context paramCtx, List<AudioListBean> paramAudioListBeans, boolean isNeedReloadProgress) {
        this.context = paramCtx;
        this._AudioListBeans = paramAudioListBeans;
        leftTopWindow = new BubblePopupWindow(paramCtx);
        inflater = LayoutInflater.from(paramCtx);
    }

    private OnClickAudioAdapterListener listener;

    public void setOnClickAudioAdapterListener(OnClickAudioAdapterListener listener) {
        this.listener = listener;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public List<AudioListJson.ListBean> getResults() {
        return results;
    }

    public List<AudioListBean> get_AudioListBeans() {
        return _AudioListBeans;
    }

    /**
     * 给data添加数据
     *
     * @param data
     */
    public void addAllData(List<AudioListJson.ListBean> data) {
        // Rebuilds results: the first element of data is inserted at index 0 and then all of data
        // is appended, so it appears twice; e.g. data [a, b] gives [a, a, b]. Empty data just
        // leaves the list cleared.
        this.results.clear();
        if (data.size() > 0) {
            AudioListJson.ListBean _ListBean = data.get(0);
            results.add(0, _ListBean);
        }
        this.results.addAll(data);
        notifyDataSetChanged();
    }

    public void initSetLocalAudio(List<Music> paramLocalAudio) {
        this.mLocalMusics = paramLocalAudio;
    }

    public void addAudioAllData(List<AudioListBean> data, String paramHeaderTitle) {
        // Shares listLock with doDownloadRefreshed, so a download update never scans the list
        // while items are being appended.
        synchronized(listLock) {
            this._AudioListBeans.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 点击按钮触发的事件
     *
     * @param paramIsPressed
     */
    public void setClickDownloadBtn(boolean paramIsPressed) {
        this.isClickDownloadBtn = paramIsPressed;
    }

    public boolean isClickDownloadBtn() {
        return isClickDownloadBtn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_1:
                holder = new ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false));
                break;
            case TYPE_2:
                holder = new ViewHolderConvert(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderConvert) {
            bindConvertAsViewHolder((ViewHolderConvert) holder, position);
        } else if (holder instanceof ViewHolderHeader) {
            bindHeaderAsViewHolder((ViewHolderHeader) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return _AudioListBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and the header counts in getItemCount, so the row at
        // position n binds index n of _AudioListBeans.
        int viewType = 0;
        switch (position) {
            case 0:
                viewType = TYPE_1;
                break;
            default:
                viewType = TYPE_2;
                break;
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other layout managers are left as they are.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    int type = getItemViewType(position);
                    // Both view types take the full span count, so on a grid every row fills the
                    // width and the list shows as one column.
                    int spanSize = 1;
                    switch (type) {
                        case TYPE_1:
                            spanSize = gridManager.getSpanCount();
                            break;
                        case TYPE_2:
                            spanSize = gridManager.getSpanCount();
                            break;
                    }
                    return spanSize;
                }
            });
        }
    }

    /**
     * 渲染头部-段落
     *
     * @param holder
     * @param position
     */
    public void bindHeaderAsViewHolder(ViewHolderHeader holder, final int position) {
        // Reads entry 0 whatever position is passed, so the header shows the category of the first
        // list entry.
        holder.headerView.setText(_AudioListBeans.get(0).getListBean().getCate());
    }

    /**
     * 渲染中间部分的内容-条目
     *
     * @param holder
     * @param position
     */
    public void bindConvertAsViewHolder(final ViewHolderConvert holderConvert, final int position) {
        final View convertView = holderConvert.getItemView();
        // A reused holder starts without the marks of the track it showed before.
        holderConvert.downFlag01.setVisibility(View.GONE);
        holderConvert.downTextFlag02.setVisibility(View.GONE);
        if (_AudioListBeans.get(position).isDownloaded()) {
            holderConvert.downTextFlag02.setVisibility(View.VISIBLE);
            // Whole-number percentage, truncated: progress 37 of max 80 gives 3700 / 80 = 46,
            // shown as 46%. A downloaded entry needs a nonzero max or the division throws
            // ArithmeticException. Only an exact 100 swaps the text for the downloaded mark.
            int mProgress = _AudioListBeans.get(position).getDownloadProgress() * 100 / _AudioListBeans.get(position).getDownloadMaxProgress();
            StringBuffer _StringBuffer = new StringBuffer();
            _StringBuffer.append(String.valueOf(mProgress)).append("%");
            holderConvert.downTextFlag02.setText(_StringBuffer.toString());
            if (mProgress == 100) {
                holderConvert.downTextFlag02.setVisibility(View.GONE);
                holderConvert.downFlag01.setVisibility(View.VISIBLE);
            }
        }
        // Every bind of a track row reports the current mode on EventBus, NUM_CANCEL while
        // checkboxes show and NUM_SURE otherwise, so subscribers follow the mode as rows are
        // redrawn.
        if (isClickDownloadBtn) {
            holderConvert.checkboxId.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.DoUIManager.NUM_CANCEL));
        } else {
            holderConvert.checkboxId.setVisibility(View.GONE);
            EventBus.getDefault().post(new IntentToEventBus(IntentToEventBus.DoUIManager.NUM_SURE));
        }
        String positionTitle = _AudioListBeans.get(position).getListBean().getTitle();

        // A track whose title exactly equals any local Music title gets the downloaded mark, which
        // the checkbox listener then uses to refuse selection.
        if (mLocalMusics != null && mLocalMusics.size() > 0) {
            for (int pos = 0; pos < mLocalMusics.size(); pos++) {
                String mLocalTitle = mLocalMusics.get(pos).getTitle();
                if (positionTitle.equals(mLocalTitle)) {
                    holderConvert.downFlag01.setVisibility(View.VISIBLE);
                }
            }
        }

        // 进行状态的重置
        if (isNeedReset) {
            reSetStatus();
            // The previous bind's listener must not count this uncheck against the reset count.
            holderConvert.checkboxId.setOnCheckedChangeListener(null);
            holderConvert.checkboxId.setChecked(Boolean.FALSE);
            // Once, on the first bind after a switch: a row bound later, when scrolled in, would
            // wipe the picks made since and hide the boxes.
            isNeedReset = Boolean.FALSE;
        }

        holderConvert.audioTitle.setText(positionTitle);
        String time = _AudioListBeans.get(position).getListBean().getTime();
        String cate = _AudioListBeans.get(position).getListBean().getCate();
        // Time and category are joined by two non-breaking spaces so the gap survives HTML
        // rendering.
        holderConvert.audioTip.setText(Html.fromHtml(time + "&nbsp;&nbsp;" + cate));

        // 弹出分享
        holderConvert.imageViewAudioShare.setOnClickListener(new WithoutDoubleClickListener() {

            @Override
            public void withoutDoubleClick(View paramView) {
                // Shares the row's title, uses the category as both text and description, and
                // builds the image and page addresses by prefixing the bean's relative paths with
                // a fixed site root.
                new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine,
                        Application.getInstance())
                        .setTitle(_AudioListBeans.get(position).getListBean().getTitle())
                        .setSharedText(_AudioListBeans.get(position).getListBean().getCate())
                        .setVenueDescription(_AudioListBeans.get(position).getListBean().getCate())
                        .setImageUrl("http://www.lake-audio.example"+_AudioListBeans.get(position).getListBean().getImg())
                        .setTitleUrl("http://www.lake-audio.example"+_AudioListBeans.get(position).getListBean().getUrl())
                        .setUrl("http://www.lake-audio.example"+_AudioListBeans.get(position).getListBean().getUrl()).show();

            }
        });
        // 弹出图文详解书籍
        holderConvert.imageViewAudioBook.setOnClickListener(new WithoutDoubleClickListener() {

            @Override
            public void withoutDoubleClick(View paramView) {
                // Opens the note screen for the row's id; the adapter's context must be an
                // AudioActivity or the cast throws ClassCastException.
                int articleId = _AudioListBeans.get(position).getListBean().getId();
                MusicNoteActivity.startIntentAct(String.valueOf(articleId), (AudioActivity)context);
            }
        });
        // 复选框被选择
        holderConvert.checkboxId.setOnCheckedChangeListener(null);
        // Restores the stored state while no listener is attached, so redrawing a row never
        // changes checkedCount; a position with no entry yields false.
        holderConvert.checkboxId.setChecked(Boolean.TRUE.equals(isCheckboxSelected.get(position)));
        holderConvert.checkboxId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramIsChecked) {
                // A row showing the downloaded mark cannot be selected: its box is forced back to
                // unchecked, and neither the count nor the map changes.
                if(holderConvert.downFlag01.getVisibility()==View.VISIBLE) {
                    LakeTost.getLakeToast().ToastShow(context, "已下载过此音频文件");
                    holderConvert.checkboxId.setChecked(false);
                } else {
                    if (paramIsChecked) {
                        checkedCount++;
                    } else {
                        checkedCount--;
                    }
                    // Keyed by the position captured at bind time; the new count is then posted so
                    // the screen can show how many tracks are picked.
                    isCheckboxSelected.put(position, paramIsChecked);// 进行复选框的更新
                    EventBus.getDefault().post(new IntentCountToEventBus(checkedCount));
                }
            }
        });
        convertView.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // 5.0以上增加剪切动画
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // The reveal is centred on the row and grows from radius 0 to the row's
                    // diagonal. E.g. a 600 by 200 row ends at about 632, past its farthest corner
                    // at about 316, so the whole row is uncovered. The call needs API 21, hence
                    // the version check.
                    Animator animator =
                            ViewAnimationUtils.createCircularReveal(v, v.getWidth() / 2, v.getHeight() / 2, 0, (float) Math.hypot(v.getWidth(), v.getHeight()));
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.setDuration(600);
                    animator.start();
                }

                // The listener is optional; without one, a click only plays the animation.
                if (listener != null) {
                    listener.onClickAudioAdapter(v, position, _AudioListBeans.get(position));
                }
            }
        });

        // 下载的PopupView
        holderConvert.imageViewPopId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon and the surrounding layout both toggle the same popView between shown
                // and gone.
                if (holderConvert.popView.getVisibility() == View.GONE) {
                    holderConvert.popView.setVisibility(View.VISIBLE);
                } else {
                    holderConvert.popView.setVisibility(View.GONE);
                }
            }
        });

        holderConvert.relativePopId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holderConvert.popView.getVisibility() == View.GONE) {
                    holderConvert.popView.setVisibility(View.VISIBLE);
                } else {
                    holderConvert.popView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Takes effect at the next bind of a track row, which then clears the selection and the mode
     * once.
     */
    public void setIsNeedReset(boolean paramIsNeedReset) {
        this.isNeedReset = paramIsNeedReset;
    }

    /**
     * 取消全选与点击取消的时候,进行重置
     */
    public void reSetStatus() {
        // Zeroes the count, leaves selection mode and forgets every checked position. It does not
        // redraw, so visible boxes change only when their rows are rebound.
        this.checkedCount = 0;
        this.isClickDownloadBtn = Boolean.FALSE;
        isCheckboxSelected.clear();
    }

    /**
     * Inflates the popup layout anew on each call and shows it anchored to v in the shared
     * leftTopWindow; its share button builds the same share as the row's own share icon.
     */
    private void showBubble(final int position, View v) {
        View bubbleView = inflater.inflate(R.layout.layout_popup_view, null);
        ImageView imageViewAudioBook = bubbleView.findViewById(R.id.imageViewAudioBookId);
        ImageView imageViewAudioShare = bubbleView.findViewById(R.id.imageViewAudioShareId);

        leftTopWindow.setBubbleView(bubbleView);
        leftTopWindow.show(v, 3);

        imageViewAudioShare.setOnClickListener(new WithoutDoubleClickListener() {

            @Override
            public void withoutDoubleClick(View paramView) {
                // 进行跳转分享
                new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine,
                        Application.getInstance())
                        .setTitle(_AudioListBeans.get(position).getListBean().getTitle())
                        .setSharedText(_AudioListBeans.get(position).getListBean().getCate())
                        .setVenueDescription(_AudioListBeans.get(position).getListBean().getCate())
                        .setImageUrl("http://www.lake-audio.example"+_AudioListBeans.get(position).getListBean().getImg())
                        .setTitleUrl("http://www.lake-audio.example"+_AudioListBeans.get(position).getListBean().getUrl())
                        .setUrl("http://www.lake-audio.example"+_AudioListBeans.get(position).getListBean().getUrl()).show();
            }
        });

        imageViewAudioBook.setOnClickListener(new WithoutDoubleClickListener() {

            @Override
            public void withoutDoubleClick(View paramView) {
            }
        });
    }

    /**
     * 进行刷新
     *
     * @param paramProgress
     */
    public void doDownloadRefreshed(int paramProgress, int paramMaxProgress, String audioTitle) {
        synchronized (listLock) {
            boolean isRefreshed = Boolean.FALSE;
            // Starts at 1 to skip the header and stops at the first title match, so of two rows
            // with the same title only the earlier one is updated.
            for (int pos = 1; pos < _AudioListBeans.size(); pos++) {
                String title = _AudioListBeans.get(pos).getListBean().getTitle();
                if (!title.equals(audioTitle)) {
                    continue;
                } else {
                    isRefreshed = Boolean.TRUE;
                    // Records the matched row and marks its bean downloaded with the new progress;
                    // bindConvertAsViewHolder turns that into the percentage or the downloaded
                    // mark.
                    refreshedPosition = pos;
                    _AudioListBeans.get(pos).setDownloaded(Boolean.TRUE);
                    _AudioListBeans.get(pos).setDownloadProgress(paramProgress);
                    _AudioListBeans.get(pos).setDownloadMaxProgress(paramMaxProgress);
                    break;
                }
            }
            // Redraws only when a row matched; an unknown title changes nothing and leaves
            // refreshedPosition as it was.
            if (isRefreshed) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * RecyclerView中选中的条目进行下载
     *
     * @param isSelected 是否下载
     * @return 是否有选中的条目
     */
    public boolean doDownloadAudioTask(boolean isSelected) {
        // Returns false while nothing is counted. With a count above zero it returns true, and
        // when isSelected is false it queues nothing.
        if (checkedCount <= 0) {
            return false;
        }
        if (isSelected) {
            // 进行下载
            JDwnloadOnLineMusicList.getInstance().clearAllData();
            for (Integer key : isCheckboxSelected.keySet()) {
                // Positions whose box was unchecked stay in the map as false and are skipped; each
                // true position becomes a Music copied from its bean.
                if (isCheckboxSelected.get(key)) {
                    Music music = new Music();
                    music = music.cloneListBean(_AudioListBeans.get(key).getListBean());
                    JDwnloadOnLineMusicList.getInstance().addData(music);
                }
            }
            // Starts the download run once every pick has been added.
            JDwnloadOnLineMusicList.getInstance().executor(Boolean.FALSE, context);
        }
        return true;
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        public TextView headerView;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.headerView);
        }
    }


    public class ViewHolderConvert extends RecyclerView.ViewHolder {
        public CheckBox checkboxId;

        public TextView audioTitle;
        public TextView audioTip;

        public ImageView downFlag01;// 蓝色
        public TextView downTextFlag02;// 百分比

        public ImageView imageViewPopId;

        public ImageView imageViewAudioBook;
        public ImageView imageViewAudioShare;

        public LinearLayout popView;

        public RelativeLayout relativePopId;

        /**
         * Returns the row's root view, which carries the whole-row click listener.
         */
        public View getItemView() {
            return itemView;
        }

        public ViewHolderConvert(View itemView) {
            super(itemView);
            this.checkboxId = itemView.findViewById(R.id.checkboxId);
            this.audioTitle = itemView.findViewById(R.id.audioTitle);
            this.audioTip = itemView.findViewById(R.id.audioTip);
            this.imageViewPopId = itemView.findViewById(R.id.imageViewPopId);
            this.downFlag01 = itemView.findViewById(R.id.downFlag01);
            this.relativePopId = itemView.findViewById(R.id.relativePopId);
            this.downTextFlag02 = itemView.findViewById(R.id.downTextFlag02);
            this.popView = itemView.findViewById(R.id.popView);
            this.imageViewAudioBook = itemView.findViewById(R.id.imageViewAudioBookId);
            this.imageViewAudioShare = itemView.findViewById(R.id.imageViewAudioShareId);
        }
    }

    /**
     * 监听音频得适配器
     */
    public interface OnClickAudioAdapterListener {
        /**
         * 监听音频得适配器
         *
         * @param view
         * @param paramPosition
         * @param paramAudioListBean
         */
        public void onClickAudioAdapter(View view, int paramPosition, AudioListBean paramAudioListBean);
    }
}
