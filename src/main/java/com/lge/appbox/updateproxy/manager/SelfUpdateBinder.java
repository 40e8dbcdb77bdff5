/*
 * Binds a client app to the update service in the com.lge.appbox.updateproxy package and gives the
 * client a Delegate for calling it. The caller gets an instance from getInstance and calls bind
 * with a connection listener, which the binder stores. Once Android reports the connection,
 * mSrvConn wraps the IBinder as ISelfUpdateService, builds a delegate from the context, package
 * name and binder, and passes it to the listener. Each delegate call sends the package name to the
 * remote service and prints and swallows any RemoteException. The fields mBinder, isBound and
 * mCallback are shared between bind, unbind and the two connection callbacks.
 */
package com.lge.appbox.updateproxy.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lge.appbox.updateproxy.AppInfo;
import com.lge.appbox.updateproxy.AppList;
import com.lge.appbox.updateproxy.ISelfUpdateService;
import com.lge.appbox.updateproxy.RequestForm;

public class SelfUpdateBinder {
    protected static final String LOGTAG = "SelfUpdate::SelfUpdateBinder";

    /**
     * Set when bindService has been requested and not yet released, not when a connection exists,
     * so unbind knows whether unbindService is needed.
     */
    protected boolean isBound = false;
    protected String mPackageName;
    protected Context mContext;

    /**
     * Null until the service connects, and null again after a disconnect or unbind.
     */
    protected ISelfUpdateService mBinder;
    protected ISelfupdateConnection mCallback;

    /**
     * Each call creates a new instance with its own connection; a null context gives null instead
     * of throwing.
     */
    public static SelfUpdateBinder getInstance(Context context) {
        if (context != null) {
            return new SelfUpdateBinder(context);
        } else {
            return null;
        }
    }

    SelfUpdateBinder(Context context) {
        mContext = context;
        mPackageName = context.getPackageName();
    }

    /**
     * Must be called before the service connects, because the delegate copies the package name at
     * that moment.
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Bind selfupdate service
     * 
     * @param listener - callback for binding selfupdate service
     * @return whether the bind request was accepted
     */
    public boolean bind(ISelfupdateConnection listener) {
        if (listener == null) {
            Log.e(LOGTAG, "ISelfupdateConnection can not be null.");
            return false;
        }

        // Stored before binding because onServiceConnected may be called as soon as bindService
        // returns.
        mCallback = listener;

        // binding to Service by Intent explicitly
        Intent intent = new Intent();
        intent.setAction(Constant.IntentActions.BINDING_ACTION);
        // Setting the package makes the intent explicit, so only the service in that package can
        // match the action.
        intent.setPackage("com.lge.appbox.updateproxy");

        // A started service keeps running until it is stopped, even after this binding is
        // released.
        mContext.startService(intent);
        boolean result = mContext.bindService(intent, mSrvConn, Context.BIND_AUTO_CREATE);
        // Whatever the result, the connection stays registered until unbind() releases it.
        isBound = true;

        return result;
    }

    /**
     * Unbind Selfupdate service
     */
    public void unbind() {
        // isBound is set by bind(), so this also unbinds before a connection was made or after the
        // service went away; mSrvConn stays for a later bind().
        if (isBound) {
            mContext.unbindService(mSrvConn);
            mBinder = null;
            isBound = false;
        }
        // Cleared in every case, so a late connect or disconnect callback does not reach a
        // listener that has already been released.
        mCallback = null;
    }

    protected ServiceConnection mSrvConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBinder = ISelfUpdateService.Stub.asInterface(service);
            isBound = true;

            // callback is cleared when unbind() ran before the connection was made
            if (mCallback != null) {
                // A new delegate is made for each connection, holding the binder and package name
                // as they are now. If Android reconnects, the listener gets a new delegate.
                mCallback.onConnected(new SelfUpdateDelegate(mContext, mPackageName, mBinder));
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // isBound is left true so that unbind still releases the connection, which Android may
            // restore later.
            mBinder = null;
            if (mCallback != null) {
                mCallback.onDisConnected();
            }
        }
    };

    public interface ISelfupdateConnection {
        public void onConnected(Delegate delegate);

        public void onDisConnected();
    }

    /**
     * Sends each Delegate call to the remote service, using the binder and package name it was
     * given at creation.
     */
    private class SelfUpdateDelegate implements Delegate {
        protected static final String LOGTAG = "SelfUpdateDelegate";
        protected Context mContext;
        protected ISelfUpdateService mBinder;
        protected String mPackName;

        public SelfUpdateDelegate(Context context, String packageName,
                ISelfUpdateService binderMethodAccessor) {
            mContext = context;
            mBinder = binderMethodAccessor;
            mPackName = packageName;
        }

        /**
         * Synchronous form that blocks on the remote call. It returns null if the call throws
         * RemoteException.
         */
        @Deprecated
        public AppList retrieveAppList(RequestForm reqForm) {
            Log.d(LOGTAG, "call retrieveAppList");
            validateBinder();

            AppList appList = null;
            try {
                appList = mBinder.retrieveAppList(reqForm);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return appList;
        }

        @Override
        public void registeSelfUpdateCallback(ISelfUpdateServiceCallback callback) {
            validateBinder();
            // A null callback is ignored without any error.
            if (callback != null) {
                try {
                    mBinder.registeSelfUpdateCallback(mPackName, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void unregisteSelfUpdateCallback(ISelfUpdateServiceCallback callback) {
            validateBinder();
            if (callback != null) {
                try {
                    // Only the package name is sent, so the service tells callbacks apart by
                    // package. The callback argument only decides whether the call is made.
                    mBinder.unregisteSelfUpdateCallback(mPackName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        
        @Override
        public void retrieveAppListAsync(RequestForm reqForm) {
            Log.d(LOGTAG, "call retrieveAppListAsync");
            validateBinder();

            try {
                // No result is returned here; the call only sends the request and the package
                // name.
                mBinder.retrieveAppListAsync(mPackName, reqForm);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void downloadAndInstallAppAsync(AppInfo appinfo) {
            Log.d(LOGTAG, "call downloadAppAsync");
            validateBinder();

            try {
               mBinder.downloadAndInstallAppAsync(mPackName, appinfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        
        @Override
        public void cancelAppDownload(AppInfo info)
        {
            Log.d(LOGTAG, "call cancelAppDownload");
            validateBinder();

            try {
                mBinder.cancelAppDownload(mPackName, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Checks the delegate's own copy of the binder, taken at construction, and throws
         * IllegalStateException if it is null.
         */
        private void validateBinder() {
            if (mBinder == null) {
                throw new IllegalStateException(
                        "After unbinding selfupdate service Delegate instance do not be used!!");
            }
        }
    }
}
