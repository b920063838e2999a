/*
 * Inflates the title_bar layout into this FrameLayout, looks up a back control, a title text and
 * an image view once at construction, and exposes setters that act on them.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.R;

public class HeadTitleBarView extends FrameLayout {
	private LayoutInflater layoutInflater;
	private View mView;
	private Context context;
	ImageView ivMusicAll;
	/**
	 * Returns the view itself, so callers can set its image or listener directly.
	 */
	public ImageView getIvMusicAll() {
		return ivMusicAll;
	}

	TextView backPage;
	TextView userText;

	public HeadTitleBarView(Context context) {
		super(context);
		this.context = context;
		initMemberWidget();
	}

	public HeadTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initMemberWidget();
	}

	public HeadTitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initMemberWidget();
	}

	private void initMemberWidget() {
		layoutInflater = LayoutInflater.from(context);
		mView = layoutInflater.inflate(R.layout.title_bar, null);
		backPage = mView.findViewById(R.id.backPage);
		userText = mView.findViewById(R.id.userText);
		ivMusicAll = mView.findViewById(R.id.ivMusicAll);
		// The widgets are looked up on the inflated view before it is attached. The setters work
		// on these references and can be called any time after construction.
		this.addView(mView);
	}

	/** 注册事件监听 */
	public void setLeftBackEventListener(OnClickListener clickEventListener) {
		backPage.setOnClickListener(clickEventListener);
	}

	/** 设置是否需要返回按钮 */
	public void setLeftBackViewVisible(int visible) {
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE. GONE also frees the space the view
		// took.
		backPage.setVisibility(visible);
	}

	/** 设置中间标题 */
	public void setCenterTitle(String text) {
		userText.setText(text);
	}

}
