/*
 * Connects the settings fragment to its layout: the constructor finds each view by id, casts it
 * and stores it in the fragment's fields. It also makes taps on the share and about-us views call
 * share and onAboutUsClicked. unbind reverses all of this by clearing the fields and detaching
 * those two listeners, so it can run only once.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.HeadTitleBarView;

public class UserSettingFragment_ViewBinding<T extends UserSettingFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach the click listeners set on these two views.
     */
    private View settingFirendsView;
    private View settingAboutUsView;

    @UiThread
    public UserSettingFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", HeadTitleBarView.class);
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.settingFirends, "field 'settingFirends' and method 'share'");
        target.settingFirends = Utils.castView(view, R.id.settingFirends, "field 'settingFirends'", TextView.class);
        settingFirendsView = view;
        // The debouncing listener drops clicks that arrive before it resets after the previous
        // one, so a quick double tap calls share once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        target.settingScore = Utils.findRequiredViewAsType(source, R.id.settingScore, "field 'settingScore'", TextView.class);
        target.settingClearCache = Utils.findRequiredViewAsType(source, R.id.settingClearCache, "field 'settingClearCache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settingAboutUs, "field 'settingAboutUs' and method 'onAboutUsClicked'");
        target.settingAboutUs = Utils.castView(view, R.id.settingAboutUs, "field 'settingAboutUs'", TextView.class);
        settingAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutUsClicked();
            }
        });
        target.exitLoginStatusBtn = Utils.findRequiredViewAsType(source, R.id.exitLoginStatusBtn, "field 'exitLoginStatusBtn'", Button.class);
        target.settingCacheSize = Utils.findRequiredViewAsType(source, R.id.settingCacheSize, "field 'settingCacheSize'", TextView.class);
        target.cacheLayout = Utils.findRequiredViewAsType(source, R.id.cacheLayout, "field 'cacheLayout'", RelativeLayout.class);
        // tvNew is a plain View, so it needs no cast.
        target.tvNew = Utils.findRequiredView(source, R.id.tvNew, "field 'tvNew'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second call throws here instead of failing on
        // null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarView = null;
        target.settingFirends = null;
        target.settingScore = null;
        target.settingClearCache = null;
        target.settingAboutUs = null;
        target.exitLoginStatusBtn = null;
        target.settingCacheSize = null;
        target.cacheLayout = null;
        target.tvNew = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous classes.
        settingFirendsView.setOnClickListener(null);
        settingFirendsView = null;
        settingAboutUsView.setOnClickListener(null);
        settingAboutUsView = null;

        this.target = null;
    }
}
