/*
 * Connects BookShelfEditActivity's five annotated view fields to views found by id, either under
 * the activity window's decor view or under a given source view, and clears them on unbind. Each
 * lookup fails at once if the id is absent; the typed lookups also fail if the view has the wrong
 * class. The content view is taken as a plain View with no type check.
 */
package com.draratra.coupon.module.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.draratra.coupon.R;
import com.draratra.coupon.uiwidget.MYPageLoadingView;

public class BookShelfEditActivity_ViewBinding implements Unbinder {
  private BookShelfEditActivity target;

  public BookShelfEditActivity_ViewBinding(BookShelfEditActivity target) {
    // Searches the whole window, so this must run after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public BookShelfEditActivity_ViewBinding(BookShelfEditActivity target, View source) {
    this.target = target;

    target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.page_loading_view, "field 'mPageLoadingView'", MYPageLoadingView.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.mCheckAllView = Utils.findRequiredViewAsType(source, R.id.check_all_view, "field 'mCheckAllView'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'mDeleteView'", TextView.class);
  }

  @Override
  public void unbind() {
    BookShelfEditActivity target = this.target;
    // Unbinding a second time throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageLoadingView = null;
    target.mContentView = null;
    target.mRecyclerView = null;
    target.mCheckAllView = null;
    target.mDeleteView = null;
  }
}
