package com.ax.ad.cpc.sdk;

import android.view.MotionEvent;
import android.view.View;

import com.ax.ad.cpc.model.ClickTouchBean;

/**
 * Records where a click went down and up on an ad view, for the click trackers. It leaves the
 * touch to the view.
 */
public class AxTouchListener implements View.OnTouchListener {
    /**
     * One bean per listener, overwritten by each touch, so a click reports the latest down and up.
     */
    private final ClickTouchBean mClickTouchBean = new ClickTouchBean();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mClickTouchBean.downX = (int) event.getX();
            mClickTouchBean.downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mClickTouchBean.upX = (int) event.getX();
            mClickTouchBean.upY = (int) event.getY();
        }
        // False leaves the event to the view, so its click listener still fires.
        return false;
    }

    public ClickTouchBean getClickTouchBean() {
        return mClickTouchBean;
    }
}
