/*
 * Binds a DownloadManageActivity's loading view and list to their layout views, and clears both
 * fields again on unbind.
 */
package com.draratra.coupon.module.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.R;
import com.draratra.coupon.uiwidget.MYPageLoadingView;

public class DownloadManageActivity_ViewBinding implements Unbinder {
  private DownloadManageActivity target;

  public DownloadManageActivity_ViewBinding(DownloadManageActivity target) {
    // With no root given, the views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadManageActivity_ViewBinding(DownloadManageActivity target, View source) {
    this.target = target;

    target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.page_loading_view, "field 'mPageLoadingView'", MYPageLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadManageActivity target = this.target;
    // A binding can be unbound only once; a second call throws, because the first call set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageLoadingView = null;
    target.mRecyclerView = null;
  }
}
