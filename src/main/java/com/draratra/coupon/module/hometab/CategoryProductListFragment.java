/*
 * Shows a two-column, paged list of products for the category ids passed in at creation, with
 * native ads placed after every tenth product. process reads the ids and calls loadData, which
 * resets paging and calls requestProductList. A successful page is kept in mPageProducts, and
 * addAdToListData works out how many ads it needs. getAdData then fetches those ads one at a time,
 * and addAdAndListToAdapter merges ads and products into the adapter and advances pageCount.
 * Pull-to-refresh, the error-retry button and load-more all go through the same request method,
 * which mIsLoading guards from the request until the merge or an error.
 */
package com.draratra.coupon.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.qq.e.comm.util.AdError;
import com.draratra.coupon.R;
import com.draratra.coupon.api.ProductListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the list inside a loading view that switches between loading, content and network-error
 * states, and answers both error-retry clicks and pull-to-refresh.
 */
public class CategoryProductListFragment extends BaseFragment
    implements
        MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {
  MYPageLoadingView mPageLoadingView;
  PullToRefreshRecyclerView mRecyclerView;
  private MYAdapter mAdapter;
  /**
   * Next page to request; it starts at 1 and goes up only after a non-empty page has been merged
   * into the adapter.
   */
  private int pageCount;
  private boolean mIsLoading;
  /**
   * Set when the server answers code 10006 or a page comes back empty; load-more requests stop
   * until loadData resets it.
   */
  private boolean mIsNoMoreData;
  /**
   * Time of the last successful page, read by isRequest to space out load-more calls.
   */
  private long mRequestTime;
  private String mCids;
  private ArrayList<MYProductInfo> mPageProducts;
  /**
   * Ads collected for the page being built; they are filled by getAdData and emptied after each
   * merge.
   */
  private List<AxNativeResponse> mAdDatas;
  /**
   * One ad slot per this many products on a page.
   */
  private int adAverage = 10;

  /**
   * The ids are stored under "cids" in the arguments, and process reads them back from there.
   */
  public static CategoryProductListFragment newInstance(String cids) {

    CategoryProductListFragment fragment = new CategoryProductListFragment();

    Bundle args = new Bundle();
    args.putString("cids", cids);

    fragment.setArguments(args);

    return fragment;
  }

  /**
   * initView creates mAdapter here, and setListener dereferences it, so the views must be found
   * before listeners are set.
   */
  @Override
  public void findViews(View view) {
    mPageLoadingView = view.findViewById(R.id.product_page_loading_view);
    mRecyclerView = view.findViewById(R.id.product_recycler_view);
    initView();
  }

  @Override
  public void setListeners() {
    setListener();
  }

  @Override
  public void process() {
    mCids = getArguments().getString("cids");
    loadData();
  }

  /**
   * Goes back to page 1 and clears both flags so a refresh or retry can start a request even while
   * an older one is in flight.
   */
  private void loadData() {
    pageCount = 1;
    mIsLoading = false;
    mIsNoMoreData = false;
    requestProductList();
  }

  private void setListener() {
    mPageLoadingView.setOnErrorRefreshClickListener(this);
    mRecyclerView.setPtrEnabled(true);
    mRecyclerView.setOnRefreshListener(this);
    mAdapter.setEnableLoadMore(true);
    mAdapter.setOnLoadMoreListener(
        new BaseQuickAdapter.RequestLoadMoreListener() {
          @Override
          public void onLoadMoreRequested() {
            // Loads the next page only if more data may exist and more than 300 ms have passed
            // since the last page arrived; otherwise it just closes the load-more footer.
            if (!(mIsNoMoreData) && isRequest()) {
              requestProductList();
            } else {
              mAdapter.loadMoreComplete();
            }
          }
        }, mRecyclerView.getRefreshableView());
  }

  /**
   * Picks a row type per item: rows with mAdData become ad cards, and all others become product
   * cells.
   */
  class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {
    private int TYPE_PRODUCT = 0;
    private int AD_PRODUCT = 1;

    public MYAdapter(List<MYProductInfo> mProductInfos) {
      super(mProductInfos);
      setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
        @Override protected int getItemType(MYProductInfo productInfo) {
          if (productInfo.mAdData != null) {
            return AD_PRODUCT;
          } else {
            return TYPE_PRODUCT;
          }
        }
      });
      // The product type is registered with 0 as its "layout id"; getItemView catches that value
      // and builds a HomeProductItemView instead of inflating a layout.
      getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
      getMultiTypeDelegate().registerItemType(AD_PRODUCT, R.layout.layout_ad_big_view);
    }

    /**
     * Ad rows fill in image, title and description from the ad object, and product rows hand the
     * item to HomeProductItemView.
     */
    @Override protected void convert(BaseViewHolder helper, MYProductInfo item) {
      if (helper.getItemViewType() == AD_PRODUCT) {
        AxNativeResponse adData = (AxNativeResponse) item.mAdData;
        if (adData == null) {
          return;
        }
        ViewGroup container = (ViewGroup) helper.getView(R.id.ad_container);
        ImageView adImage = (ImageView) helper.getView(R.id.ad_image);
        TextView title = (TextView) helper.getView(R.id.ad_title);
        TextView content = (TextView) helper.getView(R.id.ad_tv_content);
        ArrayList<String> img_list = (ArrayList<String>) adData.getImageUrl();
        String imgUrl = "";
        // Only the first image of the ad is shown, and only when the list has one that is not
        // empty.
        if (img_list.size() > 0) {
          imgUrl = img_list.get(0);
        }
        if (imgUrl != null && !imgUrl.equals("")) {
          Glide.with(getContext()).load(imgUrl).into(adImage);
        }
        String titleStr = adData.getTitle();
        if (titleStr != null && !titleStr.equals("")) {
          title.setText(titleStr);
        }

        String contentStr = adData.getDesc();
        if (contentStr != null && !contentStr.equals("")) {
          content.setText(contentStr);
        }
        //业务方需要在收到广告回调后调用此方法进行渲染
        adData.setAxNativeADEventListener(container, new AxNativeADEventListener() {
          @Override public void onADExposed() {

          }

          @Override public void onADClicked() {

          }

          @Override public void onADError(AdError adError) {

          }

          @Override public void onADStatusChanged() {

          }
        });
        return;
      }
      ((HomeProductItemView) helper.itemView).setData(item);
    }

    /**
     * A layout id equal to TYPE_PRODUCT (0) gets a code-built product view; any other id is
     * inflated by the base adapter.
     */
    @Override protected View getItemView(int layoutResId, ViewGroup parent) {
      if (TYPE_PRODUCT == layoutResId) {
        return new HomeProductItemView(parent.getContext());
      }

      return super.getItemView(layoutResId, parent);
    }
  }

  /**
   * Shows the loading state until the first page arrives, and lays out items in two vertical
   * staggered columns with an empty adapter for later pages.
   */
  private void initView() {
    mPageLoadingView.setContentView(mRecyclerView);
    mPageLoadingView.showLoading();
    StaggeredGridLayoutManager staggeredGridLayoutManager =
        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    staggeredGridLayoutManager.setGapStrategy(
        StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    staggeredGridLayoutManager.setAutoMeasureEnabled(true);
    mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
    mRecyclerView.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
    mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
    mRecyclerView.setAdapter(mAdapter);
  }

  private void requestProductList() {
    // Drops overlapping requests until the page is in the list or an error ends it; a refresh
    // clears the flag first, and an answer for a page no longer asked for is dropped.
    if (mIsLoading) return;
    mIsLoading = true;
    // The page number is captured here so the success callback can tell whether pageCount has
    // moved on since this request began.
    final int page = pageCount;
    ProductListApi.getCategoryProductList(mCids, pageCount,
        new HttpDelegate<HomeProductListDTO>() {
          // Closes the load-more footer and the pull-to-refresh indicator when the call ends.
          @Override public void onRequestFinish() {
            super.onRequestFinish();
            mAdapter.loadMoreComplete();
            mRecyclerView.refreshComplete();
          }

          @Override public void onRequestSuccess(HomeProductListDTO result) {
            super.onRequestSuccess(result);
            if (page != pageCount) return;
            mPageLoadingView.showContent();
            mPageProducts = result.data.productInfos;
            mRequestTime = System.currentTimeMillis();
            // mIsLoading stays true here; it is cleared only in addAdAndListToAdapter, after the
            // ads have been fetched and merged.
            addAdToListData();
          }

          @Override public void onRequestError(BaseDTO bean) {
            mIsLoading = false;
            // Code 10006 is taken as the end of the data. Any other error shows the full-page
            // error if nothing is listed yet, or a retryable footer if rows already exist.
            if (bean != null && bean.code == 10006) {
              mIsNoMoreData = true;
              mAdapter.loadMoreEnd();
              mPageLoadingView.showContent();
            } else if (mAdapter.getData().isEmpty()) {
              mPageLoadingView.showNetworkError();
            } else {
              mAdapter.loadMoreFail();
            }
          }

          @Override public void onNetworkFailure(Exception exception) {
            // A network failure takes the same path as an error with no response body.
            onRequestError(null);
          }
        });
  }

  @Override public void onErrorRefreshClick() {
    loadData();
  }

  @Override public void onRefresh(PullToRefreshBase refreshView) {
    loadData();
  }

  /**
   * Throttles load-more: with mRequestTime at 1000 and the clock at 1200, this returns false, and
   * at 1301 it returns true.
   */
  private boolean isRequest() {
    return System.currentTimeMillis() - mRequestTime > 300;
  }

  /**
   * Asks for one ad per full group of ten products: 25 products give 2 ads, and 9 or an empty page
   * give 0, which merges at once.
   */
  private void addAdToListData() {
    int adCount = 0;
    if (mPageProducts != null && !mPageProducts.isEmpty()) {
      adCount = mPageProducts.size() / adAverage;
    }
    //获取到处需要添加的广告个数
    //一次性添加进去
    getAdData(adCount);
  }

  /**
   * Fetches ads one at a time by calling itself with one fewer after each callback, and merges
   * when the count reaches 0. For a count of 2: request, loaded, getAdData(1), request, loaded,
   * getAdData(0), merge.
   */
  private void getAdData(final int adCount) {
    if (adCount <= 0) {
      addAdAndListToAdapter();
      return;
    }
    NativeListener listener = new NativeListener() {
      @Override public void onAdStartRequest(String pType) {
        LogUtils.d("onAdStartRequest: " + pType);
      }

      // A failure uses up a slot just as a success does, so a count of 2 with one failure merges
      // with a single ad.
      @Override public void onAdFailedAll() {
        LogUtils.d("原生广告全部请求失败了");
        if (mAdDatas == null) {
          mAdDatas = new ArrayList<>();
        }
        if ((adCount - 1) >= 0) {
          getAdData(adCount - 1);
        }
      }

      @Override public void onAdFailed(String pType, String msg) {
        LogUtils.d("原生广告单个提供商请求失败了，" + pType + ", " + msg);
      }

      @Override public void onAdLoaded(String pType, AxNativeResponse adResponse) {
        if (mAdDatas == null) {
          mAdDatas = new ArrayList<>();
        }
        mAdDatas.add(adResponse);
        if ((adCount - 1) >= 0) {
          getAdData(adCount - 1);
        }
      }
    };

    // A new helper is made for each ad requested, and this listener receives that one result.
    AdHelperNativePro helper = new AdHelperNativePro(getActivity());
    helper.getNative(listener);
  }

  /**
   * Interleaves ads into the products: every product in order, and the k-th ad that arrived
   * after product k*adAverage. With 25 products and 2 ads, ads follow products 10 and 20.
   */
  private void addAdAndListToAdapter() {
    ArrayList<MYProductInfo> data = new ArrayList<>();
    if (mAdDatas == null) {
      mAdDatas = new ArrayList<>();
    }
    int adIndex = 0;
    for (int i = 0; i < mPageProducts.size(); i++) {
      data.add(mPageProducts.get(i));
      if ((i + 1) % adAverage == 0 && adIndex < mAdDatas.size()) {
        MYProductInfo info = new MYProductInfo();
        info.mAdData = mAdDatas.get(adIndex++);
        data.add(info);
      }
    }
    // Ads are used up once placed, so the next page does not reuse them.
    mAdDatas.clear();
    //全部添加结束
    if (pageCount == 1) {
      mAdapter.getData().clear();
      mAdapter.setNewData(data);
    } else {
      mAdapter.addData(data);
    }
    // Releases the request lock so load-more or refresh can fetch again.
    mIsLoading = false;
    mAdapter.loadMoreComplete();
    // An empty or missing page ends paging; otherwise the next request asks for the following
    // page.
    if (mPageProducts == null || mPageProducts.isEmpty()) {
      mIsNoMoreData = true;
      mAdapter.loadMoreEnd();
    } else {
      pageCount++;
      mIsNoMoreData = false;
    }
  }

  @Override public int getContentLayout() {
    return R.layout.product_list_fragment;
  }
}
