package com.ax.ad.cpc.model;

import java.io.Serializable;

/**
 * Where a click went down and up on an ad view, in pixels of the view; -999 until a touch is seen.
 */
public class ClickTouchBean implements Serializable {
    /**
     * -999 marks a missing touch, since 0 is a real coordinate.
     */
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
}
