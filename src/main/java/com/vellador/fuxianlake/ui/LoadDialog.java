/*
 * Wraps a MaterialDialog around the load_progress layout, which holds a GIF view and a
 * frame-animated ImageView. Showing starts the frame animation and sets the isShowing flag before
 * the dialog appears. Dismissing stops the animation and clears the flag. The GIF is paused and
 * resumed only through its own start/stop pair, separately from showing and dismissing.
 */
package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vellador.fuxianlake.R;

import me.drakeet.materialdialog.MaterialDialog;

public class LoadDialog {
	private MaterialDialog mMaterialDialog;
	private View mView;
	private LayoutInflater mLayoutInflater;
	GifMovieView mGifView;
	private ImageView imgProgress;
	private AnimationDrawable mAnimationDrawable;//底部自定义animtion
	/**
	 * Holds the result of the last show or dismiss call made through this class; it is not read
	 * back from the dialog itself.
	 */
	private boolean isShowing = false;//是否在显示

	public LoadDialog(Context context) {
		mMaterialDialog = new MaterialDialog(context);
		mLayoutInflater = LayoutInflater.from(context);
		initSetView();
	}

	private void initSetView(){
		mView = mLayoutInflater.inflate(R.layout.load_progress, null);
		mMaterialDialog.setView(mView);
		mMaterialDialog.setBackgroundResource(R.color.transparent);
		mGifView=mView.findViewById(R.id.mGifImageView);
		imgProgress=mView.findViewById(R.id.img_progress);
		// The cast needs img_progress to carry an AnimationDrawable; otherwise construction fails
		// with a ClassCastException.
		mAnimationDrawable=(AnimationDrawable) imgProgress.getDrawable();
	}

	public void startLoadGifAnim(){
		mGifView.setPaused(false);
	}
	public void stopLoadGifAnim(){
		mGifView.setPaused(true);
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void showMaterialDialog(){
		setStartLoadAnim();
		mMaterialDialog.show();
	}
	public void dismissMaterialDialog(){
		setStopLoadAnim();
		mMaterialDialog.dismiss();
	}

	protected void setStartLoadAnim() {
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
		isShowing = true;
    }

    protected void setStopLoadAnim() {
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
		isShowing = false;
    }
}
