/*
 * Hosts the app's bottom tab bar. onCreate sets up MYTabHost with the content container, then
 * refreshTabIcon builds four tabs, each with an icon-and-text indicator view, a fragment class and
 * a bundle carrying a url from mTabUrl. The activity listens for tab changes to detect a tap on
 * the tab already selected, and requires two back presses within two seconds to leave.
 */
package com.draratra.coupon.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draratra.coupon.R;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.module.base.SwipeBackActivity;
import com.draratra.coupon.module.webview.WebViewFragment;
import com.draratra.coupon.utils.MYUtils;

@SwipeBackActivity.DisableSwipeBack
public class HomeTabActivity extends BaseActivity implements MYTabHost.OnTabWillChangeListener {

    private MYTabHost mTabHost;
    private SimpleDraweeView mHomePageBottomBarBg;
    private View mHomePageTabBarLine;
    /**
     * Indicator views filled by index, one for each tab built in refreshTabIcon.
     */
    private TabBarItemView[] mTabViews = new TabBarItemView[5];
    /**
     * Indexed in step with tabInfo, so tabInfo must never hold more entries than this array.
     */
    private String[] mTabUrl = {"http://www.shop.example/index.php?r=index/wap", "http://www.shop.example/index.php?r=nine/wap", "http://www.shop.example/index.php?r=nine/wap", "http://www.shop.example/index.php?r=index/lay"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);

        mTabHost = findViewById(android.R.id.tabhost);
        mHomePageBottomBarBg = findViewById(R.id.homepage_bottom_bar_bg);
        mHomePageTabBarLine = findViewById(R.id.homepage_tabbar_line);

        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        refreshTabIcon();
    }

    private void refreshTabIcon() {
        // Titles are read by index 0 to 3, so the string array needs at least four entries.
        String[] tabTitles = getResources().getStringArray(R.array.homepage_tab_texts);
        TabBarItemInfo[] tabInfo = {
            new TabBarItemInfo(R.drawable.icon_tab_bar_home, tabTitles[0], HomeTabFragment.class),
        new TabBarItemInfo(R.drawable.icon_tab_bar_category, tabTitles[1], HotProductListFragment.class),
        new TabBarItemInfo(R.drawable.icon_tab_bar_plus, tabTitles[2], Product99ListFragment.class),
        new TabBarItemInfo(R.drawable.icon_tab_bar_me, tabTitles[3], SettingFragment.class)};


        for (int i = 0; i < tabInfo.length; i++) {
            final TabBarItemInfo info = tabInfo[i];
            mTabViews[i] = new TabBarItemView(this);
            mTabViews[i].setDefaultIconAndText(info.iconResId, info.text);

            // Tab tags are the indices as strings, "0" to "3".
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator(mTabViews[i]);
            Bundle bundle = new Bundle();
            // Every tab fragment receives its url under the "url" key, whatever its class.
            bundle.putString("url", mTabUrl[i]);
            mTabHost.addTab(tabSpec, info.fragment, bundle);
        }

        mTabHost.setOnTabWillChangeListener(this);
        // Opens on the first tab once all tabs have been added and the listener is set.
        mTabHost.setCurrentTab(0);
    }


    @Override
    public void onTabWillChange(int index) {
        int currentTab = mTabHost.getCurrentTab();
        // Continues only when the requested tab is the one already showing, that is a repeated
        // tap.
        if (index != currentTab) {
            return;
        }

        Fragment fragment = mTabHost.getFragment(index);
        if (fragment == null) {
            return;
        }

        if (fragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
        }
    }

    private long mBackPressTime;

    @Override
    public void onBackPressed() {
        // The first press always shows the toast, because mBackPressTime starts at 0; a second
        // press within 2000 ms finishes normally, and a later one restarts the window.
        if (System.currentTimeMillis() - mBackPressTime <= 2 * 1000) {
            super.onBackPressed();
        } else {
            mBackPressTime = System.currentTimeMillis();
            MYUtils.showToastMessage(R.string.home_exit_alert);
        }
    }


    @Override
    public int preferredStatusBarStyle() {
        return 2;
    }

    /**
     * Describes one tab; the two flag setters return this so they can be chained after the
     * constructor.
     */
    private static class TabBarItemInfo {
        /**
         * 顶部是否显示圆点或数字
         */
        boolean showTopView;

        /**
         * 是否是显示数字
         */
        boolean badgeNumberMode;

        int iconResId;
        String text;
        Class<?> fragment;

        TabBarItemInfo(int iconResId, String text, Class<?> fragment) {
            this.iconResId = iconResId;
            this.text = text;
            this.fragment = fragment;
        }

        TabBarItemInfo showTopView() {
            showTopView = true;
            return this;
        }

        TabBarItemInfo badgeNumberMode() {
            badgeNumberMode = true;
            return this;
        }
    }
}
