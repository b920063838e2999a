/*
 * Screen for entering a phone number to bind, hosted by UserMemberActivity. After onCreateView
 * binds the views, the back label asks the activity to hide this fragment, and the button checks
 * the trimmed input before passing it to the activity's bindTelphoneTask. An empty or malformed
 * number only shows a short toast and stops there. Each cast to UserMemberActivity expects that
 * host.
 */
package com.vellador.fuxianlake.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.UserMemberActivity;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.MyStrUtil;

public class BindPhoneFragment extends BasicFragment {
    @BindView(R.id.backPage)
    TextView backPage;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.userText)
    TextView userText;
    @BindView(R.id.telLoginBindEdit)
    EditText telLoginBindEdit;
    @BindView(R.id.userBindLoginBtn)
    Button userBindLoginBtn;
    /**
     * Last toast shown; each failed check replaces it with a new one.
     */
    private Toast mToast;

    @Override
    protected int getLayoutViewID() {
        return R.layout.bind_phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        setWidgetVars();
        return rootView;
    }

    /**
     * Notifies the host through onGcSet before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        ((UserMemberActivity)getActivity()).onGcSet();
        super.onDestroyView();
    }

    @Override
    protected void initOther() {
        super.initOther();
    }

    private void setWidgetVars() {
        backPage.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                ((UserMemberActivity)getActivity()).doSetFragmentHide();
            }
        });
        userBindLoginBtn.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                MyStrUtil.animClickEvent1(v);
                // Trimming makes input of only spaces count as empty, so it gets the first toast.
                String phoneNumber = telLoginBindEdit.getText().toString().trim();
                if(phoneNumber == null || phoneNumber.equals("")) {
                    mToast = Toast.makeText(currentActivity,
                            "请填写电话号码...",Toast.LENGTH_SHORT);
                    mToast.show();
                    return;
                }
                // Non-empty input still has to pass MyStrUtil.isMobileNumber before it reaches the
                // activity.
                if(!MyStrUtil.isMobileNumber(phoneNumber)) {
                    mToast = Toast.makeText(currentActivity,
                            "请填写正确的电话号码...",Toast.LENGTH_SHORT);
                    mToast.show();
                    return;
                }
                ((UserMemberActivity)getActivity()).bindTelphoneTask(phoneNumber);
            }
        });
    }
}
