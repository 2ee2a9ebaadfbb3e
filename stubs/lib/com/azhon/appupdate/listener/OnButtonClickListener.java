// Stand-in for the app updater library com.azhon.appupdate (not on Maven Central):
// the listener of the update dialog's buttons.
package com.azhon.appupdate.listener;

/**
 * Told which button of the update dialog was tapped.
 */
public interface OnButtonClickListener {
    int UPGRADE = 0;

    void onButtonClick(int id);
}
