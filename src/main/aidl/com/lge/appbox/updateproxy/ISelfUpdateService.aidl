package com.lge.appbox.updateproxy;

import com.lge.appbox.updateproxy.AppInfo;
import com.lge.appbox.updateproxy.AppList;
import com.lge.appbox.updateproxy.RequestForm;
import com.lge.appbox.updateproxy.ISelfUpdateServiceCallbackAIDL;

/**
 * The update service's binder interface; every call but retrieveAppList is tagged with the
 * client's package name.
 */
interface ISelfUpdateService {
    AppList retrieveAppList(in RequestForm reqForm);

    void registeSelfUpdateCallback(String packageName, ISelfUpdateServiceCallbackAIDL callback);

    void unregisteSelfUpdateCallback(String packageName);

    void retrieveAppListAsync(String packageName, in RequestForm reqForm);

    void downloadAndInstallAppAsync(String packageName, in AppInfo appInfo);

    void cancelAppDownload(String packageName, in AppInfo appInfo);
}
