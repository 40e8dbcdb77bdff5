/*
 * Operations a client calls on the update service once bound; the binder's inner delegate sends
 * each one to the remote service along with the caller's package name.
 */
package com.lge.appbox.updateproxy.manager;

import com.lge.appbox.updateproxy.AppInfo;
import com.lge.appbox.updateproxy.RequestForm;

public interface Delegate {

    public void registeSelfUpdateCallback(ISelfUpdateServiceCallback callback);

    public void unregisteSelfUpdateCallback(ISelfUpdateServiceCallback callback);

    public void retrieveAppListAsync(RequestForm reqForm);

    public void downloadAndInstallAppAsync(AppInfo appinfo);
    
    public void cancelAppDownload(AppInfo info);
}
