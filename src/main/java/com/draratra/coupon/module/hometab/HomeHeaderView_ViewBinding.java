/*
 * Connects HomeHeaderView to its layout: the constructor finds the banner_view view in the source
 * and assigns it to the target's mBannerView, failing if it is not there. unbind clears that field
 * and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.draratra.coupon.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.BannerView;
import com.draratra.coupon.R;

public class HomeHeaderView_ViewBinding implements Unbinder {
  private HomeHeaderView target;

  public HomeHeaderView_ViewBinding(HomeHeaderView target) {
    this(target, target);
  }

  /**
   * The one-argument constructor passes the view itself as the source, so the lookup searches the
   * view's own children.
   */
  public HomeHeaderView_ViewBinding(HomeHeaderView target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
  }

  @Override
  public void unbind() {
    HomeHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
  }
}
