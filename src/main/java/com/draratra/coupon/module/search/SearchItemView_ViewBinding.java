/*
 * Sets and clears the four view fields of a SearchItemView. The constructor finds each child by id
 * in the source view and casts it to its type, and ButterKnife throws if one is missing or of the
 * wrong type. unbind nulls the fields again.
 */
package com.draratra.coupon.module.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.R;

public class SearchItemView_ViewBinding implements Unbinder {
  private SearchItemView target;

  public SearchItemView_ViewBinding(SearchItemView target) {
    // Using the target as its own source means the children are searched for within the item view
    // itself.
    this(target, target);
  }

  public SearchItemView_ViewBinding(SearchItemView target, View source) {
    this.target = target;

    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mBookAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mBookAuthorView'", TextView.class);
    target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchItemView target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookImageView = null;
    target.mBookNameView = null;
    target.mBookAuthorView = null;
    target.mBookDescView = null;
  }
}
