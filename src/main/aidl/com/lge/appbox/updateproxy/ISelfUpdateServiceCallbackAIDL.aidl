package com.lge.appbox.updateproxy;

import com.lge.appbox.updateproxy.AppList;

/**
 * How the update service hands back the results of the two async calls of ISelfUpdateService.
 */
interface ISelfUpdateServiceCallbackAIDL {
    void onRetrieveAppList(in AppList appList);

    void onDownloadAndInstallApp(in AppList result);
}
