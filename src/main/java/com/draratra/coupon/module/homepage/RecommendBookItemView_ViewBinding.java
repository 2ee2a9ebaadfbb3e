/*
 * Copies the item's child views into the fields of a RecommendBookItemView when a binding is
 * built, and clears them again on unbind. The one-argument constructor passes the item view itself
 * as the lookup root, so ids are searched inside that item. A second unbind finds the target
 * already null and throws.
 */
package com.draratra.coupon.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.R;

public class RecommendBookItemView_ViewBinding implements Unbinder {
  private RecommendBookItemView target;

  public RecommendBookItemView_ViewBinding(RecommendBookItemView target) {
    this(target, target);
  }

  public RecommendBookItemView_ViewBinding(RecommendBookItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name goes into that message.
    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.author_view, "field 'mAuthorView'", TextView.class);
    target.mBookStateView = Utils.findRequiredViewAsType(source, R.id.book_state_view, "field 'mBookStateView'", TextView.class);
    target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
    target.mGapLine = Utils.findRequiredView(source, R.id.gap_line, "field 'mGapLine'");
  }

  @Override
  public void unbind() {
    RecommendBookItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookImageView = null;
    target.mBookNameView = null;
    target.mAuthorView = null;
    target.mBookStateView = null;
    target.mBookDescView = null;
    target.mGapLine = null;
  }
}
