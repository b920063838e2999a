/*
 * Phone-number login screen: the fragment binds its layout, attaches itself to a
 * LoginUserPresenter, and validates the entered phone and password before asking the presenter to
 * log in. While a request is pending, the login button is disabled and shows a waiting label. The
 * presenter reports back through doLoginSuccess or doLoginFailure, and both restore the button. On
 * success the login status is stored and the home screen is opened, replacing this activity; a
 * switch toggles whether the password is shown as plain text.
 */
package com.vellador.fuxianlake.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.suke.widget.SwitchButton;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.ForgetPasswordActivity;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.presenter.LoginUserPresenter;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.NetWorkUtils;
import com.vellador.fuxianlake.viewmanager.LoginUserViewManager;

/**
 * 手机号登录
 */
public class PhoneLoginFragment extends BasicFragment implements LoginUserViewManager {


  @BindView(R.id.titleBarView)
  HeadTitleBarView titleBarView;
  @BindView(R.id.telLoginEdit)
  EditText telLoginEdit;
  @BindView(R.id.passwordLoginEdit)
  EditText passwordLoginEdit;
  @BindView(R.id.userLoginBtn)
  Button userLoginBtn;
  @BindView(R.id.forgetPasswordText)
  TextView forgetPasswordText;
  @BindView(R.id.switch_button)
  SwitchButton switchButton;
  /**
   * Set in onCreateView. The login click handler reads it, so it must be attached before a login
   * click can happen.
   */
  private LoginUserPresenter presenter;

  //============================================================//
  //手机号登录V层
  //============================================================//

  private void initSetSukeSwitchBtn(){
    // The switch-state calls below run before the listener is registered, so they do not change
    // the password field's masking. The field keeps whatever the layout set until the user flips
    // the switch.
    switchButton.setChecked(false);

    switchButton.isChecked();

    switchButton.toggle();     //switch state
    switchButton.toggle(false);//switch without animation

    switchButton.setShadowEffect(true);  //enable shadow effect

    switchButton.setEnabled(true); //enable button press / release effect

    switchButton.setEnableEffect(true); //enable the switch animation

    // Checked shows the password as plain text and unchecked masks it. The state is read from the
    // field rather than from the callback argument.
    switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if(switchButton.isChecked()){
          passwordLoginEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
          passwordLoginEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
      }
    });


  }


  @Override
  protected int getLayoutViewID() {
    return R.layout.fragment_tel_login;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The base class builds the root view. Binding must follow it because the field lookups search
    // that root.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    // The presenter receives the host activity and this fragment as its view, so its login results
    // arrive at doLoginSuccess and doLoginFailure below.
    presenter = new LoginUserPresenter(getActivity());
    presenter.attachView(this);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    LakeTost.getLakeToast().onGcSetToast();
    super.onDestroyView();
  }

  @Override
  protected void initOther() {
    initSetSukeSwitchBtn();
    super.initOther();
    setWidgetVars();
  }

  private void setWidgetVars() {
    titleBarView.setCenterTitle(getString(R.string.loginPhoneTitle));
    // Prefills the phone field with the last stored login mobile, so a returning user only needs
    // to enter the password.
    telLoginEdit.setText(SharedPreferenceManager.getInstance().getUserLoginMobile());

    //left Back
    titleBarView.setLeftBackEventListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });



    //login
    userLoginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MyStrUtil.animClickEvent1(v);
        // Both inputs are trimmed, so leading or trailing spaces never reach the presenter. A
        // phone entered as spaces only becomes empty and gets the empty-phone tip.
        String phoneNumber = telLoginEdit.getText().toString().trim();
        String userPassword = passwordLoginEdit.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown: empty phone, then phone
        // format via MyStrUtil.isMobileNumber, then empty password, then network availability.
        if (phoneNumber == null || phoneNumber.equals("")) {
          LakeTost.getLakeToast()
                  .ToastShow(currentActivity, getString(R.string.phoneNumberEmptyTip));
        } else if (!MyStrUtil.isMobileNumber(phoneNumber)) {
          LakeTost.getLakeToast()
                  .ToastShow(currentActivity, getString(R.string.phoneNumberErrorTip));
        } else if (userPassword == null || userPassword.equals("")) {
          LakeTost.getLakeToast()
                  .ToastShow(currentActivity, getString(R.string.passwordEmptyTip));
        } else {
          //检测网络是否可用
          if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
            LakeTost.getLakeToast()
                    .ToastShow(currentActivity, getString(R.string.network_disconnection));
          } else {
            // The button is disabled before the request so repeated taps cannot send a second
            // login while the first is pending; both callbacks re-enable it.
            loginSetUiValue();
            presenter.requestLoginUser(phoneNumber, userPassword);
          }
        }
      }
    });

    //forgetPassword
    forgetPasswordText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MyStrUtil.animClickEvent1(v);
        MyStrUtil.intentActivity(getActivity(), ForgetPasswordActivity.class);
      }
    });

  }


  //============================================================//
  //手机号V层of接口回调
  //============================================================//

  @Override
  public void doLoginSuccess() {
    // Restores the button first, then stores the login status before starting HomePageActivity
    // with the loginSuccess extra set. It finishes the host activity so back does not return to
    // login.
    loginSetUiValueCallback();
    Intent intent = new Intent(getActivity(), HomePageActivity.class);
    intent.putExtra("loginSuccess", true);
    SharedPreferenceManager.getInstance().setUserLoginStatus(true);
    startActivity(intent);
    getActivity().finish();
  }

  private void loginSetUiValueCallback() {
    userLoginBtn.setText(getString(R.string.login));
    userLoginBtn.setEnabled(true);
  }

  private void loginSetUiValue() {
    userLoginBtn.setText(getString(R.string.loginWaiting));
    userLoginBtn.setEnabled(false);
  }

  @Override
  public void doLoginFailure(String message) {
    // The presenter's message is shown as given, after the button is usable again, so the user can
    // retry at once.
    loginSetUiValueCallback();
    LakeTost.getLakeToast()
            .ToastShow(currentActivity, message);
  }
}
