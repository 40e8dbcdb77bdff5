/*
 * Stand-in for the update service app and the update server behind it, which can't be had here.
 * It keeps what publish() was given as the server's published apps, answers requests from that
 * and the PackageManager, and completes downloads on the main looper; installing is not rebuilt.
 */
package com.lge.appbox.updateproxy;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Results reach an app only through the callback registered under its package name, so a result
 * sent before registration or after unregistration is lost. A download is checked against the
 * published map, gets the next numeric id and posts its completion to the main looper, so it
 * reports back only once that looper runs. cancelAppDownload stops a download only while its
 * completion is still queued, looked up by the target package name.
 */
public class SelfUpdateService extends Service {

    private final Map<String, AppInfo> mPublished = new HashMap<String, AppInfo>();
    private final Map<String, ISelfUpdateServiceCallbackAIDL> mCallbacks =
            new HashMap<String, ISelfUpdateServiceCallbackAIDL>();
    private final Map<String, Runnable> mPendingDownloads = new HashMap<String, Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLastDownloadId = 0;

    /** The server's side: makes this entry the newest published version of its package. */
    public void publish(AppInfo appInfo) {
        mPublished.put(appInfo.mAppPkgName, appInfo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final ISelfUpdateService.Stub mBinder = new ISelfUpdateService.Stub() {
        // No local interface: the client gets the proxy and every value is parceled.
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public AppList retrieveAppList(RequestForm reqForm) {
            String pkg = reqForm.packageName();
            if (pkg == null || pkg.isEmpty()) {
                return new AppList(AppList.INT_CODE_203, "no package name");
            }
            AppInfo published = mPublished.get(pkg);
            if (published == null) {
                return new AppList(AppList.INT_CODE_102, "nothing published for " + pkg);
            }
            if (installedVersion(pkg) >= Long.parseLong(published.mAppVerCode)) {
                return new AppList(AppList.INT_CODE_104, pkg + " is up to date");
            }
            published.mCallingPackageName = reqForm.calligPackage();
            AppList list = new AppList(AppList.INT_CODE_101, "update found");
            list.addAppInfo(published);
            return list;
        }

        @Override
        public void registeSelfUpdateCallback(String packageName,
                ISelfUpdateServiceCallbackAIDL callback) {
            mCallbacks.put(packageName, callback);
        }

        @Override
        public void unregisteSelfUpdateCallback(String packageName) {
            mCallbacks.remove(packageName);
        }

        @Override
        public void retrieveAppListAsync(String packageName, RequestForm reqForm) {
            deliver(packageName, retrieveAppList(reqForm), false);
        }

        @Override
        public void downloadAndInstallAppAsync(final String packageName, final AppInfo appInfo) {
            if (!mPublished.containsKey(appInfo.mAppPkgName)) {
                deliver(packageName, new AppList(AppList.INT_CODE_205,
                        "nothing published for " + appInfo.mAppPkgName), true);
                return;
            }
            appInfo.mDownloadId = String.valueOf(++mLastDownloadId);
            Runnable completion = new Runnable() {
                @Override
                public void run() {
                    mPendingDownloads.remove(appInfo.mAppPkgName);
                    File apk = new File(getCacheDir(),
                            appInfo.mAppPkgName + "-" + appInfo.mAppVerCode + ".apk");
                    appInfo.mLocalURI = Uri.fromFile(apk).toString();
                    AppList result = new AppList(AppList.INT_CODE_101, "downloaded");
                    result.addAppInfo(appInfo);
                    deliver(packageName, result, true);
                }
            };
            mPendingDownloads.put(appInfo.mAppPkgName, completion);
            mHandler.post(completion);
        }

        @Override
        public void cancelAppDownload(String packageName, AppInfo appInfo) {
            Runnable pending = mPendingDownloads.remove(appInfo.mAppPkgName);
            if (pending != null) {
                mHandler.removeCallbacks(pending);
            }
        }
    };

    private long installedVersion(String pkg) {
        try {
            return getPackageManager().getPackageInfo(pkg, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Hands a result to the callback of that package; with none registered it is dropped. */
    private void deliver(String packageName, AppList result, boolean download) {
        ISelfUpdateServiceCallbackAIDL callback = mCallbacks.get(packageName);
        if (callback == null) {
            return;
        }
        try {
            if (download) {
                callback.onDownloadAndInstallApp(result);
            } else {
                callback.onRetrieveAppList(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
