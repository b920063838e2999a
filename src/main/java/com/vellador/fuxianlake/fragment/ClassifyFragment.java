/*
 * Shows a two-pane category screen: a left list of categories and a right list of entries for the
 * chosen category, both filled through ClassifyPagePresenter, which reports back through this
 * fragment's ClassifyPageViewManager methods. Once the views are bound, the presenter is asked for
 * the left menu. When that menu arrives, the first category's entries are requested, and each
 * later left tap requests that category's entries. Both adapters hold the same list objects as the
 * fragment's fields, so results are added to or cleared from those lists and then redrawn. A right
 * tap plays a reveal and, after a short delay on openHandler, opens either AudioActivity or
 * WebActivity depending on the entry.
 */
package com.vellador.fuxianlake.fragment;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.AudioActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.ClassifyMenuJson;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.picture.PicassoPicture;
import com.vellador.fuxianlake.presenter.ClassifyPagePresenter;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.viewmanager.ClassifyPageViewManager;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BasicFragment implements ClassifyPageViewManager {

    /**
     * Backs the left list; the same object is handed to LeftMenuAdapter, so anything appended
     * through the adapter is appended here too.
     */
    private List<ClassifyMenuJson.ListMenuBean> menuGrids;
    /**
     * Backs the right list and is shared by reference with RightContentAdapter in the same way.
     */
    private List<ClassifyMenuJson.ListMenuBean> menuRightGrids;
    private LeftMenuAdapter leftMenuAdapter;
    private RightContentAdapter rightContentAdapter;

    /**
     * When true, each right-content result replaces the list instead of being appended; this class
     * never reassigns it, so it stays true.
     */
    private boolean isFromSimpleItem = true;
    /**
     * Created in setPresenterConfigration; it delivers its answers through the onLeft… and
     * onRight… callbacks below.
     */
    private ClassifyPagePresenter presenter;
    /**
     * Runs a tapped right-hand row's delayed open on the main thread; emptied when the view goes.
     */
    private final Handler openHandler = new Handler(Looper.getMainLooper());

    @BindView(R.id.searchKey_edit)
    EditText searchKeyEdit;

    @BindView(R.id.leftTitleListView)
    ListView leftTitleListView;

    @BindView(R.id.rightTitleListView)
    ListView rightTitleListView;

    @BindView(R.id.ivMusicAll)
    ImageView ivMusicAll;


    /**
     * Both lists start empty so the adapters can be built around them before any data arrives.
     */
    public ClassifyFragment() {
        menuGrids = new ArrayList<>();
        menuRightGrids = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.fragment_classify_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes before the presenter is set up so the ListView and ImageView fields are
        // assigned before anything uses them.
        ButterKnife.bind(this, rootView);
        setPresenterConfigration();
        return rootView;
    }

    @Override
    protected void setWidgetListener() {
        initLeftMenus();
        intRightContentListView();
        super.setWidgetListener();
    }

    /**
     * The host is cast to HomePageActivity, so this fragment must sit in that activity or the cast
     * throws ClassCastException.
     */
    @Override
    public void onDestroyView() {
        openHandler.removeCallbacksAndMessages(null);
        ((HomePageActivity) getActivity()).onGcSet();
        super.onDestroyView();
    }

    private void initLeftMenus() {

        // The music icon opens the link returned by WebUrlsManager's getSearchManager in
        // WebActivity, through a WithoutDoubleClickListener rather than a plain click listener.
        ivMusicAll.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                String link = WebUrlsManager.getInstance().getSearchManager();
                Intent intent = MyStrUtil.intentWebActivity(ClassifyFragment.this.getActivity(), WebActivity.class, link);
                startActivity(intent);
            }
        });

        leftMenuAdapter = new LeftMenuAdapter(menuGrids);
        leftTitleListView.setAdapter(leftMenuAdapter);
        leftTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    // The reveal is centred in the row and runs from a radius equal to the row
                    // width down to 0 over one second, so the row shrinks out of view; a 400 px
                    // wide row starts at radius 400. It runs only on API 21 and up, where
                    // createCircularReveal exists.
                    Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, view.getWidth(), 0);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(1000);
                    animator.start();
                }
                // The presenter needs the category id of the tapped row, not its position; the
                // entries come back in onRightContentSuccess or onRightContentFailure.
                int link_id = ((ClassifyMenuJson.ListMenuBean) leftMenuAdapter.getItem(position)).getId();
                presenter.getClassifyRightContent(link_id);

            }
        });

    }

    private void setPresenterConfigration() {
        //获取父类Activity实例，获取分类左边的栏目(classify)
        presenter = new ClassifyPagePresenter(getActivity());
        presenter.attachView(this);
        // Starts the left-menu request; the answer comes back in onLeftMenuSuccess or
        // onLeftMenuFailure.
        presenter.getClassifyLeftMenu();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void intRightContentListView() {

        rightContentAdapter = new RightContentAdapter(menuRightGrids);
        rightTitleListView.setAdapter(rightContentAdapter);

        // Every right-list image load is tagged "tag" in RightContentAdapter.getView, so pausing
        // and resuming that one tag here holds back image loading while the list is dragged or
        // flung and restarts it once the list settles.
        rightTitleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当ListView停止滚动时恢复Picasso加载
                    case SCROLL_STATE_IDLE:
                        Picasso.with(Application.getInstance()).resumeTag("tag");
                        break;
                    // 当ListView正在被用户拖动时pause Picasso
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Picasso.with(Application.getInstance()).pauseTag("tag");
                        break;
                    // 当ListView在手指离开屏幕后惯性滑动时pause Picasso
                    case SCROLL_STATE_FLING:
                        Picasso.with(Application.getInstance()).pauseTag("tag");
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        rightTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The reveal grows from the top-left corner, from radius 0 to the row's
                    // diagonal, so it just reaches the far corner; a 300 by 400 px row ends at
                    // radius 500.
                    Animator animator = ViewAnimationUtils.createCircularReveal(view, 0, 0, 0, (float) Math.hypot(view.getWidth(), view.getHeight()));
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.setDuration(2000);
                    animator.start();
                }

                // The tapped entry is taken now, so a new category result that refills the list
                // during the delay does not change what opens.
                final ClassifyMenuJson.ListMenuBean item = rightContentAdapter.getDataResource().get(position);
                // The 200 ms delay lets the reveal begin before navigating. The open runs on the
                // main thread and is dropped if the view is destroyed first.
                // 延迟
                openHandler.postDelayed(new Runnable() {
                    public void run() {
                        // An is_app_url of "1" routes to the audio screen; any other value,
                        // including null, goes to the web branch.
                        String isAppUrl = item.getIs_app_url();
                        if (isAppUrl != null && isAppUrl.equals("1")) {
                            String link = item.getLink();
                            String linkId = "";
                            // 取链接中第一个与最后一个"-"之间的ID
                            try {
                                // Takes the text between the first and last hyphen: for "a-123-b",
                                // indexOf gives 1 and lastIndexOf gives 5, so substring(2, 5)
                                // yields "123". With a single hyphen, as in "x-5", both give 1,
                                // substring(2, 1) throws, and linkId stays empty. The catch also
                                // absorbs a null link.
                                linkId = link.substring(link.indexOf("-") + 1, link.lastIndexOf("-"));
                            } catch (Exception e) {

                            }
                            Intent intent = new Intent(getActivity(), AudioActivity.class).putExtra("LinkID", linkId);
                            // Started from the host activity with request code 100, so the result
                            // is delivered to the activity's onActivityResult rather than to this
                            // fragment.
                            getActivity().startActivityForResult(intent, 100);
                        } else {

                            String linkUrl = item.getLink();
                            // An empty link opens nothing.
                            if (!linkUrl.equals("")) {
                                // Links that do not start with "http" go through
                                // WebUrlsManager.getUrlWeb before use; "https" links also match
                                // the prefix and are used as given.
                                if (linkUrl.startsWith("http") == false) {
                                    linkUrl = WebUrlsManager.getInstance().getUrlWeb(linkUrl);
                                }
                                Intent intent = MyStrUtil.intentWebActivity(ClassifyFragment.this.getActivity(),
                                        WebActivity.class, linkUrl);
                                startActivity(intent);
                            }

                        }
                    }
                }, 200);

            }
        });

    }

    @Override
    public void onLeftMenuSuccess(List<ClassifyMenuJson.ListMenuBean> listMenuBean) {
        // This appends to the shared menuGrids, so a second success would add the categories again
        // after the first set.
        leftMenuAdapter.addAllData(listMenuBean);
        leftMenuAdapter.notifyDataSetChanged();
        // Once the left menu arrives, the first category's content is requested, so the right pane
        // fills without a tap. An empty menu has no first category.
        if (leftMenuAdapter.getCount() == 0) return;
        int link_id = ((ClassifyMenuJson.ListMenuBean) leftMenuAdapter.getItem(0)).getId();
        presenter.getClassifyRightContent(link_id);
    }

    @Override
    public void onLeftMenuFailure(String failMessage) {
        Toast.makeText(getContext(), failMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRightContentSuccess(List<ClassifyMenuJson.ListMenuBean> listMenuBean) {

        // Clearing the shared list before adding means the right pane shows only the latest
        // category's entries.
        if(isFromSimpleItem) rightContentAdapter.getDataResource().clear();
        rightContentAdapter.addAllData(listMenuBean);
        rightContentAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRightContentFailure(String failMessage) {
        Toast.makeText(getContext(), failMessage, Toast.LENGTH_SHORT).show();
    }


    /**
     * Renders the left categories. itemClickPosition picks the tinted row and starts at 0, the
     * first category.
     */
    class LeftMenuAdapter extends BaseAdapter {
        private List<ClassifyMenuJson.ListMenuBean> menus;
        private int itemClickPosition = 0;

        public LeftMenuAdapter(List<ClassifyMenuJson.ListMenuBean> menus) {
            this.menus = menus;
        }

        public void addAllData(List<ClassifyMenuJson.ListMenuBean> menuBeans) {
            this.menus.addAll(menuBeans);
        }

        public List<ClassifyMenuJson.ListMenuBean> getDataResource() {
            return this.menus;
        }

        public void setOnClickItem(int position) {
            itemClickPosition = position;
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
            // Ids are positions, so they are not stable when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LeftViewHolder holder = null;
            // Each row is inflated once and then reused, with its holder stored as the view tag so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new LeftViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, null);
                holder.leftMenuImage = convertView.findViewById(R.id.leftMenuImage);
                holder.leftMenuText = convertView.findViewById(R.id.leftMenuText);
                convertView.setTag(holder);
            } else
                holder = (LeftViewHolder) convertView.getTag();

            // Only the row at itemClickPosition gets the item_selector_n colour here.
            if (itemClickPosition == position) {
                convertView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.item_selector_n));
            }

            String textContent = menus.get(position).getTitle();
            holder.leftMenuText.setText(textContent);

            PicassoPicture.loadPictureWithDefalutDrawable(holder.leftMenuImage, menus.get(position).getImg());

            return convertView;
        }
    }

    class LeftViewHolder {
        public ImageView leftMenuImage;
        public TextView leftMenuText;
    }


    /**
     * Renders the right-hand entries. Its list is the fragment's menuRightGrids, which
     * onRightContentSuccess clears and refills.
     */
    public class RightContentAdapter extends BaseAdapter {

        private List<ClassifyMenuJson.ListMenuBean> menus;

        public void addAllData(List<ClassifyMenuJson.ListMenuBean> menuBeans) {
            this.menus.addAll(menuBeans);
        }

        public List<ClassifyMenuJson.ListMenuBean> getDataResource() {
            return menus;
        }

        public RightContentAdapter(List<ClassifyMenuJson.ListMenuBean> menus) {
            this.menus = menus;
        }

        @Override
        public int getCount() {
            return this.menus.size();
        }

        @Override
        public Object getItem(int position) {
            return this.menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RightViewHolder holder = null;
            if (convertView == null) {
                holder = new RightViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, null);
                holder.rightContentImage = convertView.findViewById(R.id.item_recyc_type3_item_img);
                holder.rightContentText = convertView.findViewById(R.id.hotspots_textView4);
                convertView.setTag(holder);
            } else
                holder = (RightViewHolder) convertView.getTag();

            // Each time a row is bound, it starts at 80% size and springs back to 100% over 350 ms
            // with an overshoot, animating X and Y separately, so rows pop in as they scroll into
            // view.
            ViewHelper.setScaleX(convertView, 0.8f);
            ViewHelper.setScaleY(convertView, 0.8f);
            ViewPropertyAnimator.animate(convertView).scaleX(1f).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
            ViewPropertyAnimator.animate(convertView).scaleY(1f).setDuration(350).setInterpolator(new OvershootInterpolator()).start();

            String textContent = menus.get(position).getTitle();
            holder.rightContentText.setText(textContent);

            // Images load from the getLoadPictureUrl address under the tag "tag", which the scroll
            // listener pauses and resumes. fit() sizes the image to the view. NO_CACHE skips
            // reading and writing Picasso's memory cache. RGB_565 uses 2 bytes per pixel instead
            // of 4. holdersmall shows while an image loads and if it fails.
            Picasso.with(Application.getInstance())
                    .load(WebUrlsManager.getInstance().getLoadPictureUrl(menus.get(position).getImg()))
                    .fit()
                    .tag("tag")
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.holdersmall)
                    .error(R.mipmap.holdersmall)
                    .into(holder.rightContentImage);

            return convertView;
        }
    }

    /**
     * Holds the right-hand row's image and title.
     */
    class RightViewHolder {
        public ImageView rightContentImage;
        public TextView rightContentText;
    }

}
