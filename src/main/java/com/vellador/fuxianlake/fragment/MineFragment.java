/*
 * Builds the member page, where login status from SharedPreferenceManager gates nearly every entry
 * point. onCreateView binds the views, sizes the header, creates a MemberVipPagePresenter attached
 * to this fragment, and then sets up two badge grids and the click handlers. When logged out, a
 * click shows a toast, starts UserMemberActivity and finishes the host activity; otherwise it
 * opens WebActivity with a URL from WebUrlsManager. The presenter reports back through
 * doSuccessIndexDataVip, which fills the name, avatar, cart count and grid badges, and through
 * doSuccessListTravelVip, which splits travel items into ViewPager pages of three with one
 * indicator dot per page. Member data is requested again in onResume and whenever the fragment is
 * shown again.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.AudioManagerActivity;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.UserInfoActivity;
import com.vellador.fuxianlake.activity.UserMemberActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.adapter.GalleryHomeAdapter;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.MemberVip;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.presenter.MemberVipPagePresenter;
import com.vellador.fuxianlake.recycleAdapter.RecycleAdapter;
import com.vellador.fuxianlake.ui.CustomGridView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.ui.animscrollview.MyScrollView;
import com.vellador.fuxianlake.utils.DrawableAssistUtil;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.SPUtils;
import com.vellador.fuxianlake.utils.xUtilsImageUtils;
import com.vellador.fuxianlake.viewmanager.MemberVipViewManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 我的.
 */
public class MineFragment extends BasicFragment implements MemberVipViewManager {
    /**
     * Adapter for the order-status grid. initAdapterConfigration creates it and
     * doSuccessIndexDataVip writes badge counts into cells 0 to 3. doSetGcAsVariables sets it to
     * null.
     */
    private GalleryHomeAdapter dingdanAdapter;
    /**
     * Adapter for the appointment grid. Badge positions 0 to 6 in doSuccessIndexDataVip match the
     * click positions 0 to 6 in its item listener.
     */
    private GalleryHomeAdapter appointmentAdapter;
    /**
     * Header view. initSetHeaderViewLayoutParams resizes it, and it is handed to
     * observableScrollView as the view that the scroll view's open callback expands.
     */
    @BindView(R.id.titleBarView)
    RelativeLayout titleBarView;
    @BindView(R.id.observableScrollView)
    MyScrollView observableScrollView;
    @BindView(R.id.memberHeadImage)
    ImageView memberHeadImage;
    @BindView(R.id.memberNameText)
    TextView memberNameText;
    @BindView(R.id.txtSettingManager)
    TextView txtSettingManager;
    @BindView(R.id.relative_1)
    RelativeLayout relative1;
    @BindView(R.id.relative_2)
    RelativeLayout relative2;
    @BindView(R.id.relative_3)
    RelativeLayout relative3;
    @BindView(R.id.myDingDanGrid)
    CustomGridView myDingDanGrid;
    @BindView(R.id.myAppointmentGrid)
    CustomGridView myAppointmentGrid;
    @BindView(R.id.relativeJF)
    RelativeLayout relativeJF;
    @BindView(R.id.relativeSH)
    RelativeLayout relativeSH;
    @BindView(R.id.myAccountManagerText)
    TextView myAccountManagerText;
    @BindView(R.id.myAddressManagerText)
    TextView myAddressManagerText;
    @BindView(R.id.lookUpMoreButton)
    TextView lookUpMoreButton;

    @BindView(R.id.myAccountManagerImage)
    ImageView myAccountManagerImage;
    @BindView(R.id.myAddressManagerImage)
    ImageView myAddressManagerImage;
    @BindView(R.id.mySettingManagerImage)
    ImageView mySettingManagerImage;
    @BindView(R.id.mySettingManagerText)
    TextView mySettingManagerText;

    @BindView(R.id.myDownloadedMusicImage)
    ImageView myDownloadedMusicImage;
    @BindView(R.id.myStrollManagerImage)
    ImageView myStrollManagerImage;
    @BindView(R.id.myCouponsImage)
    ImageView myCouponsImage;
    @BindView(R.id.myIntegralImage)
    ImageView myIntegralImage;
    @BindView(R.id.myDingDanImage)
    ImageView myDingDanImage;
    @BindView(R.id.myAppointmentImage)
    ImageView myAppointmentImage;

    @BindView(R.id.myStrollManagerText)
    TextView myStrollManagerText;
    @BindView(R.id.myDownloadedMusicText)
    TextView myDownloadedMusicText;
    @BindView(R.id.myCouponsText)
    TextView myCouponsText;
    @BindView(R.id.myIntegralText)
    TextView myIntegralText;
    @BindView(R.id.myDingDanText)
    TextView myDingDanText;
    @BindView(R.id.myAppointmentText)
    TextView myAppointmentText;

    @BindView(R.id.downloadedAudio)
    RelativeLayout downloadedAudio;

    @BindView(R.id.memberCollectImageRelative)
    View memberCollectImageRelative;

    /**
     * Cart badge. It shows the cart count when that count is above zero and is GONE otherwise.
     */
    @BindView(R.id.bubbleShopCarTextView)
    TextView bubbleShopCarTextView;
    @BindView(R.id.memberWallImageRelative)
    View memberWallImageRelative;
    @BindView(R.id.memberShoppingCarText)
    TextView memberShoppingCarText;
    @BindView(R.id.memberShoppingCarImage)
    ImageView memberShoppingCarImage;
    @BindView(R.id.memberShoppingCarImageRelative)
    RelativeLayout memberShoppingCarImageRelative;
    /**
     * Holds one indicator dot per travel page. doSuccessListTravelVip fills it first, and every
     * page selection clears and redraws it.
     */
    @BindView(R.id.horizontalView_linearLayout)
    LinearLayout horizontalView_linearLayout;
    /**
     * Travel section container, hidden when the presenter delivers a null travel list.
     */
    @BindView(R.id.stollLinear)
    LinearLayout stollLinear;
    /**
     * Shows one CustomGridView per page of up to three travel items, backed by viewList.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Cell data for the order grid. It is loaded only while null, so a later view creation reuses
     * the list unless doSetGcAsVariables has cleared it.
     */
    List<RecycleAdapter.MenuGrid> menuGridsDingDan; //我的订单
    List<RecycleAdapter.MenuGrid> menuGridsAppointment;
    /**
     * Passed unchanged as the third constructor argument to both GalleryHomeAdapter instances and
     * never reassigned in this class.
     */
    private int fromResounrce = 1;

    /**
     * Created in onCreateView and attached with this fragment as its MemberVipViewManager, so its
     * results arrive in doSuccessIndexDataVip, doSuccessListTravelVip and tipMsgFail.
     */
    private MemberVipPagePresenter pagePresenter;
    /**
     * Pages for the ViewPager. doSuccessListTravelVip clears and refills it on each call, and the
     * same list object is passed to LinePagerAdapter.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * 初始化，设置控件高度
     */
    private void initSetHeaderViewLayoutParams() {
        // Reads the full display size in pixels through the application's window service, so this
        // method does not need the fragment's activity.
        WindowManager manager = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;

        ViewGroup.LayoutParams layoutParams = titleBarView.getLayoutParams();
        layoutParams.width = width;
        // The header spans the full width and a quarter of the display height, truncated to int.
        // For example, a 1920 px tall display gives a 480 px header.
        layoutParams.height = (int) (height * 0.25);
        titleBarView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutViewID() {
        // Only the layout id is supplied here; the view returned by onCreateView comes from
        // super.onCreateView.
        return R.layout.fragment_mine_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen before the header sizing and adapter setup below, because both use
        // bound fields such as titleBarView and the two grids.
        ButterKnife.bind(this, view);
        initSetHeaderViewLayoutParams();

        // The presenter must exist and be attached before initAdapterConfigration, which calls it
        // at once to load either member data or the logged-out state.
        pagePresenter = new MemberVipPagePresenter(getActivity());
        pagePresenter.attachView(this);


        //适配器设置
        initAdapterConfigration();

        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide get this callback rather than onResume, so member data
        // is refreshed here when the page becomes visible, and only when the user is logged in.
        if (!hidden) {

            if (isMemberVipLogined()) {
                pagePresenter.memberVipInformation();
            }

        }
    }

    /**
     * 已登录时刷新会员信息
     *
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both this and onHiddenChanged can request member data, and each request goes through the
        // same presenter callback.
        if (isMemberVipLogined()) {
            pagePresenter.memberVipInformation();
        }
    }

    /**
     * The host must be a HomePageActivity, because getActivity() is cast to it so that onGcSet
     * runs before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        ((HomePageActivity) getActivity()).onGcSet();
        super.onDestroyView();

    }

    @Override
    public void doSetGcAsVariables() {
        // Drops references to the presenter, page list, menu lists and adapters. onCreateView
        // recreates the presenter, and initAdapterConfigration rebuilds the menu lists and both
        // adapters on the next view creation.
        pagePresenter = null;
        viewList = null;
        menuGridsDingDan = null;
        menuGridsAppointment = null;
        dingdanAdapter = null;
        appointmentAdapter = null;
        super.doSetGcAsVariables();
    }

    @Override
    protected void setWidgetListener() {
        // Base listeners are set first, and then the member page's own click handlers are
        // installed by setMemberInformationListener.
        super.setWidgetListener();
        setMemberInformationListener();
    }

    private boolean isMemberVipLogined() {
        // The flag is read from preferences on every call, so each click checks the current login
        // state rather than a value cached when the view was built.
        return SharedPreferenceManager.getInstance().getIsLoginStatus();
    }


    /**
     * 初始化适配
     */
    private void initAdapterConfigration() {
        // The name label starts with the withLogin prompt. doSuccessIndexDataVip later replaces it
        // with the stored nickname, or clears it when the nickname is empty.
        memberNameText.setText(getString(R.string.withLogin));

        // The scroll view receives the header so that its open callback can expand it. openView is
        // given the header's current height and the screen height, for example 480 and 1920 px.
        observableScrollView.setHeaderView(titleBarView);
        observableScrollView.setOpenViewListener(new MyScrollView.OpenViewListener() {
            @Override
            public void openVeiw(View headerVeiw) {
                observableScrollView.openView(headerVeiw, headerVeiw.getHeight(), DensityUtil.getScreenHeight());
            }
        });

        // The initial load depends on login: logged-in users trigger a member data request, and
        // logged-out users get the presenter's no-login state.
        if (isMemberVipLogined()) {
            pagePresenter.memberVipInformation();
        } else {
            //未登录界面显示
            pagePresenter.memberVipInfoWithoutLogin();
        }

        // The cell lists come from DrawableAssistUtil and decide how many cells each grid shows.
        // The click switches below handle only the positions they list.
        if (menuGridsDingDan == null) {
            menuGridsDingDan = DrawableAssistUtil.getDrawablesAsMineFragment(getActivity());
        }

        if (menuGridsAppointment == null) {
            menuGridsAppointment = DrawableAssistUtil.getDrawablesAsMineFragmentAppointment(getActivity());
        }

        // A new adapter is built on every view creation, so the badge loops in
        // doSuccessIndexDataVip always work on the current grid's adapter.
        dingdanAdapter = new GalleryHomeAdapter(getActivity(), menuGridsDingDan, fromResounrce);
        myDingDanGrid.setAdapter(dingdanAdapter);
        myDingDanGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login gate shared by nearly every entry point: a toast, the member login
                // activity, and finish() on the host activity so it does not stay beneath the
                // login screen.
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Cell position p opens order page p+1; for example, position 0 opens
                // /user_order/1.html and position 3 opens /user_order/4.html. Any other position
                // does nothing.
                switch (position) { //1. 我的订单
                    case 0: //待付款
                        Intent intent0 = new Intent(getActivity(), WebActivity.class);
                        String url0 = WebUrlsManager.getInstance().getUrlWeb("/user_order/1.html");
                        intent0.putExtra("url", url0);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), WebActivity.class);
                        String url1 = WebUrlsManager.getInstance().getUrlWeb("/user_order/2.html");
                        intent1.putExtra("url", url1);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), WebActivity.class);
                        String url2 = WebUrlsManager.getInstance().getUrlWeb("/user_order/3.html");
                        intent2.putExtra("url", url2);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), WebActivity.class);
                        String url3 = WebUrlsManager.getInstance().getUrlWeb("/user_order/4.html");
                        intent3.putExtra("url", url3);
                        startActivity(intent3);
                        break;
                }
            }
        });

        appointmentAdapter = new GalleryHomeAdapter(getActivity(), menuGridsAppointment, fromResounrce);
        myAppointmentGrid.setAdapter(appointmentAdapter);
        myAppointmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Cell position p opens appointment page p+1, from /user_yuyue/1.html for position
                // 0 to /user_yuyue/7.html for position 6. The intent is built by
                // MyStrUtil.intentWebActivity instead of a manual url extra.
                switch (position) { //2. 我的预约
                    case 0: //餐饮
                        Intent intent0 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/1.html"));
                        startActivity(intent0);
                        break;
                    case 1: //酒店
                        Intent intent1 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/2.html"));
                        startActivity(intent1);
                        break;
                    case 2: //民宿
                        Intent intent2 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/3.html"));
                        startActivity(intent2);
                        break;
                    case 3: //约车
                        Intent intent3 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/4.html"));
                        startActivity(intent3);
                        break;
                    case 4: //定制路线
                        Intent intent4 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/5.html"));
                        startActivity(intent4);
                        break;
                    case 5: //导服
                        Intent intent5 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/6.html"));
                        startActivity(intent5);
                        break;
                    case 6: //玩乐
                        Intent intent6 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class
                                , WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/7.html"));
                        startActivity(intent6);
                        break;
                }
            }
        });

        // The downloaded audio row has no login check and opens AudioManagerActivity directly.
        downloadedAudio.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                MyStrUtil.intentActivity(getActivity(), AudioManagerActivity.class);
            }
        });
    }

    private void setMemberInformationListener() {
        // The head image either starts the login flow or, for a logged-in user, opens the same
        // /user_info.html page as the two account management entries.
        memberHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    //查看个人资料
                    String url = WebUrlsManager.getInstance().getUrlWeb("/user_info.html");
                    Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                    startActivity(intent);
                }

            }
        });

        //我的订单
        relative1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the overall order list. The order grid opens only pages 1 to 4.
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                //查看所有订单
                String url3 = WebUrlsManager.getInstance().getUrlWeb("/user_order/0.html");
                Intent intent3 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url3);
                startActivity(intent3);
            }
        });

        //我的预约
        relative2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }

                // Page 0 is the overall appointment list. The appointment grid opens only pages 1
                // to 7.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_yuyue/0.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);
            }
        });

        //优惠券
        relative3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // The coupon page path contains two numeric segments, both fixed at 1 here.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_coupon/1/1.html");

                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);
            }
        });

        //积分
        relativeJF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Points page, opened at index 0 like the other overall lists.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_point/0.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);
            }
        });

        //售后
        relativeSH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }

                // The after-sales service page has no numeric index.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_order_set_service.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);

            }
        });

        //地址管理
        myAddressManagerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // The address page needs login, like every other member entry except the route
                // list and downloaded audio.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_address.html");
                Intent intent1 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent1);
            }
        });

        //账户管理
        myAccountManagerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // The account text and the account image below have identical handlers; both open
                // /user_info.html after the login check.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_info.html");
                Intent intent1 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent1);
            }
        });

        //账户管理
        myAccountManagerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Same target as the account text handler above, so a change to one should be made
                // to both.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_info.html");
                Intent intent1 = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent1);
            }
        });

        //浏览更多
        lookUpMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route list opens regardless of login status, so no toast or login screen is
                // ever shown here.
                isMemberVipLogined();
                String url = WebUrlsManager.getInstance().getUrlWeb("/travel_route_list.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);
            }
        });

        //设置管理
        mySettingManagerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                //个人信息
                Intent intent = MyStrUtil.intentActivity(getActivity(), UserInfoActivity.class, 1, mySettingManagerText, R.id.frame_containerId);
                // Unlike the web entries, settings opens the native UserInfoActivity.
                // MyStrUtil.intentActivity builds the intent from the value 1, the settings text
                // view and the frame_containerId layout id.
                startActivity(intent);
            }
        });

        //收藏
        memberCollectImageRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Favorites page, reached only after the login gate.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user_favorite.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);

            }
        });

        //钱包
        memberWallImageRelative.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Wallet recharge page. Its listener is a WithoutDoubleClickListener, as are the
                // cart and downloaded audio rows.
                String url = WebUrlsManager.getInstance().getUrlWeb("/user/recharge.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);
            }
        });

        //购物车
        memberShoppingCarImageRelative.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                boolean isLoginVip = isMemberVipLogined();
                if (!isLoginVip) {
                    LakeTost.getLakeToast().ToastShow(getActivity(), "请先登录...");
                    Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                // Shopping cart page, the same cart whose item count appears in
                // bubbleShopCarTextView.
                String url = WebUrlsManager.getInstance().getUrlWeb("/shopping/buycart.html");
                Intent intent = MyStrUtil.intentWebActivity(getActivity(), WebActivity.class, url);
                startActivity(intent);
            }
        });

    }


    @Override
    public void doSuccessIndexDataVip(MemberVip.IndexDataBean indexDataBean) {
        // A null bean leaves every view as it was, including the labels and badges from an earlier
        // load.
        if (indexDataBean != null) {
            // The name comes from stored preferences, not from the bean. An empty name clears the
            // label, and a non-empty one is written only when it differs from the text already
            // shown. The value must not be null, because equals is called on it.
            String nikeName = SharedPreferenceManager.getInstance().getUserLoginNikeName();
            if (nikeName.equals("")) {
                memberNameText.setText("");
            } else {
                if (!nikeName.equals(memberNameText.getText().toString())) {
                    memberNameText.setText(nikeName);
                }
            }
            int count = 0;
            // For example, a cart count of 3 shows "3" and makes the badge visible, while 0 or a
            // negative value hides it.
            if (indexDataBean.getBuyCartCount() > 0) {
                count = indexDataBean.getBuyCartCount();
                bubbleShopCarTextView.setText(String.valueOf(count));
                bubbleShopCarTextView.setVisibility(View.VISIBLE);
            } else {
                bubbleShopCarTextView.setVisibility(View.GONE);
            }

            //头像
            if (!indexDataBean.getAvatar().equals("")) {
                // The avatar is loaded only for a non-empty path, so an empty path keeps whatever
                // image is already set. getAvatar must not return null.
                xUtilsImageUtils.displayImage(memberHeadImage, WebUrlsManager.getInstance().getLoadPictureUrl(indexDataBean.getAvatar()), true);
            }

            // Every badge is hidden first, so one whose count dropped to zero shows no old number.
            for (int i = 0; i < dingdanAdapter.getCount(); i++) {
                // Both adapters must already exist, which onCreateView ensures through
                // initAdapterConfigration before the presenter can answer.
                dingdanAdapter.setBubbleTextView(i, "0");
            }
            for (int i = 0; i < appointmentAdapter.getCount(); i++) {
                appointmentAdapter.setBubbleTextView(i, "0");
            }
            // Order badges use cells 0 to 3 in the same order as the grid clicks: unpaid, awaiting
            // shipment, awaiting receipt and awaiting comment. For example, a count of 2 unpaid
            // orders puts "2" on cell 0.
            int circleCount = indexDataBean.getNoPayCount();//待支付
            if (circleCount > 0) {
                dingdanAdapter.setBubbleTextView(0, String.valueOf(circleCount));
            }
            int circleWaitSend = indexDataBean.getNoSendCount(); //待发货
            if (circleWaitSend > 0) {
                dingdanAdapter.setBubbleTextView(1, String.valueOf(circleWaitSend));
            }
            int circleGainCount = indexDataBean.getNoGainCount(); //待收货
            if (circleGainCount > 0) {
                dingdanAdapter.setBubbleTextView(2, String.valueOf(circleGainCount));
            }
            int circleCommentCount = indexDataBean.getNoCommentCount(); //待评论
            if (circleCommentCount > 0) {
                dingdanAdapter.setBubbleTextView(3, String.valueOf(circleCommentCount));
            }

            // Appointment badges use cells 0 to 6 in the same order as the appointment clicks. A
            // count of zero or less leaves the "0" written by the reset above.
            int circleEateryCount = indexDataBean.getEateryCount(); //餐饮
            if (circleEateryCount > 0) {
                appointmentAdapter.setBubbleTextView(0, String.valueOf(circleEateryCount));
            }
            int circleHotelCount = indexDataBean.getHotelCount(); //酒店
            if (circleHotelCount > 0) {
                appointmentAdapter.setBubbleTextView(1, String.valueOf(circleHotelCount));
            }
            int circleCountrytCount = indexDataBean.getCountryCount(); //民宿
            if (circleCountrytCount > 0) {
                appointmentAdapter.setBubbleTextView(2, String.valueOf(circleCountrytCount));
            }
            int circleCarCount = indexDataBean.getCarCount(); //约车
            if (circleCarCount > 0) {
                appointmentAdapter.setBubbleTextView(3, String.valueOf(circleCarCount));
            }
            int circleLineCount = indexDataBean.getLineCount(); //定制路线
            if (circleLineCount > 0) {
                appointmentAdapter.setBubbleTextView(4, String.valueOf(circleLineCount));
            }
            int circleGuideCount = indexDataBean.getGuideCount(); //导服
            if (circleGuideCount > 0) {
                appointmentAdapter.setBubbleTextView(5, String.valueOf(circleGuideCount));
            }
            int circlePlayCount = indexDataBean.getPlayCount(); //玩乐
            if (circlePlayCount > 0) {
                appointmentAdapter.setBubbleTextView(6, String.valueOf(circlePlayCount));
            }

            // setBubbleTextView only records text, so both grids are notified to redraw with the
            // new badge values.
            dingdanAdapter.notifyDataSetChanged();
            appointmentAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void doSuccessListTravelVip(List<MemberVip.ListTravelBean> paramBeans) {
        // A null list hides the whole travel section. A non-null list, even an empty one, goes on
        // to rebuild the pager.
        if (paramBeans == null) {
            stollLinear.setVisibility(View.GONE);
        } else {
            int size = paramBeans.size();
            if (size < 0) {
                stollLinear.setVisibility(View.GONE);
            } else {

                // Inflation needs an attached activity, so a callback that arrives after detach
                // changes nothing.
                if (getActivity() != null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    //每页3个
                    int itemCount = paramBeans.size();
                    // The page count is ceil(items / 3). With 7 items, 7/3 is 2 with remainder 1,
                    // giving 3 pages. With 6 items there are 2 pages, and with 0 items there are 0
                    // pages and no dots.
                    int pageCount = itemCount / 3; //计算页数
                    int pageCountLast = itemCount % 3; //计算余数
                    if (pageCountLast != 0) {
                        pageCount++;
                    }
                    // pageCount is changed above and so cannot be captured by the anonymous
                    // listener; count is an unchanged copy it can read.
                    int count = pageCount;
                    CustomGridView memberGrid = null;
                    boolean newPage = true;
                    List<MemberVip.ListTravelBean> listTravels = null;
                    // The 10 dp gap between dots is converted to pixels with the device density.
                    int margin = SPUtils.dp2px(getContext(), 10.0F);
                    // Old dots and pages are removed so that a repeated callback replaces them
                    // instead of adding to them.
                    horizontalView_linearLayout.removeAllViews();
                    viewList.clear();
                    // Splits the list into pages of three. newPage is true when item i starts a
                    // new page, which inflates a fresh grid, a fresh item list and one indicator
                    // dot. After item i is added, newPage becomes true again only when i+1 is a
                    // multiple of 3, and that closes the page. With 7 items the pages hold items
                    // 0–2, 3–5 and 6.
                    for (int i = 0; i < itemCount; i++) {
                        if (newPage) {
                            // Each page is a freshly inflated grid with no parent, filled with its
                            // own item list.
                            memberGrid = (CustomGridView) inflater.inflate(R.layout.member_gridview, null);
                            listTravels = new ArrayList<MemberVip.ListTravelBean>();
                            ImageView image = new ImageView(getContext());
                            // Dots are 18 by 18 raw pixels, not dp. The first dot is drawn red
                            // because page 0 is shown first.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
                            params.setMargins(0, 0, margin, 0);
                            image.setLayoutParams(params);
                            image.setBackgroundResource(i == 0 ?
                                    R.drawable.circle_red : R.drawable.circle_red_translate);
                            horizontalView_linearLayout.addView(image);
                        }
                        //每3个放入
                        newPage = (i + 1) % 3 == 0 ? true : false;
                        //都添加进bean
                        if (listTravels != null) {
                            // listTravels is non-null from item 0 onward, because item 0 always
                            // starts a page.
                            listTravels.add(paramBeans.get(i));
                        }

                        // A full page is added when newPage becomes true. A shorter last page is
                        // added only at the last index. With 7 items, i=2 and i=5 close pages and
                        // i=6 takes this branch; with 6 items this branch never adds a page.
                        if (!newPage) {
                            //非3分支的
                            if (i == itemCount - 1) {
                                viewList.add(memberGrid); //不足3个的也要添加进
                                memberGrid.setAdapter(new LineMemberVipAdapter(listTravels));
                            }
                        } else {
                            viewList.add(memberGrid); //添加进view
                            memberGrid.setAdapter(new LineMemberVipAdapter(listTravels));
                        }

                    }
                    // The listener of an earlier call draws the old page count, so it goes first.
                    viewPager.clearOnPageChangeListeners();
                    // A single listener is attached and keeps the dot row in step with the current
                    // page.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // All count dots are redrawn, with red only at the selected page. For
                            // example, with count 3 and position 1 the dots are translucent, red,
                            // translucent.
                            horizontalView_linearLayout.removeAllViews();
                            int margin = SPUtils.dp2px(getContext(), 10.0F);
                            for (int i = 0; i < count; i++) {
                                ImageView iv = new ImageView(getContext());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
                                params.setMargins(0, 0, margin, 0);
                                iv.setLayoutParams(params);
                                iv.setBackgroundResource(i == position ? R.drawable.circle_red
                                        : R.drawable.circle_red_translate);
                                horizontalView_linearLayout.addView(iv);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // A new adapter is set each time, so the pager reads the viewList just rebuilt
                    // above.
                    viewPager.setAdapter(new LinePagerAdapter(viewList));
                }
            }
        }
    }


    /**
     * Grid adapter for one travel page of at most three items. It reuses convertView through a tag
     * holder and opens the item's web page on click.
     */
    private class LineMemberVipAdapter extends BaseAdapter {

        List<MemberVip.ListTravelBean> beans;

        public LineMemberVipAdapter(List<MemberVip.ListTravelBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getCount() {
            // The size is that of the page's own list, never more than three items.
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderAdapter holder;
            if (convertView == null) {
                holder = new ViewHolderAdapter();
                // Only a row with no view to reuse is inflated; later binds reuse it through the
                // holder stored in its tag.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.member_item, null);
                holder.img = convertView.findViewById(R.id.memberImg00);
                holder.titleText = convertView.findViewById(R.id.memberText00);
                holder.priceText = convertView.findViewById(R.id.memberSubText00);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderAdapter) convertView.getTag();
            }


            // Picasso loads the image from the URL built by WebUrlsManager, sized to the view, in
            // RGB_565, without reading or writing the memory cache, and shows the launcher icon
            // while loading and on error.
            Picasso.with(Application.getInstance())
                    .load(WebUrlsManager.getInstance().getLoadPictureUrl(beans.get(position).getImg_url()))
                    .fit().config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.img);

            holder.titleText.setText(beans.get(position).getTitle());
            // For example, an adult price of 199 is shown as "199元起".
            holder.priceText.setText(beans.get(position).getAdult_price() + "元起");

            // The click listener is set again on every bind so that a reused row opens the item at
            // its current position, captured as final.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page URL is built from the item id with the flag set to false, and
                    // MyStrUtil.intentWebActivity puts it into a WebActivity intent.
                    String linkUrl = WebUrlsManager.getInstance().
                            getMineLinesById(((MemberVip.ListTravelBean) getItem(position)).getId(), false);
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    MyStrUtil.intentWebActivity(linkUrl, intent);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the three row views so that a reused row is bound without calling findViewById again.
     */
    class ViewHolderAdapter {
        public TextView titleText;
        public TextView priceText;
        public ImageView img;
    }

    /**
     * Pager adapter over prebuilt page views. instantiateItem adds the view at the given position
     * and returns it as the page key, isViewFromObject matches by identity, and destroyItem
     * removes the view.
     */
    private class LinePagerAdapter extends PagerAdapter {
        List<View> views;

        public LinePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // The count is the size of the fragment's viewList, which doSuccessListTravelVip
            // refills before it sets a new adapter.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The added view is returned as the key that the pager later passes to
            // isViewFromObject and destroyItem.
            return views.get(position);
        }
    }

    @Override
    public void tipMsgFail(String message) {
        // Appending an empty string turns a null message into the text "null" rather than passing
        // null to the toast.
        Toast.makeText(getContext(), message + "", Toast.LENGTH_LONG).show();
    }
}
