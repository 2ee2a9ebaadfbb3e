/*
 * Holds the home page's category tabs: a PagerSlidingTabStrip bound to a ViewPager whose pages
 * come from the category list fetched through CategoryListApi. process creates the TabAdapter and
 * starts the request; on success navigationTabLoadDone puts a local "推荐" tab without a cid in
 * front and swaps in the new list. getItemFragment turns a tab with a cid into a
 * CategoryProductListFragment and any other into a HomeListFragment. mTabs stays null until the
 * first successful load, which the loading and error paths use to tell a first load from a
 * refresh, and after an hour away the pager returns to the first tab and reloads.
 */
package com.draratra.coupon.module.hometab;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.draratra.coupon.R;
import com.draratra.coupon.api.CategoryListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.CategoryListDTO;
import com.draratra.coupon.model.MYPromote;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.module.homepage.TabFragmentPagerAdapter;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.uiwidget.MYImage;
import com.draratra.coupon.uiwidget.MYPageLoadingView;
import com.draratra.coupon.uiwidget.PagerSlidingTabStrip;
import com.draratra.coupon.utils.StatusBarCompat;
import com.draratra.coupon.utils.UiNavigation;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeTabFragment extends BaseFragment implements View.OnClickListener {

    private View mTabLayoutArea;
    private PagerSlidingTabStrip mTabLayout;
    private View mTabHeadView;
    private View mTabHeadContainerView;
    private ViewPager mViewPager;
    private MYPageLoadingView mPageLoadingView;
    private TabAdapter mAdapter;
    //首页是否切换到第一个Tab默认的时间间隔
    private static final long SWITCH_TO_FIRST_TAB_INTERVAL = 60 * 60 * 1000;

    /**
     * Null until the first onPause, so the first resume never triggers a switch back.
     */
    private Long mOnPauseTime;

    /**
     * Category tabs with the local tab at index 0; null until a load succeeds.
     */
    private ArrayList<MYPromote> mTabs;
    /**
     * Selected page index used for forwarding activity results; stays 0 until a page is selected.
     */
    private int mCurrentItem;
    private View mSearchEntryView;
    private static final int NavigationTextNormalColor = Color.WHITE;
    private static final int NavigationTextSelectedColor = Color.WHITE;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void findViews(View view) {
        mTabLayoutArea = view.findViewById(R.id.tab_layout_area);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.pager);
        mTabHeadContainerView = view.findViewById(R.id.home_tab_head_container_view);
        mTabHeadView = view.findViewById(R.id.home_tab_head_view);
        mSearchEntryView = view.findViewById(R.id.home_search_entry);

        mPageLoadingView = view.findViewById(R.id.page_view);
        mPageLoadingView.setContentView(mViewPager);
        StatusBarCompat.adjustTopNavigationHeight(getActivity(), (LinearLayout) mTabHeadView);
    }

    @Override
    public void setListeners() {
        mSearchEntryView.setOnClickListener(this);
        mPageLoadingView.subscribeRefreshEvent(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recorded so onActivityResult reaches the fragment of the visible page.
                mCurrentItem = position;
                final MYPromote tab = mTabs.get(position);
            }
        });

    }

    @Override
    public void process() {
        mAdapter = new TabAdapter(mViewPager, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Binds the strip while there are still no tabs; navigationTabLoadDone binds it again
        // after each load.
        mTabLayout.setViewPager(mViewPager);
        requestNavigationTab();
    }

    private class TabAdapter extends TabFragmentPagerAdapter implements PagerSlidingTabStrip.MYImageTabProvider {
        public TabAdapter(ViewPager pager, FragmentManager fragmentManager) {
            super(pager, fragmentManager);
        }

        @Override
        public BaseFragment getItemFragment(int position) {
            final MYPromote model = mTabs.get(position);
            // The local first tab has no cid, so it maps to HomeListFragment; tabs [推荐, A with cid
            // "1"] give HomeListFragment at 0 and CategoryProductListFragment for "1" at 1.
            if (model != null && !TextUtils.isEmpty(model.cid)) {
                return CategoryProductListFragment.newInstance(model.cid);
            } else {
                return HomeListFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).name;
        }

        /**
         * 数据源变更时，强制执行重新绘制View
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public MYImage getPageIconImage(int position) {
                return null;
        }

        @Override
        public MYImage getPageIconSelectedImage(int position) {
            return null;
        }
    }

    /**
     * Re-runs the category request; the spinner appears again only if no tabs were ever loaded.
     */
    public void onEventErrorRefresh() {
        requestNavigationTab();
    }

    /**
     * 请求分类的数据
     */
    private void requestNavigationTab() {
        // The full-page loading state appears only on the first load; refreshes keep the current
        // tabs on screen.
        if (mTabs == null && mPageLoadingView != null) {
            mPageLoadingView.showLoading();
        }
        CategoryListApi.getCategoryList(new HttpDelegate<CategoryListDTO>() {
            @Override
            protected boolean needShowError() {
                return false;
            }

            @Override
            public void onRequestSuccess(CategoryListDTO dto) {
                // The fragment may have lost its activity while the request ran; the result is
                // then dropped.
                if (getActivity() == null) {
                    return;
                }
                mPageLoadingView.showContent();
                ArrayList<MYPromote> data = dto.data;
                // A null payload is treated as an empty list, which still yields the single local
                // tab.
                navigationTabLoadDone(data == null ? new ArrayList<>() : data);
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // Errors replace the page only when nothing was ever loaded; a failed refresh
                // keeps the existing tabs.
                if (mTabs == null) {
                    mPageLoadingView.showNetworkError();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // Network failures take the same path as server errors.
                onRequestError(null);
            }
        });

    }

    /**
     * 自导航分类request 网络加载结束
     */
    private void navigationTabLoadDone(ArrayList<MYPromote> newTabs) {
        // Compares the server list before the local tab is inserted into it.
        if (!isNavigationTabChanged(newTabs)) {
            return;
        }
        if (mTabs != null) {
            // Old page fragments are removed using the old tab count before the list is replaced.
            mAdapter.removeAllFragment(mTabs.size());
        }
        MYPromote home = new MYPromote();
        home.name = "推荐";
        // Changes the list it was given: the server tabs now follow the local tab.
        newTabs.add(0, home);

        mTabs = newTabs;
        mAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 比较新的导航数据和老的导航数据是否变化
     */
    private boolean isNavigationTabChanged(ArrayList<MYPromote> newTabs) {
        // A missing list on either side counts as changed, so the first load always goes through.
        if (mTabs == null || newTabs == null) {
            return true;
        }
        if (mTabs.size() != newTabs.size()) {
            return true;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            // Tabs are compared position by position with MYPromote.equals.
            if (!mTabs.get(i).equals(newTabs.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by switchToFirstTabIfNeed on the next resume.
        mOnPauseTime = System.currentTimeMillis();
    }


    @Override
    public void onResume() {
        super.onResume();
        switchToFirstTabIfNeed();
        ((BaseActivity) getActivity()).setStatusBarStyle(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检查是否需要切换回第一个Tab,切换时间间隔见{@see SWITCH_TO_FIRST_TAB_INTERVAL}
     */
    private void switchToFirstTabIfNeed() {
        // Example: resuming 3,700,000 ms after the pause with tabs loaded exceeds 3,600,000, so
        // the pager jumps to tab 0 without animation and the categories reload; after ten minutes
        // nothing happens.
        if (mOnPauseTime != null && mTabs != null && !mTabs.isEmpty()
                && System.currentTimeMillis() - mOnPauseTime >= SWITCH_TO_FIRST_TAB_INTERVAL) {
            mViewPager.setCurrentItem(0, false);
            requestNavigationTab();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_entry:
                UiNavigation.startSearchActivity(getContext());
                break;
        }
    }


    /**
     * 选中指定的Tab
     */
    private void onTabSelected(final int index, final Serializable extraData) {
        if (isVisible() && mTabs != null && !mTabs.isEmpty()) {
            // Posting queues the page change on the pager so it runs after the current pass.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        // If tabs are not loaded yet, the selection is dropped and a load is started instead.
        if (mTabs == null) {
            requestNavigationTab();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the fragment of the last selected page.
        BaseFragment fragment = mAdapter.findFragment(mCurrentItem);
        fragment.onActivityResult(requestCode, resultCode, data);
    }


}
