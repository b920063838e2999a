/*
 * Shows short custom toasts through one shared instance and drops any request that comes within
 * MIN_CLICK_DELAY_TIME of the last toast shown.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vellador.fuxianlake.R;

import java.util.Calendar;

public class LakeTost {

	private Toast toast;
	private TextView text;
	private View layout;
	private static LakeTost instance = null;
	private long lastClickTime = 0;// 防重复点击
	public static final int MIN_CLICK_DELAY_TIME = 1500;// 防重复点击延迟时间

	private LakeTost() {
		super();
	}

	/**
	 * Creates the instance on the first call; the method and the inner block both lock
	 * LakeTost.class.
	 */
	public synchronized static LakeTost getLakeToast() {
		synchronized (LakeTost.class) {
			if (instance == null) {
				instance = new LakeTost();
			}
		}
		return instance;
	}

	public void ToastShow(Context context, String tvString) {
		layout = LayoutInflater.from(context).inflate(R.layout.toast, null);
		text = layout.findViewById(R.id.login_toast_tv);
		// 短消息两侧补空格
		if (tvString == null || tvString.length() < 6) {
			text.setText("  " + tvString + "  ");
		} else {
			text.setText(tvString);
		}
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);

		long currentClickTime = Calendar.getInstance().getTimeInMillis();
		// Example: if a toast was last shown at 10000 ms, a call at 11000 is dropped because 1000
		// is not over 1500, and one at 11501 shows. Dropped calls leave lastClickTime unchanged,
		// so they do not extend the wait.
		if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			toast.show();
			lastClickTime = currentClickTime;
		} else if (lastClickTime == 0) {
			toast.show();
			lastClickTime = currentClickTime;
		}
	}

	/**
	 * Neither release method resets lastClickTime, so the throttle still applies afterwards. This
	 * one also asks the VM to collect.
	 */
	public void onGcSetToast() {
		if (toast != null) {
			toast = null;
			layout = null;
			text = null;
			System.gc();
		}
	}

	public void onSetToastRelease() {
		if (toast != null) {
			toast = null;
			layout = null;
			text = null;
		}
	}
}
