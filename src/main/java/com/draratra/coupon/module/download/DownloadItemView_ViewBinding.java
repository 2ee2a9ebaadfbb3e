/*
 * Fills DownloadItemView's two annotated text fields by looking up each id under a source view,
 * and clears them again on unbind. Each lookup fails at once if the view is missing or has another
 * type.
 */
package com.draratra.coupon.module.download;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.R;

public class DownloadItemView_ViewBinding implements Unbinder {
  private DownloadItemView target;

  public DownloadItemView_ViewBinding(DownloadItemView target) {
    this(target, target);
  }

  public DownloadItemView_ViewBinding(DownloadItemView target, View source) {
    this.target = target;

    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadItemView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookNameView = null;
    target.mStateView = null;
  }
}
