/*
 * Connects a profile screen's views to the fragment. The constructor looks up eight views under
 * the root view and assigns them to its fields. It also attaches listeners to six views that all
 * call onViewClicked(View). The header image is both a field and a click target, so a single
 * lookup serves both. Each clickable view is held here too, so unbind, which may be called once,
 * can clear the fragment's fields and then detach every listener.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the fragment's views and click handlers from its root view. unbind releases them.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; while it is non-null the bindings are still live.
   */
  private MineFragment target;

  /**
   * Holds the header image a second time, so unbind can still remove its listener after
   * target.mineHeaderIv has been cleared.
   */
  private View mineHeaderIvClick;

  private View mineWithdrawItemViewClick;

  private View mineInfoItemViewClick;

  private View mineSecuritySettingItemViewClick;

  private View mineMyMsgItemViewClick;

  private View mineSystemSettingItemViewClick;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.layoutSwipe = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'layoutSwipe'", SwipeToLoadLayout.class);
    // One lookup is used twice: castView checks the view is a CircleImageView before it is stored
    // in the field, and the same view then gets the click listener.
    view = Utils.findRequiredView(source, R.id.mine_header_iv, "field 'mineHeaderIv' and method 'onViewClicked'");
    target.mineHeaderIv = Utils.castView(view, R.id.mine_header_iv, "field 'mineHeaderIv'", CircleImageView.class);
    mineHeaderIvClick = view;
    // The debouncing listener passes on only the first of a rapid burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickables forward the tapped view to one method, so the fragment must tell them
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nicknameTv'", TextView.class);
    target.rankTv = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'rankTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    target.withdrawBalanceTv = Utils.findRequiredViewAsType(source, R.id.withdraw_balance_tv, "field 'withdrawBalanceTv'", TextView.class);
    target.locationItemView = Utils.findRequiredViewAsType(source, R.id.location_item_view, "field 'locationItemView'", SimpleItemView.class);
    // These five rows are click targets only and get no fragment field; the binding's own
    // reference is what unbind uses.
    view = Utils.findRequiredView(source, R.id.mine_withdraw_item_view, "method 'onViewClicked'");
    mineWithdrawItemViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_info_item_view, "method 'onViewClicked'");
    mineInfoItemViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_security_setting_item_view, "method 'onViewClicked'");
    mineSecuritySettingItemViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_my_msg_item_view, "method 'onViewClicked'");
    mineMyMsgItemViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_system_setting_item_view, "method 'onViewClicked'");
    mineSystemSettingItemViewClick = view;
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
    MineFragment target = this.target;
    // A second call finds target already nulled by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSwipe = null;
    target.mineHeaderIv = null;
    target.phoneTv = null;
    target.nicknameTv = null;
    target.rankTv = null;
    target.balanceTv = null;
    target.withdrawBalanceTv = null;
    target.locationItemView = null;

    // The listeners capture the fragment, so they are detached before the saved views are
    // released.
    mineHeaderIvClick.setOnClickListener(null);
    mineHeaderIvClick = null;
    mineWithdrawItemViewClick.setOnClickListener(null);
    mineWithdrawItemViewClick = null;
    mineInfoItemViewClick.setOnClickListener(null);
    mineInfoItemViewClick = null;
    mineSecuritySettingItemViewClick.setOnClickListener(null);
    mineSecuritySettingItemViewClick = null;
    mineMyMsgItemViewClick.setOnClickListener(null);
    mineMyMsgItemViewClick = null;
    mineSystemSettingItemViewClick.setOnClickListener(null);
    mineSystemSettingItemViewClick = null;
  }
}
