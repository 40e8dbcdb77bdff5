package com.lge.appbox.updateproxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lge.appbox.updateproxy.manager.Constant;
import com.lge.appbox.updateproxy.manager.Delegate;
import com.lge.appbox.updateproxy.manager.ISelfUpdateServiceCallback;
import com.lge.appbox.updateproxy.manager.SelfUpdateBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The part that Android and the update service app play for the example and the tests: the
 * stand-in service from stubs/ answers the bind intent, and the main looper delivers.
 */
class UpdateServiceHost {
    static final String SERVICE_PACKAGE = "com.lge.appbox.updateproxy";

    final Application application = RuntimeEnvironment.getApplication();
    final SelfUpdateService service = Robolectric.setupService(SelfUpdateService.class);

    /** Makes Android hand the service's binder to whoever binds the update service. */
    UpdateServiceHost() {
        Intent intent = new Intent(Constant.IntentActions.BINDING_ACTION).setPackage(SERVICE_PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(SERVICE_PACKAGE, SelfUpdateService.class.getName()),
                service.onBind(intent));
    }

    /** Installs a package at this version code on the device. */
    void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(application.getPackageManager()).installPackage(info);
    }

    /** Runs what Android has queued on the main looper: connections and downloads. */
    static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds as an app does and returns what onConnected handed over. */
    Connection connect() {
        Connection connection = new Connection();
        connection.binder = SelfUpdateBinder.getInstance(application);
        connection.binder.bind(connection);
        deliver();
        return connection;
    }

    static class Connection implements SelfUpdateBinder.ISelfupdateConnection {
        SelfUpdateBinder binder;
        Delegate delegate;
        boolean disconnected;

        @Override
        public void onConnected(Delegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDisConnected() {
            disconnected = true;
        }
    }

    /** An app's callback that keeps what the service hands back. */
    static class Results extends ISelfUpdateServiceCallback {
        final List<AppList> retrieved = new ArrayList<AppList>();
        final List<AppList> downloaded = new ArrayList<AppList>();

        @Override
        public void onRetrieveAppList(AppList appList) {
            retrieved.add(appList);
        }

        @Override
        public void onDownloadAndInstallApp(AppList result) {
            downloaded.add(result);
        }
    }
}
