/*
 * Shows the user settings screen: it fills the title bar and cache size, shows a new-version mark
 * from a stored flag, confirms and clears the cache, shares the portal, and logs the user out.
 * onCreateView binds the views first and then calls setExitLoginStatusBtn, which uses those bound
 * fields to attach the listeners. Logout sends a request, and its parsed reply clears the stored
 * login flag. On status 1 it also resets local values, calls doDeleteActivitys and clears WebView
 * cookies before opening the member screen. The mMaterialDialog field is shared between the dialog
 * builder and its button handlers.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.share.demo.SharedInterface;

import com.vellador.fuxianlake.OneKeySharedManager;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.UserMemberActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.CleanCacheUtil;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingFragment extends BasicFragment {
    @BindView(R.id.titleBarView)
    HeadTitleBarView titleBarView;
    @BindView(R.id.settingFirends)
    TextView settingFirends;
    @BindView(R.id.settingScore)
    TextView settingScore;
    @BindView(R.id.settingClearCache)
    TextView settingClearCache;
    @BindView(R.id.settingAboutUs)
    TextView settingAboutUs;
    @BindView(R.id.exitLoginStatusBtn)
    Button exitLoginStatusBtn;
    @BindView(R.id.settingCacheSize)
    TextView settingCacheSize;
    @BindView(R.id.cacheLayout)
    RelativeLayout cacheLayout;

    @BindView(R.id.tvNew)
    View tvNew;//新版本标记

    /**
     * Holds the confirm dialog that is currently open; the button handlers read this field when
     * clicked, so they act on the newest dialog.
     */
    private MaterialDialog mMaterialDialog = null;

    /**
     * 清除缓存
     */
    private void initSetMaterialDialog() {
        if (mMaterialDialog != null) mMaterialDialog = null;
        // Each call builds a new dialog and replaces the field, so every tap on the cache row gets
        // its own dialog.
        mMaterialDialog = new MaterialDialog(getActivity())
                .setTitle(R.string.warmTip)
                .setMessage("您确定要清除缓存数据吗？")
                .setPositiveButton(R.string.ok, new WithoutDoubleClickListener() {
                    @Override
                    public void withoutDoubleClick(View v) {
                        // Dismisses before clearing, then reads the size again so the label shows
                        // what is left after clearing.
                        mMaterialDialog.dismiss();
                        CleanCacheUtil.clearAllCache(Application.getInstance());
                        String sizeCache = null;
                        try {
                            sizeCache = CleanCacheUtil.getTotalCacheSize(Application.getInstance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        settingCacheSize.setText("" + sizeCache);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cancel, new WithoutDoubleClickListener() {
                    @Override
                    public void withoutDoubleClick(View v) {
                        if (mMaterialDialog != null) mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.fragment_user_setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before setExitLoginStatusBtn, which reads the bound views; called earlier,
        // those fields would still be null.
        ButterKnife.bind(this, rootView);
        setExitLoginStatusBtn();

        // Reads the key "version" from the private preferences file "version"; when the key is
        // absent, getBoolean returns the default false and the mark is hidden.
        boolean isNewVersion = getActivity().getSharedPreferences("version", Context.MODE_PRIVATE).getBoolean("version", false);
        if (isNewVersion) {
            tvNew.setVisibility(View.VISIBLE);
        } else {
            tvNew.setVisibility(View.GONE);
        }
        return rootView;
    }

    @OnClick(R.id.settingAboutUs)
    public void onAboutUsClicked() {
    }

    @Override
    public void onDestroyView() {
        LakeTost.getLakeToast().onGcSetToast();//单例对ToastUI进行回收
        super.onDestroyView();
    }

    /**
     * 初始化标题栏、缓存大小及退出登录按钮
     */
    private void setExitLoginStatusBtn() {
        titleBarView.setCenterTitle(getString(R.string.memberKey02));
        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        String sizeCache = null;
        try {
            sizeCache = CleanCacheUtil.getTotalCacheSize(Application.getInstance());
            // The label is set inside the try, so if the size lookup throws, it keeps the text
            // from the layout.
            settingCacheSize.setText(sizeCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The clear-cache text and the whole cache row open the same confirm dialog.
        settingClearCache.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                initSetMaterialDialog();
            }
        });
        cacheLayout.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                initSetMaterialDialog();
            }
        });
        exitLoginStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the click animation, then starts the logout request; the result arrives
                // later in the callbacks below.
                MyStrUtil.animClickEvent1(view);//动画
                OkHttpRequest.requestUserExits(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request shows the error only while the fragment still has an
                        // activity, and it leaves the stored login flag unchanged.
                        if (getActivity() != null) LakeTost.getLakeToast().ToastShow(getActivity(), e.getMessage());
                        Application.getInstance().logcatDebug("TangZD-ExitLoginStatus", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Application.getInstance().logcatDebug("TangZD-ExitLoginStatus", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply that is not JSON or lacks "status" or "msg" throws
                            // JSONException, which shows its message and leaves the login flag unchanged.
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("msg");
                            // After the user has left this screen there is no activity: the toast and
                            // the navigation are skipped, the local values are still cleared.
                            if (getActivity() != null) LakeTost.getLakeToast().ToastShow(getActivity(), message);
                            // Any reply that parses clears the stored login flag, whatever its
                            // status. For example, status 0 with a msg shows that msg and sets the
                            // flag to false, but the user stays on this screen.
                            SharedPreferenceManager.getInstance().setUserLoginStatus(false);//更新状态
                            if (status == 1) {
                                // 退出登录后初始化工具单例里存放的各个值-置为空值
                                MyStrUtil.setLocalDataToEmptyValue();
                                // 清除Application里面存储的Activity
                                Application.getInstance().doDeleteActivitys();
                                // 清除WebView的Cookie
                                exitLoginClearCookies();
                                // Local values and cookies are already cleared by this point; only
                                // the Intent, which needs an activity as its Context, is skipped.
                                if (getActivity() == null) return;
                                // 跳转
                                Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getActivity() != null) LakeTost.getLakeToast().ToastShow(getActivity(), e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 退出登录后清除WebView中的全部Cookie和会话Cookie
     */
    private void exitLoginClearCookies() {
        CookieSyncManager.createInstance(Application.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        // The callback forms removeAllCookies and removeSessionCookies exist from API 21; older
        // versions use the synchronous removeAllCookie and removeSessionCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    // The callback receives true when cookies were actually removed; the value is
                    // only logged.
                    Log.v("Tang", "onReceiveValue" + value);
                }
            });
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Log.v("Tang", "onReceiveValue" + value);
                }
            });
        } else {
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
        }
    }

    /**
     * 获取新token后跳转到会员页面
     */
    private void obtainTokenStatus() {
        OkHttpRequest.requestTokenStatus(new OkHttpRequest.TokenInterface() {
            @Override
            public void ObtainCallbackToken(JSONObject responseJSONObject) {
                try {
                    int status = responseJSONObject.getInt("status");
                    // Only status 1 stores the new token and opens the member screen; any other
                    // status does nothing.
                    if (status == 1) {
                        String token = responseJSONObject.getString("token");
                        SharedPreferenceManager.getInstance().setToken(token);
                        responseJSONObject.getString("time");
                        //跳转
                        Intent intent = new Intent(getActivity(), UserMemberActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.settingFirends)
    public void share() {
        String shareUrl = "http://www.lake-portal.example";
        String title = "湖畔旅游服务平台";
        String shareImg = "http://www.lake-portal.example/templates/mobile/images/i-logo2.png";
        String content = "湖畔旅游服务平台";
        // The same text serves as the title, share text and description, and the same address
        // serves as both the title link and the link; the manager gets the application context,
        // not the activity.
        new OneKeySharedManager(SharedInterface.SharedEnum.withEditNine
                , Application.getInstance())
                .setTitle(title)
                .setSharedText(content)
                .setVenueDescription(content)
                .setImageUrl(shareImg)
                .setTitleUrl(shareUrl)
                .setUrl(shareUrl)
                .show();
    }


    private void checkVersion() {
    }

}
