/*
 * Collects a new password twice for the mobile number passed in the intent extra "key_string",
 * checks the entries on the device and submits them through OkHttpRequest.requestFoundPassword. It
 * uses the modify-password layout, hides the old-password field and the two forgot-password text
 * views, and titles the screen with the find-password string. onCreate binds the views before
 * initMobileNumber touches them, and initOther attaches the commit handler that runs the checks
 * and the request. Every server reply's msg is shown as a toast, and only status 1 saves the
 * number as the login mobile and closes the screen.
 */
package com.vellador.fuxianlake.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入新密码的界面
 */
public class ForgetPasswordNextActivity extends BasicActivity {
    /**
     * Log tag used for both network error messages and raw server responses.
     */
    private static final String TAG = ForgetPasswordNextActivity.class.getCanonicalName();

    /**
     * Phone number from the previous step; it is sent with the request and saved on success, and
     * it stays null if the extra was absent.
     */
    private String mobileNumber;

    @BindView(R.id.titleBarView)
    HeadTitleBarView titleBarView;
    @BindView(R.id.forgetText)
    TextView forgetText;
    @BindView(R.id.olderPasswordEdit)
    EditText olderPasswordEdit;
    @BindView(R.id.newPasswordEdit)
    EditText newPasswordEdit;
    @BindView(R.id.confirmNewPasswordEdit)
    EditText confirmNewPasswordEdit;
    @BindView(R.id.forgetPasswordCommitBtn)
    Button forgetPasswordCommitBtn;
    @BindView(R.id.forgetPasswordText)
    TextView forgetPasswordText;

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        // Fields from this layout that don't apply to a reset are hidden in initMobileNumber.
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initMobileNumber, which dereferences the bound views.
        ButterKnife.bind(this);
        initMobileNumber();
    }

    private void initMobileNumber() {
        mobileNumber = getIntent().getStringExtra("key_string");
        // GONE rather than INVISIBLE, so the hidden views also give up their layout space.
        forgetPasswordText.setVisibility(View.GONE);
        olderPasswordEdit.setVisibility(View.GONE);
        forgetText.setVisibility(View.GONE);
        // The back arrow only closes this screen; nothing is sent.
        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarView.setCenterTitle(getString(R.string.findPassword));
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Checks run in order: new password non-empty, confirmation non-empty, then equality; only
        // the first failing check shows its tip, and the request goes out only when all three
        // pass.
        forgetPasswordCommitBtn.setOnClickListener(new View.OnClickListener() {//点击确定
            @Override
            public void onClick(View v) {
                // Trimming drops leading and trailing spaces, so "  abc1 " and "abc1" compare
                // equal and an all-space entry counts as empty.
                String newPassword = newPasswordEdit.getText().toString().trim();//获得新密码
                if (newPassword == null || newPassword.equals("")) {
                    LakeTost.getLakeToast().ToastShow(ForgetPasswordNextActivity.this, getString(R.string.newPasswordTip));
                } else {
                    String confirmNewPassword = confirmNewPasswordEdit.getText().toString().trim();//确认新密码
                    if (confirmNewPassword == null || confirmNewPassword.equals("")) {
                        LakeTost.getLakeToast().ToastShow(ForgetPasswordNextActivity.this, getString(R.string.newPasswordConfirmTip));
                    } else {
                        // Example: "abc1" against "abc2" shows the mismatch tip and sends nothing.
                        if (!newPassword.equals(confirmNewPassword)) {
                            LakeTost.getLakeToast().ToastShow(ForgetPasswordNextActivity.this, getString(R.string.PasswordConfirmTip));
                        } else {//请求网络来实现忘记密码
                            OkHttpRequest.requestFoundPassword(mobileNumber, newPassword, confirmNewPassword, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On a network failure the message is only logged; no toast is
                                    // shown and the form stays open.
                                    Application.getInstance().logcatDebug(TAG, e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Application.getInstance().logcatDebug(TAG, response);
                                    JSONObject jsonObject = JsonManager.getJSONObject(response);
                                    try {
                                        // getInt and getString throw JSONException if "status" or
                                        // "msg" is missing; that is caught below, so no toast
                                        // appears and the screen stays open.
                                        int status = jsonObject.getInt("status");
                                        String message = jsonObject.getString("msg");
                                        // The server's msg is shown for every status, so failure
                                        // reasons reach the user as well.
                                        LakeTost.getLakeToast().ToastShow(ForgetPasswordNextActivity.this, message);
                                        // Any status other than 1 leaves the form open for another
                                        // attempt.
                                        if (status == 1) {
                                            SharedPreferenceManager.getInstance().setUserLoginMobile(mobileNumber);
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // LakeTost is a shared singleton that this activity passes itself to as context, so it is
        // reset here before the base teardown.
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }
}
