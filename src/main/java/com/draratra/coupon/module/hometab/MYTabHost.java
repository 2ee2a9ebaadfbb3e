package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;

/**
 * FragmentTabHost that tells its listener which tab is about to be shown before it changes, and
 * hands out the fragment of a tab.
 */
public class MYTabHost extends FragmentTabHost {

    private FragmentManager mFragmentManager;
    private final ArrayList<String> mTabTags = new ArrayList<>();
    private OnTabWillChangeListener mOnTabWillChangeListener;

    public MYTabHost(Context context) {
        super(context);
    }

    public MYTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        // Kept for getFragment, which returns null until setup has run.
        mFragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        // Tags are kept in add order, so an index here is the tab's index.
        mTabTags.add(tabSpec.getTag());
    }

    public void setOnTabWillChangeListener(OnTabWillChangeListener listener) {
        mOnTabWillChangeListener = listener;
    }

    /**
     * Tells the listener first, also when index is the tab already shown.
     */
    @Override
    public void setCurrentTab(int index) {
        if (mOnTabWillChangeListener != null) {
            // Called before super, so getCurrentTab still gives the old tab inside the listener.
            mOnTabWillChangeListener.onTabWillChange(index);
        }
        super.setCurrentTab(index);
    }

    /**
     * The fragment of tab index, or null when that tab has not been shown yet.
     */
    public Fragment getFragment(int index) {
        // An index out of range gives null rather than throwing.
        if (mFragmentManager == null || index < 0 || index >= mTabTags.size()) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(mTabTags.get(index));
    }

    public interface OnTabWillChangeListener {
        void onTabWillChange(int index);
    }
}
