package com.vellador.fuxianlake.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.fragment.FragmentFactory;
import com.vellador.fuxianlake.fragment.MainFragmentManager;

/**
 * 用户登录
 */
public class UserLoginActivity extends BasicActivity {

	public MainFragmentManager mFragmentManager;
	public FragmentManager fragmentManager;

	private final String TAG = UserLoginActivity.class.getCanonicalName();

	/** 来自哪里 */
	private String fromWhere;

	@Override
	protected boolean doSetIsStatusBar() {
		return true;
	}

	@Override
	protected void initVariableMember() {
		super.initVariableMember();
		// The "resource" extra picks the first fragment. Null, empty or any other value adds none,
		// leaving the container empty.
		fromWhere = getIntent().getStringExtra("resource");
		mFragmentManager = new MainFragmentManager();
		fragmentManager = getSupportFragmentManager();
		mFragmentManager.setFragmentManager(fragmentManager, R.id.frame_containerId);

		if (fromWhere != null && !fromWhere.equals("")) {
			// "tel_login" and "tel_register" are the values UserMemberActivity puts in "resource".
			if (fromWhere.equals("tel_login")) {
				mFragmentManager.addFragment(FragmentFactory.LOGIN_PHONE);
			} else if (fromWhere.equals("tel_register")) {
				mFragmentManager.addFragment(FragmentFactory.REGISTER_PHONE);
			}
		}
	}

	/**
	 * Gets content view id.
	 * 
	 * @return the content view id
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.activity_main;
	}

	/**
	 * Gets class instance.
	 * 
	 * @return the class instance
	 */
	@Override
	public Object getClassInstance() {
		return this;
	}

	/**
	 * On create.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this); // view绑定
	}

	/**
	 * On destroy.
	 */
	@Override
	protected void onDestroy() {
		// Fragments are released before super.onDestroy(). mFragmentManager is only set in
		// initVariableMember.
		mFragmentManager.clearAllBasicFragment(); // Fragment释放
		super.onDestroy();
	}

	/* ########################## 初始化 ################################ */

	@Override
	protected void initOther() {
		super.initOther();
	}

	// //#################### 返回监听 start ########################

	/**
	 * On key down boolean.
	 * 
	 * @param keyCode
	 *            the key code
	 * @param event
	 *            the event
	 * @return the boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuper;
		// Back closes this whole screen whatever fragment is showing, and super is not called for
		// this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			finish();
			isSuper = false;
		} else {
			isSuper = super.onKeyDown(keyCode, event);
		}
		return isSuper;
	}
}
