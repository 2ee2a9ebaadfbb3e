package com.draratra.coupon.module.homepage;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draratra.coupon.module.base.BaseFragment;

/**
 * Pager adapter whose pages are the fragments getItemFragment makes. A page that leaves the
 * pager's range is detached and kept for its position; removeAllFragment forgets the kept ones, so
 * the pager's next data change removes them and builds new pages.
 */
public abstract class TabFragmentPagerAdapter extends PagerAdapter {

    private final ViewPager mPager;
    private final FragmentManager mFragmentManager;
    private final SparseArray<BaseFragment> mFragments = new SparseArray<>();
    private FragmentTransaction mTransaction;

    public TabFragmentPagerAdapter(ViewPager pager, FragmentManager fragmentManager) {
        mPager = pager;
        mFragmentManager = fragmentManager;
    }

    public abstract BaseFragment getItemFragment(int position);

    /**
     * The fragment shown at position, or null when the pager has not built that page.
     */
    public BaseFragment findFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * Forgets the fragments of the first count pages; they are removed when the pager next
     * destroys them, e.g. on notifyDataSetChanged with POSITION_NONE.
     */
    public void removeAllFragment(int count) {
        for (int i = 0; i < count; i++) {
            // Removing a position that was never built does nothing.
            mFragments.remove(i);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = mFragments.get(position);
        // A kept fragment is reattached, which rebuilds its view; otherwise a new one is made and
        // kept.
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItemFragment(position);
            mFragments.put(position, fragment);
            // Added into the pager itself, so the pager must have an id.
            transaction().add(mPager.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Still kept at position: only detached. Forgotten by removeAllFragment or replaced:
        // removed for good.
        if (mFragments.get(position) == fragment) {
            transaction().detach(fragment);
        } else {
            transaction().remove(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            // All steps since the last update go in one transaction, committed at once so the
            // fragment's view exists before isViewFromObject; state loss is allowed so a commit
            // after state saving does not throw.
            mTransaction.commitNowAllowingStateLoss();
            mTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }
}
