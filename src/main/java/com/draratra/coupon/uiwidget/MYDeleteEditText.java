/*
 * Builds a horizontal row in code: a label TextView, a single-line EditText that takes the width
 * left over, and a "×" button. The button stays hidden until setTextWatcher allows it and the
 * field holds text. Callers read the text through getContent, or reach the field itself through
 * getEditText.
 */
package com.draratra.coupon.uiwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.utils.UIUtils;

/**
 * An input line: a label, the EditText and a clear button that empties it.
 */
public class MYDeleteEditText extends LinearLayout {
    private final TextView mLabelView;
    private final EditText mEditText;
    private final TextView mDeleteButton;
    /**
     * Read by the watcher on every text change; false keeps the clear button hidden.
     */
    private boolean mShowDelete;

    public MYDeleteEditText(Context context) {
        this(context, null);
    }

    public MYDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLabelView = new TextView(context);
        mLabelView.setTextColor(0xFF333333);
        mLabelView.setTextSize(15);
        addView(mLabelView);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        mEditText.setTextSize(15);
        // Zero width with weight 1 gives the field whatever space the label and the clear button
        // leave.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDeleteButton = new TextView(context);
        mDeleteButton.setText("×");
        mDeleteButton.setTextColor(0xFF999999);
        mDeleteButton.setTextSize(20);
        int padding = UIUtils.dp2px(8);
        mDeleteButton.setPadding(padding, 0, padding, 0);
        // Starts hidden; only the watcher added by setTextWatcher ever shows it.
        mDeleteButton.setVisibility(GONE);
        // Emptying the text fires the watcher, which hides the button again.
        mDeleteButton.setOnClickListener(v -> mEditText.setText(""));
        addView(mDeleteButton);
    }

    /**
     * Sets the hint shown while the field is empty.
     */
    public void setHintText(int resId) {
        mEditText.setHint(resId);
    }

    /**
     * showDelete shows the clear button whenever there is text; password hides the characters.
     */
    public void setTextWatcher(boolean showDelete, boolean password) {
        mShowDelete = showDelete;
        // When password is false, the transformation method is left as it was.
        if (password) {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with showDelete true, typing "a" shows the button, and deleting back to
                // "" hides it.
                mDeleteButton.setVisibility(mShowDelete && s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setHideLabelName() {
        mLabelView.setVisibility(GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getContent() {
        return mEditText.getText().toString();
    }
}
