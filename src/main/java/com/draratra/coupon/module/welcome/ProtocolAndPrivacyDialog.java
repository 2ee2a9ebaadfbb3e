/*
 * Modal dialog that asks the user to accept the service agreement and the privacy policy. The
 * constructor sets the layout and blocks dismissal by outside touch or Back. It also widens the
 * window to screen width and turns two bracketed titles in the message into tappable links that
 * open the matching pages in a web view. The two buttons report the choice through
 * OnProtocolAndPrivacyDialogClickListener, which must be set before the buttons do anything.
 */
package com.draratra.coupon.module.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mia.commons.utils.UIUtils;
import com.draratra.coupon.R;
import com.draratra.coupon.utils.UiNavigation;

public class ProtocolAndPrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Page addresses opened by the two link spans below.
     */
    final String private_agreement="http://cdn.app.example/agreement/private_agreement.html";
    final String user_agreement="http://img.app.example/agreement/user_service_agreement.html";

    public ProtocolAndPrivacyDialog(Context context) {
        super(context, R.style.ShareDialog);

        super.setContentView(R.layout.protocol_privacy_dialog);

        // Together with the key listener below, this leaves the two buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the Back key, so Back cannot dismiss the dialog either.
                return KeyEvent.KEYCODE_BACK == keyCode;
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Widens the window's layout params to the full screen width in pixels.
        params.width = UIUtils.getScreenWidth(context);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        TextView protocolTV = findViewById(R.id.protocol);
        // A transparent highlight keeps a tapped link from getting a coloured background.
        protocolTV.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // Needed for the ClickableSpans below to receive taps at all.
        protocolTV.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spannableString = new SpannableString("您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // The span from 4 to 10 covers characters 4 through 9, the first bracketed title with its
        // brackets, and opens the service agreement.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavigation.startWebViewActivity(context, ProtocolAndPrivacyDialog.this.user_agreement, "服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default underline and colours the link with the app colour.
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(R.color.app_color));
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span from 11 to 17 covers the second bracketed title and skips the joining character
        // at index 10. Both pairs of offsets are tied to the message text and must be recounted if
        // that text changes.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavigation.startWebViewActivity(context, ProtocolAndPrivacyDialog.this.private_agreement, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(R.color.app_color));
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTV.setText(spannableString);
    }

    private OnProtocolAndPrivacyDialogClickListener mListener;

    public interface OnProtocolAndPrivacyDialogClickListener {

        void onCancel();
        void onAgree();
    }

    public void setOnProtocolAndPrivacyDialogClickListener(OnProtocolAndPrivacyDialogClickListener listener) {
        mListener = listener;
    }

    @Override public void onClick(View v) {
        // With no listener, the click is ignored and the dialog stays open.
        if(mListener == null) {
            return;
        }
        // Dismissed before the callback runs, so the listener can finish the activity or start the
        // next step with the dialog already gone.
        dismiss();

        if(v.getId() == R.id.cancel) {
            mListener.onCancel();
        } else {
            mListener.onAgree();
        }
    }
}
