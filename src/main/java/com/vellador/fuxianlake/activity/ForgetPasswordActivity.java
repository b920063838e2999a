/*
 * Runs the first step of password recovery on the shared phone registration layout, with the
 * password field and textId hidden and the next button relabelled and disabled. Tapping the SMS
 * button checks the typed phone number and posts it to the server; a reply with status 1 sets
 * vCode, and only then does the next edit to the code field enable the next button. That button
 * sends phone and code through OkHttpRequest.requestFoundPasswordSMS, and on status 1 opens
 * ForgetPasswordNextActivity with the phone number and closes this screen. Replies arrive as JSON
 * with a status and msg, and msg is shown to the user.
 */
package com.vellador.fuxianlake.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BasicActivity {
    /**
     * Log tag passed to Application.logcatDebug for network errors and replies.
     */
    private static final String TAG = ForgetPasswordActivity.class.getCanonicalName();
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
    @BindView(R.id.textId)
    TextView textId;
    /**
     * -1 means no code has been sent yet; the SMS reply with status 1 changes it, and
     * afterTextChanged reads it to decide whether the next button may be enabled.
     */
    private int vCode = -1;

    /**
     * This screen reuses the registration layout, so the R.id names below come from that layout.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.phone_register;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initWidgetVariables, which uses the bound fields at once and
        // would throw a NullPointerException if they were still null.
        ButterKnife.bind(this);
        initWidgetVariables();
    }

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // LakeTost's own cleanup runs before the superclass tears the activity down.
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }

    /**
     * Turns the registration layout into the recovery form and wires the three inputs; all three
     * listeners share vCode.
     */
    private void initWidgetVariables() {
        passwordRegisterEdit.setVisibility(View.GONE);
        nextRegisterBtn.setText(getString(R.string.commitFind));
        // Disabled together with the grey background; only afterTextChanged restores the enabled
        // look, and nothing disables it again.
        nextRegisterBtn.setEnabled(false);
        nextRegisterBtn.setBackgroundResource(R.drawable.button_background_disclick);
        textId.setVisibility(View.GONE);
        titleBarView.setCenterTitle(getString(R.string.findPassword));
        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // WithoutDoubleClickListener fires withoutDoubleClick in place of onClick, so repeated
        // taps do not send several SMS requests.
        getSmsCodeBtn.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // trim() makes an input of only spaces count as empty and take the
                // phoneNumberEmptyTip branch.
                String telPhone = telRegisterEdit.getText().toString().trim();
                if (telPhone != null && !telPhone.equals("")) {
                    // Only numbers accepted by MyStrUtil.isMobileNumber are sent; others get the
                    // phoneNumberErrorTip toast and no request.
                    if (MyStrUtil.isMobileNumber(telPhone)) {
                        OkHttpUtils
                                .post()
                                .url("http://www.lake-service.example/tools/app_api_request.ashx?action=GetMessagePwdCode")
                                .addParams("mobile", telPhone)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Network failures are logged and shown to the user with
                                        // the exception message; vCode stays unchanged.
                                        Application.getInstance().logcatDebug(TAG, e.getMessage());
                                        LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, e.getMessage());
                                    }
                                    @Override
                                    public void onResponse(String response, int id) {
                                        // JsonManager.getJSONObject returning null skips the reply
                                        // without any message to the user.
                                        JSONObject jsonObject = JsonManager.getJSONObject(response);
                                        if (jsonObject != null) {
                                            try {
                                                int status = jsonObject.getInt("status");
                                                if (status == 1) {
                                                    // The code goes only to the phone; the server checks the typed one
                                                    vCode = 0;
                                                    LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, jsonObject.getString("msg"));
                                                } else if (status == 0) {
                                                    LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, jsonObject.getString("msg"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    } else {
                        LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, getString(R.string.phoneNumberErrorTip));
                    }
                } else {
                    LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, getString(R.string.phoneNumberEmptyTip));
                }
            }
        });

        // Only the after hook is used; the other two callbacks are required by TextWatcher and do
        // nothing.
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing a digit before any code is sent keeps the button disabled; after
                // a status 1 reply sets vCode to 0, the next keystroke enables it.
                if (vCode != -1) {
                    nextRegisterBtn.setEnabled(true);
                    nextRegisterBtn.setBackgroundResource(R.drawable.button_background);
                }
            }
        });

        // Not gated on vCode itself; it relies on the button having stayed disabled until a code
        // was sent.
        nextRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // final so the callback can use it; the phone is read again at tap time, so an
                // edit after the SMS request changes the number sent.
                final String telPhone = telRegisterEdit.getText().toString().trim();
                String smsCode = smsCodeEdit.getText().toString().trim();
                // An empty code never reaches the server and shows smsCodeEmptyTip instead.
                if (smsCode != null && !smsCode.equals("")) {
                    OkHttpRequest.requestFoundPasswordSMS(telPhone, smsCode, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures of this request are only logged; no toast tells the user.
                            Application.getInstance().logcatDebug(TAG, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Application.getInstance().logcatDebug(TAG, response);
                            JSONObject jsonObject = JsonManager.getJSONObject(response);
                            if (jsonObject != null) {
                                try {
                                    // Status 1 means the server accepted the phone and code; any
                                    // other status shows the server's msg and keeps this screen
                                    // open.
                                    if (jsonObject.getInt("status") == 1) {
                                        MyStrUtil.intentActivity(ForgetPasswordActivity.this, ForgetPasswordNextActivity.class, telPhone);
                                        // Closing this screen means the back key from the next
                                        // step does not return to the code form.
                                        finish();
                                    } else {
                                        LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    LakeTost.getLakeToast().ToastShow(ForgetPasswordActivity.this, getString(R.string.smsCodeEmptyTip));
                }
            }
        });
    }
}
