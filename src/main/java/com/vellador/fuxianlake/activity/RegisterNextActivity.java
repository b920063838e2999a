/*
 * Second step of phone registration: the user enters a nickname, which JsonManager turns into JSON
 * and OkHttpRequest sends to the server. A reply with status 1 opens UserLoginActivity marked as
 * coming from phone registration and closes this screen; other statuses show the server's message.
 * Network errors and unreadable replies are shown as toasts with the exception's message.
 */
package com.vellador.fuxianlake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.HeadTitleBarView;
import com.vellador.fuxianlake.ui.LakeTost;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNextActivity  extends BasicActivity {
	private static final String TAG = RegisterNextActivity.class.getSimpleName();
	@BindView(R.id.titleBarView)
	HeadTitleBarView titleBarView;
	@BindView(R.id.niChenRegisterEdit)
	EditText niChenRegisterEdit;
	@BindView(R.id.completeRegisterBtn)
	Button completeRegisterBtn;
	@Override
	protected boolean doSetIsStatusBar() {
		return true;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.phone_register_next;
	}

	@Override
	public Object getClassInstance() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setWidgetVars();
	}

	@Override
	protected void onDestroy() {
		// The toast helper's cleanup runs before super.onDestroy here, the reverse of the order in
		// MusicNoteActivity.
		LakeTost.getLakeToast().onGcSetToast();
		super.onDestroy();
	}
	
	private void setWidgetVars() {
		titleBarView.setCenterTitle(getString(R.string.phoneRegisterTitle));
		titleBarView.setLeftBackEventListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		completeRegisterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// trim makes a nickname of only spaces count as empty, which shows the
				// niChenEmptyTip toast instead of sending a request.
				String niChen = niChenRegisterEdit.getText().toString().trim();
				if (niChen!=null&&!niChen.equals("")) {
					// 发送网络请求
					
					String registerJson = JsonManager.getRegisterNext(niChen);
					OkHttpRequest.requestUserRegisterNext(registerJson,new StringCallback() {
						
						@Override
						public void onError(Call call, Exception e, int id) {
							Application.getInstance().logcatDebug(TAG, e.getMessage());
							LakeTost.getLakeToast().ToastShow(RegisterNextActivity.this, e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							Application.getInstance().logcatDebug(TAG, response);
							int status;
							try {
								JSONObject jsonObject = new JSONObject(response);
								// getInt and getString throw JSONException when a key is missing,
								// so a reply without "msg" falls into the catch even when its
								// status is 1.
								status = jsonObject.getInt("status");
								String message = jsonObject.getString("msg");
								if (status == 1) {
									LakeTost.getLakeToast().ToastShow(RegisterNextActivity.this, "注册成功，正在为您登录，请稍后...");
									Intent intent = new Intent(RegisterNextActivity.this, UserLoginActivity.class);
									// 标记从 手机号注册的界面登录
									intent.putExtra("resource","tel_login");
									// Finishing after startActivity takes this step off the back
									// stack, so going back from the login screen does not return
									// here.
									startActivity(intent);
									finish();
								}else {
									LakeTost.getLakeToast().ToastShow(RegisterNextActivity.this, message);
								}
							} catch (JSONException e) {
								// Invalid JSON or a missing key ends here; the user sees the
								// parser's message as a toast.
								e.printStackTrace();
								LakeTost.getLakeToast().ToastShow(RegisterNextActivity.this, e.getMessage());
							}
							

						}
					});
				}else {
					LakeTost.getLakeToast().ToastShow(RegisterNextActivity.this, getString(R.string.niChenEmptyTip));
				}
			}
		});
	}

}
