/*
 * Binds AudioActivity's view fields to the views with matching ids under source, and routes clicks
 * from five fragment_item views to onViewClicked and from five bottom page views to onpageclick.
 * All lookups happen once, in the constructor. ButterKnife's Utils.findRequiredView and
 * findRequiredViewAsType throw if an id is missing or has the wrong type, and the quoted field or
 * method name goes into the message. unbind undoes the work: it nulls the activity's fields,
 * removes the ten listeners and drops target, so it may be called only once per binding.
 */
package com.vellador.fuxianlake.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.vellador.fuxianlake.R;

/**
 * T may be AudioActivity or any subclass, so one binder serves both; target stays set from
 * construction until unbind.
 */
public class AudioActivity_ViewBinding<T extends AudioActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the ten private View fields keeps a view that got a click listener, only so that
   * unbind can later detach that listener and let go of the view.
   */
  private View fragmentItemHomeView;

  private View fragmentItemClassView;

  private View fragmentItemTravelView;

  private View fragmentItemHotelView;

  private View fragmentItemMineView;

  private View bottomHomePageView;

  private View bottomClassPageView;

  private View bottomTravelPageView;

  private View bottomHotelPageView;

  private View bottomMinePageView;

  /**
   * Views may only be touched on the main thread, so both construction and unbind belong there.
   */
  @UiThread
  public AudioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted third argument only labels the exception thrown when R.id.rl_content_part is
    // absent or is not a RelativeLayout, which makes a layout mismatch fail here rather than
    // later.
    target.rlContentPart = Utils.findRequiredViewAsType(source, R.id.rl_content_part, "field 'rlContentPart'", RelativeLayout.class);
    target.imgErr = Utils.findRequiredViewAsType(source, R.id.img_err, "field 'imgErr'", ImageView.class);
    target.llErrorRefresh = Utils.findRequiredViewAsType(source, R.id.ll_error_refresh, "field 'llErrorRefresh'", LinearLayout.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.audioRecyclerView = Utils.findRequiredViewAsType(source, R.id.audioRecyclerView, "field 'audioRecyclerView'", XRecyclerView.class);
    target.bar_back = Utils.findRequiredViewAsType(source, R.id.bar_back, "field 'bar_back'", RelativeLayout.class);
    target.bar_back_img = Utils.findRequiredViewAsType(source, R.id.bar_back_img, "field 'bar_back_img'", ImageView.class);
    target.bar_logo = Utils.findRequiredViewAsType(source, R.id.bar_logo, "field 'bar_logo'", ImageView.class);
    target.audioClass = Utils.findRequiredViewAsType(source, R.id.audioClass, "field 'audioClass'", RelativeLayout.class);
    target.audioDownload = Utils.findRequiredViewAsType(source, R.id.audioDownload, "field 'audioDownload'", RelativeLayout.class);
    target.downloadId = Utils.findRequiredViewAsType(source, R.id.downloadId, "field 'downloadId'", TextView.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, R.id.downloadImage, "field 'downloadImage'", ImageView.class);
    target.bottomDownloadId = Utils.findRequiredViewAsType(source, R.id.bottomDownloadId, "field 'bottomDownloadId'", RelativeLayout.class);
    target.downloadBtnId = Utils.findRequiredViewAsType(source, R.id.downloadBtnId, "field 'downloadBtnId'", Button.class);
    target.downloadTextId = Utils.findRequiredViewAsType(source, R.id.downloadTextId, "field 'downloadTextId'", TextView.class);
    // One local is reused for all ten clickable views; each is also stored in its own field before
    // the next lookup overwrites the local.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_item_home, "method 'onViewClicked'");
    fragmentItemHomeView = view;
    // The debouncing listener drops further clicks, on any debounced view, until a reset posted to
    // the main thread has run, so a fast double tap gives one doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is a final parameter so the anonymous listener can capture it; the clicked view
        // p0 is passed on so one onViewClicked can tell the five fragment items apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_item_class, "method 'onViewClicked'");
    fragmentItemClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_item_travel, "method 'onViewClicked'");
    fragmentItemTravelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_item_hotel, "method 'onViewClicked'");
    fragmentItemHotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_item_mine, "method 'onViewClicked'");
    fragmentItemMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom page views follow the same pattern but call a second handler, onpageclick, so the
    // two groups of five are handled apart in the activity.
    view = Utils.findRequiredView(source, R.id.bottom_home_page, "method 'onpageclick'");
    bottomHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onpageclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_class_page, "method 'onpageclick'");
    bottomClassPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onpageclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_travel_page, "method 'onpageclick'");
    bottomTravelPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onpageclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_hotel_page, "method 'onpageclick'");
    bottomHotelPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onpageclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_mine_page, "method 'onpageclick'");
    bottomMinePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onpageclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the second call fails fast, because nulling the
    // listener fields would otherwise throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlContentPart = null;
    target.imgErr = null;
    target.llErrorRefresh = null;
    target.imgProgress = null;
    target.llProgressBar = null;
    target.container = null;
    target.llRoot = null;
    target.audioRecyclerView = null;
    target.bar_back = null;
    target.bar_back_img = null;
    target.bar_logo = null;
    target.audioClass = null;
    target.audioDownload = null;
    target.downloadId = null;
    target.downloadImage = null;
    target.bottomDownloadId = null;
    target.downloadBtnId = null;
    target.downloadTextId = null;

    // Each listener is removed before its field is nulled, because the listener captures target
    // and would otherwise keep the activity reachable through the view.
    fragmentItemHomeView.setOnClickListener(null);
    fragmentItemHomeView = null;
    fragmentItemClassView.setOnClickListener(null);
    fragmentItemClassView = null;
    fragmentItemTravelView.setOnClickListener(null);
    fragmentItemTravelView = null;
    fragmentItemHotelView.setOnClickListener(null);
    fragmentItemHotelView = null;
    fragmentItemMineView.setOnClickListener(null);
    fragmentItemMineView = null;
    bottomHomePageView.setOnClickListener(null);
    bottomHomePageView = null;
    bottomClassPageView.setOnClickListener(null);
    bottomClassPageView = null;
    bottomTravelPageView.setOnClickListener(null);
    bottomTravelPageView = null;
    bottomHotelPageView.setOnClickListener(null);
    bottomHotelPageView = null;
    bottomMinePageView.setOnClickListener(null);
    bottomMinePageView = null;

    // Clearing target last is what arms the guard above for any later call.
    this.target = null;
  }
}
