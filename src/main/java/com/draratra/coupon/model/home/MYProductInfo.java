/*
 * Product record mapped from JSON, where short field names stand in for keys such as dtitle,
 * actualPrice and couponLink. Helpers turn the prices into display text through MYDecimalFormat
 * and guard the main picture against null, and a nested comparator orders products by status.
 */
package com.draratra.coupon.model.home;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.draratra.coupon.model.MYData;
import com.draratra.coupon.utils.MYDecimalFormat;

import java.util.Comparator;

public class MYProductInfo extends MYData {

    private static final long serialVersionUID = 3110255244755075679L;
    public String title;

    @SerializedName("dtitle")
    public String name;

    public String mainPic;

    @SerializedName("originalPrice")
    public double market_price;

    @SerializedName("actualPrice")
    public double sale_price;

    @SerializedName("couponPrice")
    public float coupon;

    public float commission; // 商品返利

    public int status; // 售卖状态

    @SerializedName("couponLink")
    public String url;

    public String goodsId;

    public String marketingMainPic;

    public boolean isShow; // 是否展示商品


    public Object mAdData;

    public String getFirstPic(){
        // A null or empty mainPic both yield an empty string, so callers never get null.
        if(mainPic != null && !TextUtils.isEmpty(mainPic)){
            return  mainPic;
        }else   return "";
    }

    public String getSalePrice(){
        return MYDecimalFormat.formatPrice(sale_price);
    }

    public String getMarketPrice(){
        return MYDecimalFormat.formatPrice(market_price);
    }

    /**
     * A zero or negative market price counts as absent.
     */
    public boolean hasMarketPrice(){
        return market_price > 0;
    }


    public static class GiftComparator implements Comparator<MYProductInfo>{

        @Override
        public int compare(MYProductInfo o1, MYProductInfo o2) {
            try {
                // The negated difference puts higher status first, so status 2 sorts before status
                // 1; a null product is caught here and compares equal.
                return  -(o1.status - o2.status);
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
    }
}
