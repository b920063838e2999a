/*
 * Password-change screen. onCreate binds the layout's views with ButterKnife and sets up the title
 * bar, whose back arrow finishes the activity. initOther wires the commit button to check, in
 * order, that the old, new and confirmation fields are non-empty; it shows a toast for the first
 * empty one and stops there. The forgot-password text opens ForgetPasswordActivity and closes this
 * screen.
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
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.MyStrUtil;

public class UserInfoModifyActivity extends BasicActivity {

    /**
     * Each field is bound by id in onCreate and stays null until ButterKnife.bind runs.
     */
    @BindView(R.id.titleBarView)
    HeadTitleBarView titleBarView;
    @BindView(R.id.forgetText)
    TextView forgetText;
    @BindView(R.id.olderPasswordEdit)
    EditText olderPasswordEdit;
    @BindView(R.id.newText)
    TextView newText;
    @BindView(R.id.newPasswordEdit)
    EditText newPasswordEdit;
    @BindView(R.id.confirmText)
    TextView confirmText;
    @BindView(R.id.confirmNewPasswordEdit)
    EditText confirmNewPasswordEdit;
    @BindView(R.id.forgetPasswordText)
    TextView forgetPasswordText;
    @BindView(R.id.forgetPasswordCommitBtn)
    Button forgetPasswordCommitBtn;

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWidgetVariables uses titleBarView, so binding must come first.
        ButterKnife.bind(this);
        initWidgetVariables();
    }

    @Override
    protected void onDestroy() {
        LakeTost.getLakeToast().onGcSetToast();
        super.onDestroy();
    }

    private void initWidgetVariables() {
        titleBarView.setLeftBackEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoModifyActivity.this.finish();
            }
        });
        titleBarView.setCenterTitle(getString(R.string.user_info_modifiedPassword));
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Checks run in the order old, new, confirm, and only the first empty field is reported.
        forgetPasswordCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so a field holding only spaces becomes "" and shows the
                // old-password tip.
                String olderPassword = olderPasswordEdit.getText().toString().trim();
                if (olderPassword == null || olderPassword.equals("")) {
                    LakeTost.getLakeToast().ToastShow(UserInfoModifyActivity.this, getString(R.string.olderPasswordEmptyTip));
                    return;
                }

                String newPassword = newPasswordEdit.getText().toString().trim();
                if (newPassword == null || newPassword.equals("")) {
                    LakeTost.getLakeToast().ToastShow(UserInfoModifyActivity.this, getString(R.string.newPasswordTip));
                    return;
                }

                String confirmNewPassword = confirmNewPasswordEdit.getText().toString().trim();
                if (confirmNewPassword == null || confirmNewPassword.equals("")) {
                    LakeTost.getLakeToast().ToastShow(UserInfoModifyActivity.this, getString(R.string.newPasswordConfirmTip));
                    return;
                }

            }
        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start removes this screen, so going back from
                // ForgetPasswordActivity does not return here.
                MyStrUtil.intentActivity(UserInfoModifyActivity.this, ForgetPasswordActivity.class);
                finish();
            }
        });
    }
}
