/*
 * Binds HomeRecommendModuleView's title, grid and look-more views by id. Each lookup fails if the
 * view is missing or has the wrong type. unbind nulls those fields and can succeed only once.
 */
package com.draratra.coupon.module.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.R;

public class HomeRecommendModuleView_ViewBinding implements Unbinder {
  private HomeRecommendModuleView target;

  public HomeRecommendModuleView_ViewBinding(HomeRecommendModuleView target) {
    // Uses the target itself as the view to search, since the module inflates its layout into
    // itself.
    this(target, target);
  }

  public HomeRecommendModuleView_ViewBinding(HomeRecommendModuleView target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.module_title_view, "field 'mTitleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.module_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLookMoreView = Utils.findRequiredViewAsType(source, R.id.module_look_more_view, "field 'mLookMoreView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendModuleView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mLookMoreView = null;
  }
}
