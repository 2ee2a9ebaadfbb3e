/*
 * Custom row view for one hot product: it inflates its own layout into itself, keeps the product
 * passed to setData, and redraws from it. Rendering loads the first picture with a placeholder,
 * shows or hides the title, then fills the coupon, commission and price labels, hiding each amount
 * that is zero or below. A tap on the whole row opens the coupon link for the product's goodsId,
 * once data has been set and that id is not empty.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.MiaTextUtils;
import com.mia.commons.widget.DeleteLineTextView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.CouponLinkApi;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.utils.MYDecimalFormat;

public class HomeHotProductItemView extends RelativeLayout implements View.OnClickListener{
    private Context mContext;
    private SimpleDraweeView mSkuImageView;
    private TextView mTitleTextView;
    private DeleteLineTextView mSecondKillOriginalPriceView;
    private TextView mSecondKillSalePriceView;
    /**
     * Product last passed to setData; null until then, which onClick checks for.
     */
    private MYProductInfo mCurrentItemInfo;


    private TextView mCouponView;
    private TextView mCommissionView;

    public HomeHotProductItemView(Context context) {
        this(context, null);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHotProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this as root adds the layout's children to this view, which must happen
        // before initView looks them up by id.
        inflate(mContext, R.layout.home_hot_product_item_view,this);
        initView();
    }

    private void initView() {
        mSkuImageView = findViewById(R.id.skuImage);
        mTitleTextView = findViewById(R.id.title_textView);

        mCouponView = findViewById(R.id.coupon_view);
        mCommissionView = findViewById(R.id.commission_view);
        mSecondKillOriginalPriceView = findViewById(R.id.seconding_orignal_price);
        mSecondKillSalePriceView = findViewById(R.id.seconding_pay_price);

        setOnClickListener(this);
    }

    /**
     * Expects a non-null product, since showItem reads its fields without a check; each call
     * rewrites the image, title and every label, so the view can be bound again to another
     * product.
     */
    public void setData(MYProductInfo myProductInfo) {
        mCurrentItemInfo = myProductInfo;
        showItem();
    }

    private void showItem() {
        // The same placeholder covers loading, a failed load and a null picture URL, so the image
        // slot shows it in all three cases.
        Glide.with(this)
                .load(mCurrentItemInfo.getFirstPic())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mSkuImageView);
        if(!TextUtils.isEmpty(mCurrentItemInfo.title))
        {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mCurrentItemInfo.title);
        }
        else
        {
            mTitleTextView.setVisibility(View.GONE);
        }
        setSecondKillPrice();
    }

    private void setSecondKillPrice() {
        String coupon = "券 " +  MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.coupon);
        mCouponView.setText(coupon);
        // The text is set first, and the chip is shown only for an amount above zero; the
        // commission chip below follows the same rule.
        mCouponView.setVisibility(mCurrentItemInfo.coupon > 0 ? VISIBLE:GONE);

        String commission = "赚 " +  MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.commission);
        mCommissionView.setVisibility(mCurrentItemInfo.commission > 0 ? VISIBLE:GONE);
        mCommissionView.setText(commission);

        mSecondKillOriginalPriceView.setVisibility(mCurrentItemInfo.market_price > 0 ? VISIBLE : GONE);
        mSecondKillOriginalPriceView.setText(MiaTextUtils.getString(R.string.rmb_flag)+mCurrentItemInfo.getMarketPrice());
        mSecondKillSalePriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getSalePrice());
    }

    @Override
    public void onClick(View view) {
        if(mCurrentItemInfo != null && !TextUtils.isEmpty(mCurrentItemInfo.goodsId)){
            CouponLinkApi.openCouponLink(getContext(), mCurrentItemInfo.goodsId);
        }
    }
}
