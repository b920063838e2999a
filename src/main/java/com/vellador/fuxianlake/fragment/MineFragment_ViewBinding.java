/*
 * Wires a MineFragment's view fields to views in an inflated layout and later releases them. The
 * constructor looks up each view by its resource id inside the given root view and stores it on
 * the fragment. unbind then nulls the same fields and drops the fragment reference. Calls must
 * come in that order, and unbind only once: the stored target doubles as the bound/unbound flag,
 * so a second unbind throws.
 */
package com.vellador.fuxianlake.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.CustomGridView;
import com.vellador.fuxianlake.ui.animscrollview.MyScrollView;

/**
 * Generic over T so a subclass of MineFragment can be bound with the same field set. The fields
 * are written directly, so they must be visible from this package and cannot be private in
 * MineFragment.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. It is non-null from construction until unbind and null
   * afterwards, and unbind reads it to detect a repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread, with source being the inflated root that contains every id below.
   * Each lookup searches source and throws IllegalStateException if the id is absent or the view
   * is not of the requested class, using the quoted field name in the message. A layout missing
   * any one of these 41 views therefore stops binding at that line, leaving the fields after it
   * unset.
   */
  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.memberHeadImage = Utils.findRequiredViewAsType(source, R.id.memberHeadImage, "field 'memberHeadImage'", ImageView.class);
    target.memberNameText = Utils.findRequiredViewAsType(source, R.id.memberNameText, "field 'memberNameText'", TextView.class);
    target.memberShoppingCarImage = Utils.findRequiredViewAsType(source, R.id.memberShoppingCarImage, "field 'memberShoppingCarImage'", ImageView.class);
    target.memberShoppingCarText = Utils.findRequiredViewAsType(source, R.id.memberShoppingCarText, "field 'memberShoppingCarText'", TextView.class);
    target.myDingDanText = Utils.findRequiredViewAsType(source, R.id.myDingDanText, "field 'myDingDanText'", TextView.class);
    target.myDingDanImage = Utils.findRequiredViewAsType(source, R.id.myDingDanImage, "field 'myDingDanImage'", ImageView.class);
    target.myDingDanGrid = Utils.findRequiredViewAsType(source, R.id.myDingDanGrid, "field 'myDingDanGrid'", CustomGridView.class);
    target.myAppointmentText = Utils.findRequiredViewAsType(source, R.id.myAppointmentText, "field 'myAppointmentText'", TextView.class);
    target.myAppointmentImage = Utils.findRequiredViewAsType(source, R.id.myAppointmentImage, "field 'myAppointmentImage'", ImageView.class);
    target.myAppointmentGrid = Utils.findRequiredViewAsType(source, R.id.myAppointmentGrid, "field 'myAppointmentGrid'", CustomGridView.class);
    target.myCouponsText = Utils.findRequiredViewAsType(source, R.id.myCouponsText, "field 'myCouponsText'", TextView.class);
    target.myCouponsImage = Utils.findRequiredViewAsType(source, R.id.myCouponsImage, "field 'myCouponsImage'", ImageView.class);
    target.myIntegralText = Utils.findRequiredViewAsType(source, R.id.myIntegralText, "field 'myIntegralText'", TextView.class);
    target.myIntegralImage = Utils.findRequiredViewAsType(source, R.id.myIntegralImage, "field 'myIntegralImage'", ImageView.class);
    target.myDownloadedMusicText = Utils.findRequiredViewAsType(source, R.id.myDownloadedMusicText, "field 'myDownloadedMusicText'", TextView.class);
    target.myDownloadedMusicImage = Utils.findRequiredViewAsType(source, R.id.myDownloadedMusicImage, "field 'myDownloadedMusicImage'", ImageView.class);
    target.myAddressManagerText = Utils.findRequiredViewAsType(source, R.id.myAddressManagerText, "field 'myAddressManagerText'", TextView.class);
    target.myAddressManagerImage = Utils.findRequiredViewAsType(source, R.id.myAddressManagerImage, "field 'myAddressManagerImage'", ImageView.class);
    target.myAccountManagerText = Utils.findRequiredViewAsType(source, R.id.myAccountManagerText, "field 'myAccountManagerText'", TextView.class);
    target.myAccountManagerImage = Utils.findRequiredViewAsType(source, R.id.myAccountManagerImage, "field 'myAccountManagerImage'", ImageView.class);
    target.mySettingManagerText = Utils.findRequiredViewAsType(source, R.id.mySettingManagerText, "field 'mySettingManagerText'", TextView.class);
    target.mySettingManagerImage = Utils.findRequiredViewAsType(source, R.id.mySettingManagerImage, "field 'mySettingManagerImage'", ImageView.class);
    target.myStrollManagerText = Utils.findRequiredViewAsType(source, R.id.myStrollManagerText, "field 'myStrollManagerText'", TextView.class);
    target.myStrollManagerImage = Utils.findRequiredViewAsType(source, R.id.myStrollManagerImage, "field 'myStrollManagerImage'", ImageView.class);
    target.relativeJF = Utils.findRequiredViewAsType(source, R.id.relativeJF, "field 'relativeJF'", RelativeLayout.class);
    target.relativeSH = Utils.findRequiredViewAsType(source, R.id.relativeSH, "field 'relativeSH'", RelativeLayout.class);
    target.downloadedAudio = Utils.findRequiredViewAsType(source, R.id.downloadedAudio, "field 'downloadedAudio'", RelativeLayout.class);
    target.txtSettingManager = Utils.findRequiredViewAsType(source, R.id.txtSettingManager, "field 'txtSettingManager'", TextView.class);
    // Here the layout ids use an underscore (relative_1 to relative_3) while the fields do not, so
    // renaming either side must keep this mapping.
    target.relative1 = Utils.findRequiredViewAsType(source, R.id.relative_1, "field 'relative1'", RelativeLayout.class);
    target.relative2 = Utils.findRequiredViewAsType(source, R.id.relative_2, "field 'relative2'", RelativeLayout.class);
    target.relative3 = Utils.findRequiredViewAsType(source, R.id.relative_3, "field 'relative3'", RelativeLayout.class);
    target.stollLinear = Utils.findRequiredViewAsType(source, R.id.stollLinear, "field 'stollLinear'", LinearLayout.class);
    // These two use the untyped lookup, so the fields receive a plain View with no class check;
    // any widget works as long as the id exists.
    target.memberWallImageRelative = Utils.findRequiredView(source, R.id.memberWallImageRelative, "field 'memberWallImageRelative'");
    target.memberCollectImageRelative = Utils.findRequiredView(source, R.id.memberCollectImageRelative, "field 'memberCollectImageRelative'");
    target.memberShoppingCarImageRelative = Utils.findRequiredViewAsType(source, R.id.memberShoppingCarImageRelative, "field 'memberShoppingCarImageRelative'", RelativeLayout.class);
    target.bubbleShopCarTextView = Utils.findRequiredViewAsType(source, R.id.bubbleShopCarTextView, "field 'bubbleShopCarTextView'", TextView.class);
    target.horizontalView_linearLayout = Utils.findRequiredViewAsType(source, R.id.horizontalView_linearLayout, "field 'horizontalView_linearLayout'", LinearLayout.class);
    // This is the support-library ViewPager, so a layout using a different pager class would fail
    // the type check here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.lookUpMoreButton = Utils.findRequiredViewAsType(source, R.id.lookUpMoreButton, "field 'lookUpMoreButton'", TextView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", RelativeLayout.class);
    // The layout element must be MyScrollView or a subclass of it for the typed lookup to succeed.
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first means the null check and all writes below use one
    // snapshot of it.
    T target = this.target;
    // A second call, or any call after target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This list matches the constructor field for field. A field added there must also be nulled
    // here, or it will keep pointing at the old view.
    target.memberHeadImage = null;
    target.memberNameText = null;
    target.memberShoppingCarImage = null;
    target.memberShoppingCarText = null;
    target.myDingDanText = null;
    target.myDingDanImage = null;
    target.myDingDanGrid = null;
    target.myAppointmentText = null;
    target.myAppointmentImage = null;
    target.myAppointmentGrid = null;
    target.myCouponsText = null;
    target.myCouponsImage = null;
    target.myIntegralText = null;
    target.myIntegralImage = null;
    target.myDownloadedMusicText = null;
    target.myDownloadedMusicImage = null;
    target.myAddressManagerText = null;
    target.myAddressManagerImage = null;
    target.myAccountManagerText = null;
    target.myAccountManagerImage = null;
    target.mySettingManagerText = null;
    target.mySettingManagerImage = null;
    target.myStrollManagerText = null;
    target.myStrollManagerImage = null;
    target.relativeJF = null;
    target.relativeSH = null;
    target.downloadedAudio = null;
    target.txtSettingManager = null;
    target.relative1 = null;
    target.relative2 = null;
    target.relative3 = null;
    target.stollLinear = null;
    target.memberWallImageRelative = null;
    target.memberCollectImageRelative = null;
    target.memberShoppingCarImageRelative = null;
    target.bubbleShopCarTextView = null;
    target.horizontalView_linearLayout = null;
    target.viewPager = null;
    target.lookUpMoreButton = null;
    target.titleBarView = null;
    target.observableScrollView = null;

    // Dropping the target last marks this binding as cleared, which is what makes the check above
    // reject later calls.
    this.target = null;
  }
}
