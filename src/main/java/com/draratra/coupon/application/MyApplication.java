/*
 * Application entry point that stores itself in a static field, then sets up shared utilities and
 * the greenDAO database in every process. Only in the main process does it go further:
 * consent-gated SDK setup runs when the stored privacy-agreement flag is set, and image loading,
 * the pull-to-refresh header factory and the file downloader are configured regardless.
 * getInstance exposes the stored application to code such as InItSdk.
 */
package com.draratra.coupon.application;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.mia.commons.MiaCommons;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.ptr.PullToRefresh;
import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;
import com.draratra.coupon.storage.greendao.DaoManager;
import com.draratra.coupon.storage.pref.PermissionPref;
import com.draratra.coupon.uiwidget.ptr.PullToRefreshHeader;
import com.draratra.coupon.utils.MYUtils;

public class MyApplication extends Application {

    private static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code called from the rest of onCreate can already
        // reach the context through getInstance.
        mApplication = this;
        // This call and the database setup come before the process check, so they run in every
        // process.
        MiaCommons.init(this);
        initGreenDao();
        // Other processes stop after the shared setup; everything below, including the downloader
        // with 15-second connect and read timeouts, applies to the main process only.
        if (MYUtils.isMainProcess()) {
            if (PermissionPref.isAgreeProtocolPrivacy()) {
                //先同意后再初始化sdk
                InItSdk.getInstance().initializeAllSdk();
            }

            //全局初始化图片框架
            ImageLoader.init(mApplication);

            //设置下拉刷新样式
            PullToRefresh.init(new PullToRefresh.HeaderGenerator() {
                @Override
                public PullToRefreshHeaderBase makeHeader(Context context) {
                    // Every pull-to-refresh view gets a new header built with that view's own
                    // context.
                    return new PullToRefreshHeader(context);
                }
            });

            //文件下载相关
            FileDownloader.setupOnApplicationOnCreate(this)
                    .connectionCreator(new FileDownloadUrlConnection
                            .Creator(new FileDownloadUrlConnection.Configuration()
                            .connectTimeout(15_000)
                            .readTimeout(15_000)))
                    .commit();
        }
    }

    private void initGreenDao() {
        DaoManager.getInstance().init(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Application getInstance() {
        return mApplication;
    }

}
