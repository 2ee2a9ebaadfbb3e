/*
 * Paints each ad icon once into a bitmap in code, so no image files are needed. Each constant
 * holds its size in dp, a fill color and an optional word. getBitmap draws a pill-shaped fill,
 * centers the word on it, and keeps the bitmap for later calls.
 */
package com.ax.ad.cpc.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ax.ad.cpc.util.Dips;

/**
 * The icons drawn over ads, painted in code: a round close button with its word, and the ad
 * corner mark.
 */
public enum CommonIcons {
    CLOSE(25, 25, 0xB3333333, "关闭"),
    CORNER(50, 12.3f, 0x99FF8F00, null);

    private final float mWidthDp;
    private final float mHeightDp;
    private final int mColor;
    private final String mWord;
    private Bitmap mBitmap;

    CommonIcons(float widthDp, float heightDp, int color, String word) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        mColor = color;
        mWord = word;
    }

    /**
     * Synchronized so that two threads asking at once still build only one bitmap, which the enum
     * constant then keeps.
     */
    public synchronized Bitmap getBitmap() {
        if (mBitmap == null) {
            // The max with 1 keeps createBitmap from failing when a size rounds to 0 pixels.
            int width = Math.max(1, Dips.asIntPixels(mWidthDp));
            int height = Math.max(1, Dips.asIntPixels(mHeightDp));
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mColor);
            // A corner radius of half the height gives round ends; for CLOSE, 25 by 25 dp, the
            // shape is a circle.
            float radius = height / 2f;
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            if (mWord != null) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(height * 0.36f);
                paint.setTextAlign(Paint.Align.CENTER);
                // ascent is negative, so subtracting the mean of descent and ascent moves the
                // baseline down until the text's middle sits at the bitmap's middle.
                float y = height / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(mWord, width / 2f, y, paint);
            }
        }
        return mBitmap;
    }
}
