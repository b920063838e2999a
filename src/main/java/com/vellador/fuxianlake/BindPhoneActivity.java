/*
 * Collects a phone number and sends it, with a unionid taken from the launching intent, in a
 * bind-mobile request; on success it opens the home page and closes itself. onCreate binds the
 * views with Butter Knife before initSetVariables attaches click listeners, because the listeners
 * are set on those bound fields. The bind button checks the input for emptiness and mobile-number
 * format before bindTelphoneTask sends the request. The reply is read as JSON: "status" decides
 * the outcome and "msg" supplies the error text. onDestroy runs the toast helper's cleanup before
 * the base class teardown.
 */
package com.vellador.fuxianlake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BasicActivity {
    /**
     * Log tag for both request errors and raw responses.
     */
    private static final String TAG = BindPhoneActivity.class.getCanonicalName();
    @BindView(R.id.userText)
    TextView userText;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.backPage)
    TextView backPage;
    @BindView(R.id.telLoginBindEdit)
    EditText telLoginBindEdit;
    @BindView(R.id.userBindLoginBtn)
    Button userBindLoginBtn;
    /**
     * Read once from the "unionid" extra in onCreate and sent unchanged with the bind request;
     * null if the extra was not supplied.
     */
    private String unionid;

    @Override
    protected int getContentViewId() {
        return R.layout.bind_phone;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initSetVariables, since setWidgetVars dereferences backPage and
        // userBindLoginBtn; without it those fields are null and the listener setup throws.
        ButterKnife.bind(this);

        unionid = getIntent().getStringExtra("unionid");

        initSetVariables();
    }

    @Override
    public void onDestroy() {
        // The toast helper is cleaned up before the base activity's own onDestroy runs.
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }

    private void setWidgetVars() {
        backPage.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                // The back text only closes this screen; no request is sent.
                finish();
            }
        });

        userBindLoginBtn.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                MyStrUtil.animClickEvent1(v);
                // trim makes a whitespace-only entry count as empty, so "   " gets the fill-in
                // prompt rather than the format check.
                String phoneNumber = telLoginBindEdit.getText().toString().trim();
                if (phoneNumber == null || phoneNumber.equals("")) {
                    LakeTost.getLakeToast().ToastShow(BindPhoneActivity.this, "请填写电话号码...");
                } else {
                    // Only a number that MyStrUtil.isMobileNumber accepts reaches the request; any
                    // other input just shows a toast.
                    if (!MyStrUtil.isMobileNumber(phoneNumber)) {
                        LakeTost.getLakeToast().ToastShow(BindPhoneActivity.this, "请填写正确的电话号码...");
                    } else {
                        bindTelphoneTask(phoneNumber);
                    }
                }
            }
        });
    }

    private void initSetVariables() {
        setWidgetVars();
    }

    public void bindTelphoneTask(String phoneNumber) {
        // Sends the number and the stored unionid; the result arrives in one of the two callbacks
        // below.
        OkHttpRequest.requestWeChatLoginBindMobile(phoneNumber, unionid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure is logged and its exception message shown to the user as-is.
                Application.getInstance().logcatDebug(TAG, e.getMessage());
                LakeTost.getLakeToast().ToastShow(BindPhoneActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means status equals 1: {"status":1} opens the home page, while
                    // {"status":0,"msg":"x"} shows x. A missing or non-numeric status makes getInt
                    // throw, which lands in the catch.
                    if (jsonObject.getInt("status") == 1) {
                        Intent intent = new Intent(BindPhoneActivity.this, HomePageActivity.class);
                        // Flag passed for HomePageActivity to read.
                        intent.putExtra("loginSuccess", true);
                        startActivity(intent);
                        // Closed after starting the home page, so going back from it does not
                        // return here.
                        finish();
                    } else {
                        LakeTost.getLakeToast().ToastShow(BindPhoneActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks a needed key, ends in a toast
                    // showing the parser's message.
                    e.printStackTrace();
                    LakeTost.getLakeToast().ToastShow(BindPhoneActivity.this, e.getMessage());
                }
            }
        });
    }
}
