package com.draratra.coupon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mia.commons.MiaCommons;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * The dangerous permissions the manifest asks for, which must be granted at run time.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Those not granted yet, or null when every one is granted.
     */
    public static String[] getRequestPermissions() {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Each permission is checked on its own, so the user is asked only for the ones still
            // missing.
            if (ContextCompat.checkSelfPermission(MiaCommons.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        // Returns null, not an empty array, when nothing is missing. Callers must test for null
        // before passing the result to requestPermissions.
        return list.isEmpty() ? null : list.toArray(new String[0]);
    }

    /**
     * The answer comes back in the activity's onRequestPermissionsResult with the request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
