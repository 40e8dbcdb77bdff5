/*
 * Runs the client flow once, with no assertions. The host installs Notes 1 and publishes Notes 2.
 * The app binds through SelfUpdateBinder, registers a callback on the Delegate it is handed and
 * asks for the app list. If the list succeeds it requests a download of the first entry, and it
 * unbinds once the download result arrives.
 */
package com.lge.appbox.updateproxy;

import android.content.Context;

import com.lge.appbox.updateproxy.manager.Delegate;
import com.lge.appbox.updateproxy.manager.ISelfUpdateServiceCallback;
import com.lge.appbox.updateproxy.manager.SelfUpdateBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library as an app uses it: mvn -B test -Dtest=SelfUpdateExample. Not part of the plain test
 * run. It asks the stand-in update service whether a newer Notes is published, and downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateExample {

    @Test
    public void checkAndDownload() {
        // The host's part: the device has Notes 1.0, the server has published Notes 2.0.
        UpdateServiceHost host = new UpdateServiceHost();
        host.install("com.example.notes", 1);
        host.service.publish(new AppInfo("com.example.notes", "obj-7", "2048000", "2.0", "2",
                "Notes", "2026-12-01", "https://example.com/notes.png"));

        // The app's part.
        Context context = host.application;
        final SelfUpdateBinder binder = SelfUpdateBinder.getInstance(context);
        final RequestForm form = new RequestForm.RequestFormBuilder(context)
                .setRequestPackage("com.example.notes")
                .setNetworkType(RequestForm.NETWORK_WIFI)
                .build();
        binder.bind(new SelfUpdateBinder.ISelfupdateConnection() {
            @Override
            public void onConnected(final Delegate delegate) {
                delegate.registeSelfUpdateCallback(new ISelfUpdateServiceCallback() {
                    @Override
                    public void onRetrieveAppList(AppList appList) {
                        print("retrieveAppListAsync", appList);
                        if (appList.isSuccess()) {
                            // The first entry is the published Notes 2.0, with its calling package
                            // filled in by the service from the form.
                            delegate.downloadAndInstallAppAsync(appList.getAppInfo(0));
                        }
                    }

                    @Override
                    public void onDownloadAndInstallApp(AppList result) {
                        print("downloadAndInstallAppAsync", result);
                        // Unbinding in the last expected callback ends the connection once the
                        // download result is in.
                        binder.unbind();
                    }
                });
                delegate.retrieveAppListAsync(form);
            }

            @Override
            public void onDisConnected() {
                System.out.println("disconnected");
            }
        });
        // The bind and the download completion wait on the main looper, so no callback here runs
        // until this idles it.
        UpdateServiceHost.deliver();
    }

    /**
     * Prints one line for the list, then one line per entry. The service sets the download id when
     * a download is requested and the local URI when it completes.
     */
    static void print(String call, AppList appList) {
        System.out.println(call + ": code " + appList.resultCode() + ", " + appList.msg()
                + ", " + appList.size() + " entries");
        for (AppInfo info : appList) {
            System.out.println("  " + info.mAppPkgName + " " + info.mAppVerName + " (" + info.mAppVerCode
                    + ") for " + info.mCallingPackageName + ", download id " + info.mDownloadId
                    + ", local URI " + info.mLocalURI);
        }
    }
}
