/*
 * Home banner item whose image URL comes from detailLabel or, when that is empty, from an attached
 * ad response.
 */
package com.draratra.coupon.model.home;

import com.ax.ad.cpc.util.StringUtils;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.google.gson.annotations.SerializedName;
import com.draratra.coupon.model.MYData;

public class HomeBannerInfo extends MYData{

    public String detailLabel;
    @SerializedName("activityId")
    public String topicId;

    public Object mADBean; // 广告的bean, 如果有添加 则显示广告

    /**
     * Returns detailLabel when it is non-empty; otherwise the first image of an AxNativeResponse
     * ad, or an empty string if there is no such ad or it has no images.
     */
    public String getImageUrl() {
        if (StringUtils.isEmpty(detailLabel)){
            if (mADBean != null) {

                if(mADBean instanceof AxNativeResponse) {
                    if (((AxNativeResponse) mADBean).getImageUrl() != null && !((AxNativeResponse) mADBean).getImageUrl().isEmpty()) {
                        return ((AxNativeResponse) mADBean).getImageUrl().get(0);
                    }
                }
            }
            return "";
        }else{
            return detailLabel;
        }
    }

}
