/*
 * Shows the logged-in user's profile. After binding, onCreateView fills the phone, gender,
 * birthday and nickname labels from SharedPreferenceManager. initOther wires the back label to
 * finish the host activity and the forgot-password label to open UserInfoModifyActivity. The
 * displayed values are read once per view creation, so changes saved elsewhere appear only when
 * the view is created again.
 */
package com.vellador.fuxianlake.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.UserInfoModifyActivity;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.roundedimageview.RoundedImageView;
import com.vellador.fuxianlake.utils.MyStrUtil;

/**
 * 我的资料
 */
public class UserInfoFragment extends BasicFragment {

    @Override
    protected void setWidgetListener() {
        super.setWidgetListener();
    }

    @Override
    protected int getLayoutViewID() {
        return R.layout.fragment_user_info;
    }

    /**
     * Closes the whole host activity rather than popping this fragment.
     */
    public void onClickBackText() {
        getActivity().finish();
    }


    @BindView(R.id.backPage)
    TextView backPage;
    @BindView(R.id.userText)
    TextView userText;
    @BindView(R.id.memberHeadImage)
    RoundedImageView memberHeadImage;
    @BindView(R.id.selfTelPhone)
    TextView selfTelPhone;
    @BindView(R.id.selfNiChen)
    TextView selfNiChen;
    @BindView(R.id.selfXinBie)
    TextView selfXinBie;
    @BindView(R.id.selfBirthDay)
    TextView selfBirthDay;
    @BindView(R.id.forgetPasswordTextEvent)
    TextView forgetPasswordTextEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Runs after ButterKnife.bind because it writes into the bound TextViews.
        initWidgetData();
        return rootView;
    }

    @Override
    protected void initOther() {
        super.initOther();

        // Touches backPage, so the views must already be bound when this runs.
        backPage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBackText();
            }
        });
        setWidgetVariablesListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each stored value is compared with the empty string. Phone, gender and birthday fall back to
     * their hint strings, while an empty nickname leaves the label blank.
     */
    private void initWidgetData() {
        String phoneNumber = SharedPreferenceManager.getInstance().getUserLoginMobile();
        // equals is called on the returned value, so the getter must not return null here.
        if (phoneNumber.equals("")) {
            selfTelPhone.setText(getString(R.string.user_info_phoneTip));
        } else {
            selfTelPhone.setText(phoneNumber);
        }

        String gender = SharedPreferenceManager.getInstance().getUserLoginGender();
        if (gender.equals("")) {
            selfXinBie.setText(getString(R.string.user_info_xinBieTip));
        }else {
            selfXinBie.setText(gender);
        }
        String birthDay = SharedPreferenceManager.getInstance().getUserLoginBirthDay();
        if (birthDay.equals("")) {
            selfBirthDay.setText(getString(R.string.user_info_birthTip));
        }else {
            selfBirthDay.setText(birthDay);
        }
        String  nikeName = SharedPreferenceManager.getInstance().getUserLoginNikeName();
        if (nikeName.equals("")) {
            selfNiChen.setText("");
        }else {
            selfNiChen.setText(nikeName);
        }
    }

    private  void setWidgetVariablesListener() {

        forgetPasswordTextEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite the label's name, this opens UserInfoModifyActivity through
                // MyStrUtil.intentActivity.
                MyStrUtil.intentActivity(getActivity(), UserInfoModifyActivity.class);
            }
        });

    }
}
