/*
 * Turns a server-supplied AppUpdateInfo into a configured DownloadManager and starts the download
 * in a single call. The caller supplies the current Activity. Every download and button listener
 * is left empty, so no app code reacts to progress, completion, errors or dialog clicks.
 */
package com.draratra.coupon.induce

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.draratra.coupon.R
import java.io.File

class AppUpDate {

    companion object{

        @Throws(PackageManager.NameNotFoundException::class)
        fun checkAppInfo(act:Activity,info:AppUpdateInfo):Boolean?{
            val builder = DownloadManager.Builder(act)
            builder.apply {
                apkUrl(info.downloadUrl)
                // Keeps only the last path segment of the server's name, so "files/app.apk"
                // becomes "app.apk".
                apkName(File(info.apkName).name)
                smallIcon(R.mipmap.ic_launcher)
                showNewerToast(false)
                // Version code, version name, size and description pass through from the server
                // record unchanged.
                apkVersionCode(info.versionCode)
                apkVersionName(info.versionName)
                apkSize(info.apkSize)
                apkDescription(info.info)
                enableLog(true)
                jumpInstallPage(true)
                dialogButtonTextColor(Color.WHITE)
                showNotification(true)
                showBgdToast(false)
                forcedUpgrade(true)
                onDownloadListener(object :OnDownloadListener{
                    override fun cancel() {
                    }

                    override fun done(apk: File) {
                    }

                    override fun downloading(max: Int, progress: Int) {
                    }

                    override fun error(e: Throwable) {
                    }

                    override fun start() {
                    }
                })
                onButtonClickListener(object : OnButtonClickListener {
                    override fun onButtonClick(id: Int) {
                    }
                })
            }
            // Building and downloading happen together, and the configured builder is not kept
            // afterwards.
            return builder.build()?.download()
        }

    }

}
