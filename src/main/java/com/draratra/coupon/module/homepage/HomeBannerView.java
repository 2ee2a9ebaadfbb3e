/*
 * Shows the home banners in a BannerView that this view creates and fills itself. refreshView
 * requests the banners, keeps the list in mBanners and passes only the image URLs to the
 * BannerView. Each page is then built by the item adapter, which reads mBanners at that page's
 * position, so mBanners and the URL list must keep the same length and order.
 */
package com.draratra.coupon.module.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draratra.coupon.BannerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.HomeBannerInfoApi;
import com.draratra.coupon.dto.HomeBannerInfoDTO;
import com.draratra.coupon.model.home.HomeBannerInfo;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.utils.UiNavigation;

import java.util.ArrayList;

/**
 * Bookshelf header showing the home banners in a looping, auto-playing BannerView; it stays hidden
 * while there are no banners. A tap on a banner opens the product list of its topic.
 */
public class HomeBannerView extends FrameLayout {

    private BannerView mBannerView;
    private ArrayList<HomeBannerInfo> mBanners = new ArrayList<>();

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBannerView = new BannerView(context);
        addView(mBannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBannerView.setAutoPlay(true);
        mBannerView.setLoopSlide(true);
        // The adapter ignores data and looks up the banner by position in mBanners, which
        // refreshView keeps in step with the URL list.
        mBannerView.setItemAdapter((context1, data, position) -> createBannerPage(context1, mBanners.get(position)));
        setVisibility(GONE);
    }

    private View createBannerPage(Context context, HomeBannerInfo info) {
        // The page is inflated without a parent, so its root layout params are dropped and the
        // BannerView decides the page size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_view, null);
        ImageView imageView = view.findViewById(R.id.banner_image_view);
        view.findViewById(R.id.banner_ad_tag_view).setVisibility(GONE);
        Glide.with(this).load(info.getImageUrl()).into(imageView);
        // Each page captures its own info, so a tap opens the topic of the banner that page was
        // built from.
        view.setOnClickListener(v -> UiNavigation.startProductListActivity(getContext(), info.topicId));
        return view;
    }

    /**
     * Reloads the banners from the server and shows them; a failed request keeps the old ones.
     */
    public void refreshView() {
        HomeBannerInfoApi.getHomeBannerInfo(new HttpDelegate<HomeBannerInfoDTO>() {
            @Override
            public void onRequestSuccess(HomeBannerInfoDTO dto) {
                super.onRequestSuccess(dto);
                // A null list becomes an empty one, so the loop and the isEmpty check below never
                // see null.
                mBanners = dto.data == null ? new ArrayList<HomeBannerInfo>() : dto.data;
                ArrayList<String> urls = new ArrayList<>();
                for (HomeBannerInfo banner : mBanners) {
                    urls.add(banner.getImageUrl());
                }
                setVisibility(mBanners.isEmpty() ? GONE : VISIBLE);
                mBannerView.setData(urls);
                mBannerView.setContentAspectRatio(2.6f);
                mBannerView.start();
            }
        });
    }
}
