/*
 * A header view holding an auto-playing, looping banner carousel whose slides come from a banner
 * request and one native ad. refreshHeaderData loads the banners, keeps the first one that has a
 * non-empty detailLabel, and then calls getBannerAdData. When an ad arrives it is inserted in the
 * middle of the list, and refreshBannerView pushes one image address per entry into the banner
 * view. Ad slides attach the ad SDK's event listener to their container, while other slides open a
 * product list for their topicId when clicked.
 */
package com.draratra.coupon.module.hometab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.qq.e.comm.util.AdError;
import com.draratra.coupon.BannerView;
import com.draratra.coupon.R;
import com.draratra.coupon.api.HomeActivityListApi;
import com.draratra.coupon.api.HomeBannerInfoApi;
import com.draratra.coupon.dto.HomeActivityListDTO;
import com.draratra.coupon.dto.HomeBannerInfoDTO;
import com.draratra.coupon.model.home.HomeActivityListInfo;
import com.draratra.coupon.model.home.HomeBannerInfo;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.utils.UiNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeHeaderView extends FrameLayout {
  Map<Integer, View> viewMap = new HashMap<>();

  @BindView(R.id.banner_view)
  BannerView mBannerView;
  /**
   * Stays null until the first banner response, and each response replaces it with a new list.
   */
  private ArrayList<HomeBannerInfo> mBanners;

  public HomeHeaderView(Context context) {
    this(context, null);
  }

  public HomeHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Inflates the layout and lets ButterKnife fill mBannerView before it is configured. The item
   * adapter builds each slide from mBanners and gives a blank slide to any position past the
   * list's end.
   */
  public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.home_headre_view, this);
    ButterKnife.bind(this);
    mBannerView.setAutoPlay(true);
    mBannerView.setLoopSlide(true);

    mBannerView.setItemAdapter(
        (context1, data, position) -> (mBanners.size() > position)
            ? initiateBannerView(context1, mBanners.get(position))
            : initiateBannerView(context1, null));
  }

  /**
   * With null data it returns a bare slide layout. Otherwise it loads the banner image and shows
   * the ad tag only when mADBean is set.
   */
  private View initiateBannerView(Context context, Object data) {
    if (data == null) {
      return LayoutInflater.from(context).inflate(R.layout.layout_banner_view, null);
    } else {
      HomeBannerInfo info = (HomeBannerInfo) data;
      View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_view, null);
      ImageView imageView = view.findViewById(R.id.banner_image_view);
      TextView tag = view.findViewById(R.id.banner_ad_tag_view);

      Glide.with(this).load(info.getImageUrl()).into(imageView);
      tag.setVisibility(info.mADBean == null ? View.GONE : View.VISIBLE);
      ViewGroup container = view.findViewById(R.id.container);
      // Ad slides hand their container to the ad SDK, and only non-ad slides get a click handler
      // that opens the product list.
      if (info.mADBean instanceof AxNativeResponse) {
        Glide.with(this).load(info.getImageUrl()).into(imageView);
        //业务方需要在收到广告回调后调用此方法进行渲染
        AxNativeResponse response = (AxNativeResponse) info.mADBean;
        response.setAxNativeADEventListener(container, new AxNativeADEventListener() {
          @Override public void onADExposed() {

          }

          @Override public void onADClicked() {

          }

          @Override public void onADError(AdError adError) {

          }

          @Override public void onADStatusChanged() {

          }
        });
      } else {
        view.setOnClickListener(v -> {

          UiNavigation.startProductListActivity(getContext(), info.topicId);
        });
      }

      return view;
    }
  }

  public void refreshHeaderData() {
    HomeBannerInfoApi.getHomeBannerInfo(new HttpDelegate<HomeBannerInfoDTO>() {
      @Override public void onRequestSuccess(HomeBannerInfoDTO bean) {
        super.onRequestSuccess(bean);
        ArrayList<HomeBannerInfo> banners = bean.data;
        // A new list is made before the empty check, so an empty response hides the banner view
        // through refreshBannerView.
        mBanners = new ArrayList<>();
        if (banners.isEmpty()) {
          refreshBannerView();
          return;
        }
        // Keeps at most one banner, the first with a non-empty detailLabel, whose label is
        // replaced with a fixed image address before it is added.
        for (int i = 0; i < banners.size(); i++) {
          HomeBannerInfo info = banners.get(i);
          if (!StringUtils.isEmpty(info.detailLabel)) {
            info.detailLabel = "http://img.banners.example/app/cntt_banner.jpg";
            mBanners.add(info);
            break;
          }
        }

        //  获取banner广告
        getBannerAdData();
      }
    });
    HomeActivityListApi.getActivityList(1, new HttpDelegate<HomeActivityListDTO>() {
      @Override public void onRequestSuccess(HomeActivityListDTO dto) {
        ArrayList<HomeActivityListInfo> activityListInfos = dto.data;
      }
    });
  }

  /**
   * Requests one native ad. If every provider fails, or the ad has no images, the banners are
   * shown as they are; otherwise the ad goes in at index size/2, so with one banner it is shown
   * first.
   */
  private void getBannerAdData() {
    NativeListener listener = new NativeListener() {
      @Override public void onAdStartRequest(String pType) {
        LogUtils.d("onAdStartRequest: " + pType);
      }

      @Override public void onAdFailedAll() {
        LogUtils.d("原生广告全部请求失败了");

        refreshBannerView();
      }

      @Override public void onAdFailed(String pType, String msg) {
        LogUtils.d("原生广告单个提供商请求失败了，" + pType + ", " + msg);
      }

      @Override public void onAdLoaded(String pType, AxNativeResponse adResponse) {
        // An ad that arrives before any banner response has set mBanners is dropped.
        if (mBanners == null) return;
        if (adResponse.getImageUrl() == null || adResponse.getImageUrl().isEmpty()) {
          refreshBannerView();
          return;
        }
        int pos = mBanners.size() / 2;
        if (mBanners.size() >= pos) {
          HomeBannerInfo adBanner = new HomeBannerInfo();
          adBanner.mADBean = adResponse;
          mBanners.add(pos, adBanner);
          refreshBannerView();

        }
      }
    };
    // The context must be an Activity, since the cast throws otherwise.
    AdHelperNativePro helper = new AdHelperNativePro((Activity) getContext());
    helper.getNative(listener);
  }

  /**
   * Hides the carousel when there are no banners, in which case getImageUrl passes null, and shows
   * the slides at a 2.6 width-to-height ratio.
   */
  private void refreshBannerView() {
    mBannerView.setVisibility((mBanners == null || mBanners.isEmpty()) ? View.GONE : View.VISIBLE);
    mBannerView.setData(getImageUrl());
    mBannerView.setContentAspectRatio(2.6f);
    mBannerView.start();
  }

  /**
   * Returns null for a missing or empty list; otherwise it returns one image address per entry, in
   * carousel order.
   */
  public ArrayList<String> getImageUrl() {
    if (mBanners == null || mBanners.isEmpty()) return null;
    ArrayList<String> list = new ArrayList<>();
    for (HomeBannerInfo banner : mBanners) {
      list.add(banner.getImageUrl());
    }
    return list;
  }
}
