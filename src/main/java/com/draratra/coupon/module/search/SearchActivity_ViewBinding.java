/*
 * Provides ButterKnife view binding for SearchActivity. The constructor finds each required view
 * by id inside the source view and assigns it to the matching activity field. unbind clears those
 * fields and may run only once.
 */
package com.draratra.coupon.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mia.commons.widget.FlowLayout;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no source view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // A required view missing from the layout makes the lookup throw, naming the quoted field; the
    // AsType variants also cast the view to the given class.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", EditText.class);
    target.mCancelView = Utils.findRequiredView(source, R.id.cancel_view, "field 'mCancelView'");
    target.mSearchTipContainer = Utils.findRequiredView(source, R.id.search_tip_container, "field 'mSearchTipContainer'");
    target.mInterAdLayout = Utils.findRequiredViewAsType(source, R.id.inter_ad_layout, "field 'mInterAdLayout'", RelativeLayout.class);
    target.mBookNameLayout = Utils.findRequiredView(source, R.id.book_name_layout, "field 'mBookNameLayout'");
    target.mBookNameContainer = Utils.findRequiredViewAsType(source, R.id.book_name_container, "field 'mBookNameContainer'", FlowLayout.class);
    target.mBookListView = Utils.findRequiredViewAsType(source, R.id.book_list_view, "field 'mBookListView'", PullToRefreshRecyclerView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.BannerContainer, "field 'mBannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mCancelView = null;
    target.mSearchTipContainer = null;
    target.mInterAdLayout = null;
    target.mBookNameLayout = null;
    target.mBookNameContainer = null;
    target.mBookListView = null;
    target.mBannerContainer = null;
  }
}
