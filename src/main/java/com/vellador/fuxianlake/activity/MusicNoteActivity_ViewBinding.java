/*
 * Connects MusicNoteActivity's view fields to the views of an inflated layout and releases them
 * again. The constructor looks up each id in source and assigns the view to the matching
 * non-private field of the activity, so every field named here must exist there with a compatible
 * type. unbind reverses this by nulling the same fields and then the target; a second call throws.
 */
package com.vellador.fuxianlake.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.ObservableScrollView;

/**
 * Bounding T by MusicNoteActivity lets the same binding fill a subclass of the activity.
 */
public class MusicNoteActivity_ViewBinding<T extends MusicNoteActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MusicNoteActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.bar_backNote = Utils.findRequiredViewAsType(source, R.id.bar_backNote, "field 'bar_backNote'", ImageView.class);
        target.barBack = Utils.findRequiredViewAsType(source, R.id.barBack, "field 'barBack'", RelativeLayout.class);
        target.barTitlePlaying = Utils.findRequiredViewAsType(source, R.id.bar_titlePlaying, "field 'barTitlePlaying'", TextView.class);
        target.barLogoShare = Utils.findRequiredViewAsType(source, R.id.bar_logoShare, "field 'barLogoShare'", ImageView.class);
        target.barPlaying = Utils.findRequiredViewAsType(source, R.id.barPlaying, "field 'barPlaying'", RelativeLayout.class);
        target.rlContentPart = Utils.findRequiredViewAsType(source, R.id.rl_content_part, "field 'rlContentPart'", RelativeLayout.class);
        target.imgErr = Utils.findRequiredViewAsType(source, R.id.img_err, "field 'imgErr'", ImageView.class);
        target.llErrorRefresh = Utils.findRequiredViewAsType(source, R.id.ll_error_refresh, "field 'llErrorRefresh'", LinearLayout.class);
        target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
        target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.musicNoteText = Utils.findRequiredViewAsType(source, R.id.musicNoteText, "field 'musicNoteText'", TextView.class);
        target.musicNoteTitleText = Utils.findRequiredViewAsType(source, R.id.musicNoteTitleText, "field 'musicNoteTitleText'", TextView.class);
        target.musicNoteAuthorText = Utils.findRequiredViewAsType(source, R.id.musicNoteAuthorText, "field 'musicNoteAuthorText'", TextView.class);
        // lineView is declared as a plain View, so it is found without a type cast.
        target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", ObservableScrollView.class);
        target.musicNoteWebText = Utils.findRequiredViewAsType(source, R.id.musicNoteWebText, "field 'musicNoteWebText'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks a finished unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bar_backNote = null;
        target.barBack = null;
        target.barTitlePlaying = null;
        target.barLogoShare = null;
        target.barPlaying = null;
        target.rlContentPart = null;
        target.imgErr = null;
        target.llErrorRefresh = null;
        target.imgProgress = null;
        target.llProgressBar = null;
        target.container = null;
        target.llRoot = null;
        target.musicNoteText = null;
        target.musicNoteTitleText = null;
        target.musicNoteAuthorText = null;
        target.lineView = null;
        target.textLayout = null;
        target.musicNoteWebText = null;

        // Clearing target last drops the binding's reference to the activity.
        this.target = null;
    }
}
