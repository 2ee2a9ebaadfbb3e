/*
 * Binds one product to a card showing its picture, name, coupon amount, commission, sale price and
 * struck-through market price, and opens the coupon link for its goodsId when tapped. setData
 * stores the product and refreshProductView fills the views; that refresh always hides the ad
 * block of the same card and shows the product block.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.MiaTextUtils;
import com.mia.commons.utils.UIUtils;
import com.mia.commons.widget.DeleteLineTextView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.CouponLinkApi;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.utils.MYDecimalFormat;

public class HomeProductItemView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView mProductImageView;
    private TextView mProductNameView;
    private TextView mCouponView;
    private TextView mCommissionView;
    private TextView mPriceView;
    private DeleteLineTextView mOriginalSalePrice;
    private MYProductInfo mProductInfo;
    private LinearLayout adLayout;
    private LinearLayout productLayout;
    private TextView mAdTitle;
    private TextView mAdDesc;
    private TextView mAdTag;

    /**
     * Both shorter constructors funnel into the three-argument one, so inflation, view lookup and
     * click registration happen once per card.
     */
    public HomeProductItemView(Context context) {
        this(context, null);
    }

    public HomeProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_product_item_view, this);
        mProductImageView = findViewById(R.id.product_image_view);
        mProductNameView = findViewById(R.id.product_name_view);
        mCouponView = findViewById(R.id.coupon_view);
        mCommissionView = findViewById(R.id.commission_view);
        adLayout = findViewById(R.id.product_ad_layout);
        productLayout = findViewById(R.id.product_info_layout);
        mAdTitle = findViewById(R.id.product_ad_title);
        mAdDesc = findViewById(R.id.product_ad_desc);
        mAdTag = findViewById(R.id.product_ad_tag);
        mPriceView = findViewById(R.id.product_price_view);
        mOriginalSalePrice = findViewById(R.id.original_sale_price);
        // The whole card is the click target; onClick decides whether anything happens.
        setOnClickListener(this);
    }

    private int mPaddingGap = UIUtils.dp2px(5);


    public void setData(MYProductInfo productInfo) {
        // A null product is ignored, so the card keeps showing the previous product.
        if (productInfo == null) {
            return;
        }
        mProductInfo = productInfo;
        refreshProductView();
    }

    private void refreshProductView() {
        if (mProductInfo == null) {
            return;
        }
        adLayout.setVisibility(GONE);
        productLayout.setVisibility(VISIBLE);
        // Glide loads the first picture and shows the same placeholder while loading, on error and
        // when the picture reference is null.
        Glide.with(this).load(mProductInfo.getFirstPic()).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).fallback(R.drawable.place_holder).into(mProductImageView);
        // A null name becomes an empty string; any other name is trimmed.
        mProductNameView.setText(mProductInfo.name == null ? "" : mProductInfo.name.trim());

        String couponFlag = "券";
        // Built as flag, space, currency sign and formatted amount; the coupon view is hidden when
        // coupon is zero or negative.
        String couponText = couponFlag + " " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mProductInfo.coupon);
        mCouponView.setText(couponText);
        mCouponView.setVisibility(mProductInfo.coupon <= 0 ? GONE : VISIBLE);

        String commissionFlag = "赚";
        String commissionText = commissionFlag + " " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mProductInfo.commission);
        // Same rule as the coupon: the text is always set, and the view shows only when commission
        // is above zero.
        mCommissionView.setVisibility(mProductInfo.commission <= 0 ? GONE : VISIBLE);
        mCommissionView.setText(commissionText);

        // The struck-through price shows only for a positive market_price, though its text is set
        // either way.
        mOriginalSalePrice.setVisibility(!(mProductInfo.market_price <= 0) ? VISIBLE : GONE);
        mOriginalSalePrice.setText(MiaTextUtils.getString(R.string.rmb_flag) + mProductInfo.getMarketPrice());
        mPriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mProductInfo.getSalePrice());
    }


    @Override
    public void onClick(View v) {
        // Taps on a card with no product or an empty goodsId do nothing.
        if (mProductInfo == null || TextUtils.isEmpty(mProductInfo.goodsId)) {
            return;
        }
        CouponLinkApi.openCouponLink(getContext(), this.mProductInfo.goodsId);
    }

}
