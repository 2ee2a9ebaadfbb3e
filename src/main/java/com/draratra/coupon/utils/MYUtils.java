/*
 * Small app helpers built on the application context held by MiaCommons: reading the version name,
 * telling whether this is the main process, and showing short toasts. Every call here needs
 * MiaCommons.init to have run first. Both toast variants go through the String overload, so its
 * empty-message check also covers messages loaded from resource ids.
 */
package com.draratra.coupon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.mia.commons.MiaCommons;

import java.util.List;

public class MYUtils {

    /**
     * The manifest's versionName, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is checked and must be handled even for the app's own package; callers
            // get an empty string in that case.
            return "";
        }
    }

    /**
     * True in the process named after the package, false in the app's other processes.
     */
    public static boolean isMainProcess() {
        Context context = MiaCommons.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Finds this process by pid; the main process is the one whose name equals the
                // package name, and other processes the app declares have different names.
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Also reached when the list is null or has no entry for this pid, so an unreadable list
        // counts as not the main process.
        return false;
    }

    public static void showNetworkErrorToast() {
        showToastMessage("网络连接失败，请检查网络后重试");
    }

    public static void showToastMessage(int resId) {
        showToastMessage(MiaCommons.getContext().getString(resId));
    }

    /**
     * An empty message shows nothing.
     */
    public static void showToastMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(MiaCommons.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
