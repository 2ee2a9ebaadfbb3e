/*
 * Adds strike-through and anti-aliasing to the TextView's existing paint flags. Both constructors
 * get them because the one-argument form delegates.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is struck through, for original prices.
 */
public class DeleteLineTextView extends TextView {

    public DeleteLineTextView(Context context) {
        this(context, null);
    }

    public DeleteLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR keeps flags already set, such as underline.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
