/*
 * A white vertical panel with two actions, edit book shelf and upload file. onClick tells them
 * apart by view id and forwards each to the matching method of one listener, and clicks are
 * dropped while no listener is set.
 */
package com.draratra.coupon.module.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.draratra.coupon.R;

public class HomeTopRightView extends LinearLayout implements View.OnClickListener {

    /**
     * One listener serves both actions. Each setListener call replaces it, and null turns the
     * callbacks off.
     */
    private OnClickEditBookShelfListener mListener;

    public HomeTopRightView(Context context) {
        this(context, null);
    }

    public HomeTopRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_top_right_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        findViewById(R.id.edit_book_shelf).setOnClickListener(this);
        findViewById(R.id.upload_file).setOnClickListener(this);
    }

    public void setListener(OnClickEditBookShelfListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in the constructor reach this method.
        int id = v.getId();
        if (id == R.id.edit_book_shelf) {
            if (mListener != null) {
                mListener.onClickEditBookShelf();
            }
        } else if (id == R.id.upload_file) {
            if (mListener != null) {
                mListener.onUploadFile();
            }
        }
    }

    /**
     * Callback for both panel actions, edit book shelf and upload file.
     */
    public interface OnClickEditBookShelfListener {
        void onClickEditBookShelf();

        void onUploadFile();
    }
}
