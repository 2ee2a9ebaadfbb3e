/*
 * Binds HomeRecommendItemView's three child views by id. Each lookup fails if the view is missing
 * or has the wrong type. unbind nulls those fields and can succeed only once.
 */
package com.draratra.coupon.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draratra.coupon.R;

public class HomeRecommendItemView_ViewBinding implements Unbinder {
  private HomeRecommendItemView target;

  public HomeRecommendItemView_ViewBinding(HomeRecommendItemView target) {
    // Uses the target itself as the view to search, since the card inflates its layout into
    // itself.
    this(target, target);
  }

  public HomeRecommendItemView_ViewBinding(HomeRecommendItemView target, View source) {
    this.target = target;

    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendItemView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookImageView = null;
    target.mBookNameView = null;
    target.mBookDescView = null;
  }
}
