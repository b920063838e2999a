/*
 * Runs phone-number registration. The get-code button checks the number, starts a two-minute
 * countdown and asks RegisterUserPresenter for an SMS code. The next button checks the number,
 * password, code and network, then sends a RegisterUserBean through the same presenter. The
 * presenter is attached in onCreateView, detached in onDestroyView, and answers through the
 * RegisterUserViewManager callbacks below. The countdown state in minu and sec is shared: the
 * countDown runnable decrements it and the handler rolls minutes and redraws the label.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.RegisterNextActivity;
import com.vellador.fuxianlake.entitybo.RegisterUserBean;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.presenter.RegisterUserPresenter;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.NetWorkUtils;
import com.vellador.fuxianlake.viewmanager.RegisterUserViewManager;

/**
 * PhoneRegisterFragment: 手机注册界面
 */
public class PhoneRegisterFragment extends BasicFragment implements RegisterUserViewManager {

    @Override
    protected int getLayoutViewID() {
        return R.layout.phone_register;
    }

    @Override
    protected void initOther() {
        super.initOther();
        // setWidgetVars dereferences bound views such as titleBarView, so the views must already
        // be bound when this runs.
        setWidgetVars();
    }

    @BindView(R.id.titleBarView)
    HeadTitleBarView titleBarView;
    @BindView(R.id.telRegisterEdit)
    EditText telRegisterEdit;
    @BindView(R.id.smsCodeEdit)
    EditText smsCodeEdit;
    @BindView(R.id.getSmsCodeBtn)
    Button getSmsCodeBtn;
    @BindView(R.id.passwordRegisterEdit)
    EditText passwordRegisterEdit;
    @BindView(R.id.nextRegisterBtn)
    Button nextRegisterBtn;
    /**
     * A Button used as the mm:ss label. It is visible only while a countdown runs, in place of
     * getSmsCodeBtn.
     */
    @BindView(R.id.tv_count_down)
    Button tvCountDown;
    // 注册接口
    private RegisterUserPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        presenter = new RegisterUserPresenter(getActivity());
        // Once attached, the presenter's results arrive in getSmsCode, doRegister and
        // doValueCallbackError; onDestroyView detaches it again.
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // 停止倒计时并解除注册接口，迟到的回调不再触及已销毁的界面
        handler.removeCallbacks(countDown);
        presenter.detachView();
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroyView();
    }

    /**
     * Minutes and seconds left. startCountDown resets them to 2:00 on every start.
     */
    private int minu = 2;
    private int sec = 0;

    /**
     * On message 1, a sec that has gone below zero borrows a minute. From 2:00 the first tick
     * gives sec -1, so the label shows 01:59. At 00:00 the next tick finds minu 0 and stops
     * instead, so a full run lasts about 121 seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (sec < 0) {
                    // stopCountDown can cancel the chain from here because run() has already
                    // posted its next delayed call before this message is handled.
                    if (minu == 0) {
                        //停止倒计时
                        stopCountDown();
                        return;
                    }
                    minu = minu - 1;
                    sec = 59;
                }
                tvCountDown.setText(String.format("%02d", minu) + ":" + String.format("%02d", sec));
            }
        }
    };
    /**
     * Each run lowers sec, asks the handler to redraw, then reposts itself one second later. The
     * chain repeats until handler.removeCallbacks(countDown) is called.
     */
    private Runnable countDown = new Runnable() {

        @Override
        public void run() {
            sec--;
            handler.sendEmptyMessage(1);
            handler.postDelayed(countDown, 1000);
        }
    };

    private  void setWidgetVars() {
        titleBarView.setCenterTitle(getString(R.string.phoneRegisterTitle));

        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        getSmsCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String telPhone = telRegisterEdit.getText().toString().trim();
                // An empty field gets its own tip; a non-empty field that fails isMobileNumber
                // gets the format tip.
                if (telPhone == null || telPhone.equals("")) {
                    LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.phoneNumberEmptyTip));
                } else {
                    // 验证电话号码
                    if (MyStrUtil.isMobileNumber(telPhone)) {

                        // The countdown starts before the request is sent. If the presenter
                        // answers "invalid", getSmsCode stops the countdown and brings the button
                        // back.
                        startCountDown();
                        presenter.getSMSCodeFromRemote(telPhone);

                    } else {
                        LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.phoneNumberErrorTip));
                    }
                }
            }
        });

        nextRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String telPhone = telRegisterEdit.getText().toString().trim();
                if (telPhone == null || telPhone.equals("")) {
                    LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.phoneNumberEmptyTip));
                } else {
                    // Checks run in a fixed order: number, then password, then SMS code, then
                    // network. Only the first failure is shown.
                    if (MyStrUtil.isMobileNumber(telPhone)) {
                        String password = passwordRegisterEdit.getText().toString().trim();
                        if (password != null && !password.equals("")) {
                            String smsCode = smsCodeEdit.getText().toString().trim();
                            if (smsCode != null && !smsCode.equals("")) {

                                if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
                                    LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.network_disconnection));
                                } else {
                                    RegisterUserBean registerUserBean = new RegisterUserBean();
                                    registerUserBean.setMobile(telPhone);
                                    registerUserBean.setPassword(password);
                                    registerUserBean.setSms_code(smsCode);
                                    registerUserBean.setToken(SharedPreferenceManager.getInstance().getToken());

                                    // Disables the button so a second tap cannot send a duplicate
                                    // request. registerSetUiValueCallback re-enables it when
                                    // either result callback arrives.
                                    registerSetUiValue(); // 注册中 UI设置值
                                    presenter.registerUser(registerUserBean);
                                }

                            } else {
                                LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.smsCodeEmptyTip));
                            }
                        } else {
                            LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.passwordEmptyTip));
                        }
                    } else {
                        LakeTost.getLakeToast().ToastShow(currentActivity, getString(R.string.phoneNumberErrorTip));
                    }
                }
            }
        });

    }

    /**
     * Restores the label and enabled state that registerSetUiValue changed. Both doRegister and
     * doValueCallbackError call it.
     */
    private void registerSetUiValueCallback() {
        nextRegisterBtn.setText(getString(R.string.register));
        nextRegisterBtn.setEnabled(true); //  启动按钮
    }

    private void registerSetUiValue() {
        nextRegisterBtn.setText(getString(R.string.registerWaiting));
        nextRegisterBtn.setEnabled(false); // 不启动按钮
    }

    // 请求验证码后的回调
    @Override
    public void getSmsCode(String code, String msg) {

        // Only the code "invalid" ends the countdown early. Any other code leaves it running, and
        // msg is shown either way.
        if (code.equals("invalid")) {
            stopCountDown();
        }
        LakeTost.getLakeToast().ToastShow(getActivity(), msg);
    }

    @Override
    public void next() {
        // 进入完善注册信息页面
        Intent intent = new Intent(getActivity(), RegisterNextActivity.class);
        startActivity(intent);
    }

    @Override
    public void doRegister(int status, String message) {
        // 注册UI设置值
        registerSetUiValueCallback();
        LakeTost.getLakeToast().ToastShow(currentActivity, message);
        // Only status 1 moves on to the next page; any other status leaves the user here after the
        // message.
        if (status == 1) {
            next();
        }
    }

    @Override
    public void doValueCallbackError(String message) {
        // 注册UI设置值
        registerSetUiValueCallback();
        LakeTost.getLakeToast().ToastShow(currentActivity, message);
    }

    private void startCountDown() {
        minu = 2;
        sec = 0;
        //初始化显示
        tvCountDown.setText("02:00");
        tvCountDown.setVisibility(View.VISIBLE);
        getSmsCodeBtn.setVisibility(View.GONE);
        // 移除之前的任务
        handler.removeCallbacks(countDown);
        handler.postDelayed(countDown, 1000);
    }

    private void stopCountDown() {
        // 停止倒计时
        handler.removeCallbacks(countDown);
        // 再显示获取验证码按钮
        tvCountDown.setVisibility(View.GONE);
        getSmsCodeBtn.setVisibility(View.VISIBLE);
    }
}
