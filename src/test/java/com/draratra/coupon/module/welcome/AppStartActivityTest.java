package com.draratra.coupon.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.storage.pref.PermissionPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppStartActivityTest extends AppTestCase {

    @Test
    public void firstStartShowsVersionAndPrivacyDialog() {
        AppStartActivity activity = start(AppStartActivity.class, null);
        assertEquals("android by V1.0.0", ((TextView) activity.findViewById(R.id.start_tv_version)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolAndPrivacyDialog && dialog.isShowing());
    }

    @Test
    public void declineClosesTheStartScreen() {
        AppStartActivity activity = start(AppStartActivity.class, null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意").performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!PermissionPref.isAgreeProtocolPrivacy());
    }
}
