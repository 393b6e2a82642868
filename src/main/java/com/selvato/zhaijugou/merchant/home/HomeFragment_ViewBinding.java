/*
 * Wires a home screen's views and click handlers to the fragment. The constructor looks up sixteen
 * views under the given root and stores them in the fragment's fields. It then attaches a listener
 * to six more views, all of which forward to one onViewClicked(View). The binding keeps each
 * clickable view so unbind can detach its listener, and unbind may run only once, after which the
 * fragment's view fields are null again.
 */
package com.selvato.zhaijugou.merchant.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.common.widget.RefreshHeaderLayout;

/**
 * Binds the fragment's views and click handlers from its root view. The clicks go to the ids its
 * onViewClicked switch handles. unbind releases them.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the listener; the clickable views have no fragment field of
   * their own, so this is the sole reference to each.
   */
  private View toolbarSubtitleTvClick;

  private View todayVolLayoutClick;

  private View sevenVolLayoutClick;

  private View mouthVolLayoutClick;

  private View topLayoutClick;

  private View withdrawLayoutClick;

  /**
   * Every lookup is by id under source and throws when the id is missing or the view has another
   * class, so the layout must hold each listed id with the listed type.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // userIv is typed as the image loader's own ImageView, not android.widget.ImageView, so the
    // layout must declare that class for user_iv.
    target.userIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'userIv'", com.lannedor.imageloader.ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.storeTv = Utils.findRequiredViewAsType(source, R.id.store_tv, "field 'storeTv'", TextView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.todayVolTv = Utils.findRequiredViewAsType(source, R.id.today_vol_tv, "field 'todayVolTv'", TextView.class);
    target.todayMoneyTv = Utils.findRequiredViewAsType(source, R.id.today_money_tv, "field 'todayMoneyTv'", TextView.class);
    target.sevenVolTv = Utils.findRequiredViewAsType(source, R.id.seven_vol_tv, "field 'sevenVolTv'", TextView.class);
    target.sevenMoneyTv = Utils.findRequiredViewAsType(source, R.id.seven_money_tv, "field 'sevenMoneyTv'", TextView.class);
    target.mouthVolTv = Utils.findRequiredViewAsType(source, R.id.mouth_vol_tv, "field 'mouthVolTv'", TextView.class);
    target.mouthMoneyTv = Utils.findRequiredViewAsType(source, R.id.mouth_money_tv, "field 'mouthMoneyTv'", TextView.class);
    target.withdrawTv = Utils.findRequiredViewAsType(source, R.id.withdraw_tv, "field 'withdrawTv'", TextView.class);
    target.pointIv = Utils.findRequiredViewAsType(source, R.id.point_iv, "field 'pointIv'", ImageView.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", RefreshHeaderLayout.class);
    target.layoutSwipe = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'layoutSwipe'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
    target.topTv = Utils.findRequiredViewAsType(source, R.id.top_tv, "field 'topTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle_tv, "method 'onViewClicked'");
    toolbarSubtitleTvClick = view;
    // The debouncing listener lets only the first of a rapid burst of taps reach doClick, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view; all six listeners call the same method, so the fragment must
        // branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_vol_layout, "method 'onViewClicked'");
    todayVolLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_vol_layout, "method 'onViewClicked'");
    sevenVolLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mouth_vol_layout, "method 'onViewClicked'");
    mouthVolLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_layout, "method 'onViewClicked'");
    topLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_layout, "method 'onViewClicked'");
    withdrawLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a repeated call finds
    // null and throws instead of touching the views again.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on the old view tree; fragment code that reads
    // them after unbind gets null.
    target.userIv = null;
    target.nameTv = null;
    target.storeTv = null;
    target.accountTv = null;
    target.todayVolTv = null;
    target.todayMoneyTv = null;
    target.sevenVolTv = null;
    target.sevenMoneyTv = null;
    target.mouthVolTv = null;
    target.mouthMoneyTv = null;
    target.withdrawTv = null;
    target.pointIv = null;
    target.swipeRefreshHeader = null;
    target.layoutSwipe = null;
    target.swipeTarget = null;
    target.topTv = null;

    // The listeners are anonymous classes that hold the fragment, so they are removed from the
    // saved views before those references are dropped.
    toolbarSubtitleTvClick.setOnClickListener(null);
    toolbarSubtitleTvClick = null;
    todayVolLayoutClick.setOnClickListener(null);
    todayVolLayoutClick = null;
    sevenVolLayoutClick.setOnClickListener(null);
    sevenVolLayoutClick = null;
    mouthVolLayoutClick.setOnClickListener(null);
    mouthVolLayoutClick = null;
    topLayoutClick.setOnClickListener(null);
    topLayoutClick = null;
    withdrawLayoutClick.setOnClickListener(null);
    withdrawLayoutClick = null;
  }
}
