/*
 * Column of two stacked promotion entries, top and bottom, each a circle-cropped icon over a name.
 * fillData binds both entries and stores each MYPromote as its entry's tag, hiding the bottom
 * entry when no promotion is given for it. A tap reads the tagged promotion: one with a category
 * id opens that category's product list, and one without is passed to the listener from
 * setListener.
 */
package com.draratra.coupon.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.draratra.coupon.R;
import com.draratra.coupon.model.MYPromote;
import com.draratra.coupon.utils.UiNavigation;

public class HomeOperationColumnItemView extends LinearLayout implements View.OnClickListener {
    private View mTopView;
    private View mBottomView;

    private ImageView mTopIcon;
    private TextView mTopName;

    private ImageView mBottomIcon;
    private TextView mBottomName;

    /**
     * Receives taps on entries with no category id, so it must be set before such an entry can be
     * tapped.
     */
    private HomeOperationColumnView.OnFunctionAreaItemClick mClickListener;

    public HomeOperationColumnItemView(Context context) {
        super(context);
        initView();
    }

    public HomeOperationColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeOperationColumnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here; the layout must be inflated before the views below can be
     * found.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.home_operation_column_item_view, this);

        mTopView = findViewById(R.id.top_item);
        mTopView.setOnClickListener(this);

        mBottomView = findViewById(R.id.bottom_item);
        mBottomView.setOnClickListener(this);

        mTopIcon = findViewById(R.id.top_icon);
        mTopName = findViewById(R.id.top_name);

        mBottomIcon = findViewById(R.id.bottom_icon);
        mBottomName = findViewById(R.id.bottom_name);
    }


    /**
     * The top promotion must be non-null, since its name is read at once; a null bottom only hides
     * the lower entry.
     */
    public void fillData(MYPromote operationInfoTop, MYPromote operationInfoBottom) {
        mTopName.setText(operationInfoTop.name);
        Glide.with(this)
                .load(operationInfoTop.icon)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mTopIcon);
        // The tag is what onClick reads, so a tap before fillData finds null and does nothing.
        mTopView.setTag(operationInfoTop);

        if(operationInfoBottom == null){
            mBottomView.setVisibility(GONE);
        }else{
            mBottomView.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(operationInfoBottom.icon)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mBottomIcon);
            mBottomName.setText(operationInfoBottom.name);
            mBottomView.setTag(operationInfoBottom);
        }
    }

    public void setListener(HomeOperationColumnView.OnFunctionAreaItemClick clickListener){
        this.mClickListener = clickListener;
    }

    public void setTextColor(int color) {
        mTopName.setTextColor(color);
        mBottomName.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        MYPromote tag = ((MYPromote)view.getTag());
        if(tag == null)
        {
            return;
        }
        // An empty or null cid sends the promotion to the listener; otherwise the category product
        // list opens with the cid and name.
        if(TextUtils.isEmpty(tag.cid))
        {
            mClickListener.onItemClick(tag);
        }
        else
        {
            UiNavigation.startCategoryProductListActivity(getContext(), tag.cid,tag.name);
        }
    }
}
