/*
 * Runs the login landing screen: an image carousel with a row of dot indicators, plus buttons for
 * WeChat login, phone login, phone registration and guest entry. WeChat login asks ShareSDK for
 * the user's profile, posts it to the server and, from the reply, either opens phone binding or
 * stores the profile in preferences and opens the home page. The unionid from that profile is kept
 * in a field and reused by bindTelphoneTask. The fragment helper is created in setWidgetListener,
 * and onDestroy and onGcSet rely on it. A second back press within two seconds exits the whole
 * app.
 */
package com.vellador.fuxianlake.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.vellador.fuxianlake.BindPhoneActivity;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.WXLoginBackJson;
import com.vellador.fuxianlake.fragment.MainFragmentManager;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.LoadDialog;
import com.vellador.fuxianlake.ui.RoundRectImageView;
import com.vellador.fuxianlake.utils.DrawableAssistUtil;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.NetWorkUtils;
import com.vellador.fuxianlake.utils.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

/**
 * 用户会员(登录界面)
 */
public class UserMemberActivity extends BasicActivity {
    /**
     * Tag passed to the debug logger in both network callbacks.
     */
    private static final String TAG = UserMemberActivity.class.getCanonicalName();

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * One ImageView per entry of image, built once in initSlidingImage; the pager adapter hands
     * out these same instances by position.
     */
    private List<ImageView> pageview;
    /**
     * Carousel images in page order; its length also sets how many indicator dots are drawn.
     */
    private int[] image = {R.mipmap.login_01, R.mipmap.login_02, R.mipmap.login_03};
    @BindView(R.id.weChartImageBtn)
    RoundRectImageView weChartImageBtn;
    @BindView(R.id.phoneLogin)
    TextView phoneLogin;
    @BindView(R.id.registerLogin)
    TextView registerLogin;
    @BindView(R.id.frame_containerId)
    FrameLayout frame_containerId;
    @BindView(R.id.contentContainer)
    RelativeLayout contentContainer;
    @BindView(R.id.enterLook)
    TextView enterLook;
    @BindView(R.id.pointLinear)
    LinearLayout pointLinear;

    public FragmentManager fragmentManager;
    public MainFragmentManager mFragmentManager;

    /**
     * Created with the no-argument Handler constructor on the thread that builds the activity, so
     * messages are handled on that thread's Looper, where the toasts can be shown.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_USERID_FOUND:
                    LakeTost.getLakeToast().ToastShow(UserMemberActivity.this, getString(R.string.userid_found));
                    break;
                case MSG_LOGIN:
                    // msg.obj fills the format argument of the logining string.
                    LakeTost.getLakeToast().ToastShow(UserMemberActivity.this, getString(R.string.logining, msg.obj));
                    System.out.println("---------------");
                    break;
                case MSG_AUTH_CANCEL:
                    LakeTost.getLakeToast().ToastShow(UserMemberActivity.this, getString(R.string.auth_cancel));
                    System.out.println("-------MSG_AUTH_CANCEL--------");
                    break;
                case MSG_AUTH_ERROR:
                    LakeTost.getLakeToast().ToastShow(UserMemberActivity.this, getString(R.string.auth_error));
                    System.out.println("-------MSG_AUTH_ERROR--------");
                    break;
                case MSG_AUTH_COMPLETE:
                    LakeTost.getLakeToast().ToastShow(UserMemberActivity.this, getString(R.string.auth_complete));
                    break;
            }
        }
    };

    /**
     * Message codes read by mUIHandler; each one selects a single toast.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;


    private MaterialDialog mMaterialDialog = null;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always more than 2000 ms later and only shows the hint.
     */
    private long mLastExitTime;
    /**
     * Created on first use by either dialog helper and then reused.
     */
    private LoadDialog mLoadDialog;

    /**
     * Calls clearAllBasicFragment on mFragmentManager, which must already have been created by
     * setWidgetListener.
     */
    public void onGcSet() {
        LakeTost.getLakeToast().onGcSetToast();
        mFragmentManager.clearAllBasicFragment();
    }


    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }


    /**
     * Shows the main content and hides the fragment container; changeSetWidgetView does the
     * reverse, so exactly one of the two is visible after either call.
     */
    private void initSetWidgetView() {
        frame_containerId.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    private void changeSetWidgetView() {
        frame_containerId.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Needs the bound views, so it runs after ButterKnife.bind in onCreate.
     */
    private void initSlidingImage() {
        pageview = new ArrayList<>();
        List<Drawable> images = DrawableAssistUtil.getBitmaps(image, this);
        for (int i = 0, length = images.size(); i < length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageDrawable(images.get(i));
            pageview.add(iv);
        }
        // The margin is converted from dp, but the 18 by 18 dot size below is given in raw pixels.
        int margin = SPUtils.dp2px(this, 16.0F);
        // Dots are added only when their count differs from the image count, so a repeat call does
        // not add a second row.
        if (pointLinear.getChildCount() != image.length) {
            for (int i = 0; i < image.length; i++) {
                ImageView point = new ImageView(this);
                LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(18, 18);
                pointParams.setMargins(0, 0, margin, 0);
                point.setLayoutParams(pointParams);
                // The first dot gets the selected background because the pager starts on page 0.
                point.setBackgroundResource(i == 0 ? R.drawable.circle_point_selector : R.drawable.circle_point);
                pointLinear.addView(point);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // All dots are rebuilt on every selection instead of changing two backgrounds. For
                // example, with three images and position 2, the third dot gets
                // circle_point_selector and the other two get circle_point.
                pointLinear.removeAllViews();
                int margin = SPUtils.dp2px(UserMemberActivity.this, 16.0F);
                for (int i = 0; i < image.length; i++) {
                    ImageView iv = new ImageView(UserMemberActivity.this);
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(18, 18);
                    pointParams.setMargins(0, 0, margin, 0);
                    iv.setLayoutParams(pointParams);
                    iv.setBackgroundResource(i == position ? R.drawable.circle_point_selector : R.drawable.circle_point);
                    pointLinear.addView(iv);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The adapter never creates views; it adds and removes the cached ImageViews from
        // pageview. instantiateItem returns the view itself as the page key, which is why
        // isViewFromObject compares by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Removes the view from the pager only; it stays in pageview so it can be added again
            // when the page comes back.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Gets content view id.
     *
     * @return the content view id
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Gets class instance.
     *
     * @return the class instance
     */
    @Override
    public Object getClassInstance() {
        return this;
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initSlidingImage, which uses the bound pager and dot
        // container. ShareSDK is initialised here, before authorize can ask it for a platform.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this); // view绑定
        //shareSdk微信登录
        ShareSDK.initSDK(this);
        checkService();
        initSlidingImage();
    }

    /**
     * Init.
     */
    @Override
    protected void initOther() {
        // Shows the main content before the click listeners are attached.
        initSetWidgetView();
        super.initOther();
        //微信登录
        initClickListener();
    }


    //################### 启用 Service #########################

    private void checkService() {
        // Starts PlayService only when PlayService.isRunning reports it as not running.
        if (PlayService.isRunning(this)) {
        } else {
            startService();
        }
    }

    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {
        /* 调用SDK的stopSDK */
        ShareSDK.stopSDK(this);
        // mFragmentManager must be non-null here, so setWidgetListener has to have run.
        mFragmentManager.clearAllBasicFragment();// Fragment释放
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }


    /**
     * Private no-argument helper that builds an explicit intent for PlayService and passes it to
     * Context.startService.
     */
    private void startService() {
        Intent intent = new Intent();
        intent.setClass(UserMemberActivity.this, PlayService.class);
        startService(intent);
    }


    /**
     * Creates the dialog on first use, then shows it.
     */
    private void doSetShowLoadDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(UserMemberActivity.this);
        }
        mLoadDialog.showMaterialDialog();
    }

    /**
     * Creates the dialog if needed and dismisses it only while it is showing, so calling it with
     * no dialog visible has no visible effect.
     */
    private void doSetDismissLoadDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(UserMemberActivity.this);
        }
        if (mLoadDialog.isShowing()) {
            mLoadDialog.dismissMaterialDialog();
        }
    }


    /**
     * 开启授权
     */
    private void authorize() {
        // 断网拦截，如果没有网络，提示用户
        // When offline, only a toast is shown. No platform call is made and no dialog opens.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            LakeTost.getLakeToast().ToastShow(this, getString(R.string.network_disconnection));
        } else {
            // When the platform already holds a valid credential, the account is removed so that
            // showUser below goes through a fresh authorization.
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

            if (wechat.isValid()) { // 判断是否存在授权凭条的用户
                String userId = wechat.getDb().getUserId();
                wechat.removeAccount();
                wechat.removeAccount(true);
            }

            // onComplete passes the platform name, its stored user id and the profile map on to
            // loginLake. onCancel closes the loading dialog. onError only prints the stack trace.
            wechat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int error, Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onComplete(Platform platform, int action,
                                       final HashMap<String, Object> userMap) {
                    platform.getDb().exportData();
                    loginLake(platform.getName(), platform.getDb().getUserId(), userMap);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    doSetDismissLoadDialog();
                }
            });

            /*false就是授权时不使用客户端而是使用网页形式*/
            wechat.SSOSetting(false);
            /* authorize与showUser单独调用一个即可 */
            // 一个参数是具体的userId,也可以直接传null表示获取自己的用户信息
            wechat.showUser(null);
            // The loading dialog opens after the request starts and is closed by onCancel or by a
            // server reply in loginLake.
            doSetShowLoadDialog();
        }
    }


    /**
     * 开启授权
     */
    private void authorize(final Platform plat) {

        // A valid platform with a non-empty stored user id posts the found and logging-in toasts
        // and returns without any request. Otherwise it registers callbacks with empty bodies and
        // calls showUser.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mUIHandler.sendEmptyMessage(MSG_USERID_FOUND);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> userMap) {
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        plat.SSOSetting(false);
        plat.showUser(null);
    }

   /*-------------------------------------------登录授权的操作----------------------------------------*/

    /**
     * 发送登录中的提示消息
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        // Only posts MSG_LOGIN to mUIHandler; none of the parameters are read, and msg.obj is left
        // null.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        mUIHandler.sendMessage(msg);
    }

    /**
     * WeChat union id taken from the profile in loginLake. It is null until a profile arrives, and
     * it is sent again by bindTelphoneTask and passed to BindPhoneActivity.
     */
    private String unionid;
    /**
     * 用户信息
     */
    private String nickname;//微信昵称
    private int sex;//微信性别
    private String headimgurl;//微信头像url地址

    /**
     * A null userMap sends nothing. Otherwise the profile fields are read out, packed into JSON by
     * JsonManager and posted to the server.
     */
    private void loginLake(final String platformName, final String userId, final HashMap<String, Object> userMap) {
        System.out.println(userMap);
        if (userMap != null) {
            unionid = (String) userMap.get("unionid");//	unionid用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
            nickname = (String) userMap.get("nickname");//用户昵称
            // The cast unboxes the value, so the sex entry must be an Integer.
            sex = (int) userMap.get("sex");//普通用户性别，1为男性，2为女性
            headimgurl = (String) userMap.get("headimgurl");//用户头像
            String country = (String) userMap.get("country");//国家
            String city = (String) userMap.get("city");//用户所在城市
            String province = (String) userMap.get("province");//用户所在省份
            String language = (String) userMap.get("language");//用户的语言，简体中文为zh_CN
            String openid = (String) userMap.get("openid");//普通用户的标识，对当前开发者帐号唯一
            ArrayList privilege = (ArrayList) userMap.get("privilege");

            String weChatLoginJson = JsonManager.getWeChatJsonParam(nickname,headimgurl, sex, unionid, country, city, province, language, openid, privilege);
            OkHttpRequest.requestWeChatLogin(weChatLoginJson, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Application.getInstance().logcatDebug(TAG, e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Application.getInstance().logcatDebug(TAG, response);
                    WXLoginBackJson jsonEntity = new Gson().fromJson(response, WXLoginBackJson.class);
                    // Status 1 is the only success case. is_add true opens BindPhoneActivity with
                    // the stored unionid. Otherwise the user's id, mobile, birthday, nickname and
                    // gender go into preferences before HomePageActivity opens with loginSuccess
                    // set. Any other status shows the server's msg as a toast.
                    if (jsonEntity.getStatus() == 1) {
                        if (jsonEntity.isIs_add()) {
                            doSetDismissLoadDialog();
                            Intent intent = new Intent(UserMemberActivity.this, BindPhoneActivity.class);
                            intent.putExtra("unionid", unionid);
                            startActivity(intent);
                        } else {
                            doSetDismissLoadDialog();
                            SharedPreferenceManager.getInstance().setUserLoginID(jsonEntity.getUserData().getId());
                            SharedPreferenceManager.getInstance().setUserLoginMobile(jsonEntity.getUserData().getMobile());
                            SharedPreferenceManager.getInstance().setUserLoginBirthDay(jsonEntity.getUserData().getBirthday());
                            SharedPreferenceManager.getInstance().setUserLoginNikeName(jsonEntity.getUserData().getNick_name());
                            SharedPreferenceManager.getInstance().setUserLoginGender(jsonEntity.getUserData().getGender());
                            Intent intent = new Intent(UserMemberActivity.this, HomePageActivity.class);
                            intent.putExtra("loginSuccess", true);
                            // The login flag is stored after the profile fields and before the
                            // home page starts.
                            SharedPreferenceManager.getInstance().setUserLoginStatus(true);
                            startActivity(intent);
                        }
                    } else {
                        doSetDismissLoadDialog();
                        LakeTost.getLakeToast().ToastShow(UserMemberActivity.this, jsonEntity.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Do set fragment hide.
     */
    public void doSetFragmentHide() {
        // Public way back from the fragment container to the main content.
        initSetWidgetView();
    }

    /**
     * 访问网络，去绑定手机号
     *
     * @param tel tel
     */

    public void bindTelphoneTask(String tel) {
        // Posts the phone number with the unionid stored by loginLake. On both error and response,
        // the reply is only logged and the main content is shown again.
        OkHttpRequest.requestWeChatLoginBindMobile(tel, unionid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug(TAG, e.getMessage());
                initSetWidgetView();
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                initSetWidgetView();
            }
        });
    }

    // ########################## 复写回调 ###########################


    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initClickListener() {
        weChartImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first runs the shared click animation on itself and then acts.
                MyStrUtil.animClickEvent1(v);
                authorize();
            }
        });
        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStrUtil.animClickEvent1(v);
                Intent intent = new Intent(UserMemberActivity.this, UserLoginActivity.class);
                // The resource extra makes UserLoginActivity add its phone-login fragment;
                // tel_register below makes it add the registration fragment.
                intent.putExtra("resource", "tel_login");
                startActivity(intent);
            }
        });
        registerLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStrUtil.animClickEvent1(v);
                Intent intent = new Intent(UserMemberActivity.this, UserLoginActivity.class);
                intent.putExtra("resource", "tel_register");
                startActivity(intent);
            }
        });

        enterLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStrUtil.animClickEvent1(v);
                // Opens the home page directly, without any login step or extra.
                Intent intent = new Intent(UserMemberActivity.this, HomePageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setWidgetListener() {
        // Creates the fragment helper bound to frame_containerId; onDestroy and onGcSet depend on
        // this having run.
        initSetFragmentConfig();
    }

    /**
     * Init set fragment config.
     */
    private void initSetFragmentConfig() {
        mFragmentManager = new MainFragmentManager();
        fragmentManager = getSupportFragmentManager();
        mFragmentManager.setFragmentManager(fragmentManager, R.id.frame_containerId);
    }

    /* ################## 行为监听 ##################### */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false on both paths, so only the code here handles it. Example:
        // mLastExitTime is 0 and a press at 10000 ms gives a gap over 2000, so the hint shows and
        // 10000 is stored. A press at 11500 gives a gap of 1500 and exits.
        boolean isSuper = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            if ((System.currentTimeMillis() - mLastExitTime) > 2000) {
                mLastExitTime = System.currentTimeMillis();
                LakeTost.getLakeToast().ToastShow(this, "再按一次退出应用");
            } else {
                // Exit order: mark the player as not playing, clear the toast, finish every
                // activity the Application tracks, then call exitAndroidApp.
                SharedPreferenceManager.getInstance().setMediaoPlayerIsPlaying(false);
                LakeTost.getLakeToast().onGcSetToast();
                Application.getInstance().exitAllActivity();
                SPUtils.exitAndroidApp(UserMemberActivity.this);
            }
        } else {
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }
}
