package com.draratra.coupon.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates getContentLayout(), then runs findViews, setListeners
 * and process on the new view, in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListeners();
        // Runs on every new view, e.g. each time a detached fragment is attached again.
        process();
    }

    public abstract int getContentLayout();

    public abstract void findViews(View view);

    public abstract void setListeners();

    /**
     * Loads the fragment's data once its views are ready.
     */
    public abstract void process();
}
