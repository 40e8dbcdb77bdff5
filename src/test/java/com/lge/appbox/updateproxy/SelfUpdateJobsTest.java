package com.lge.appbox.updateproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IInterface;

import com.lge.appbox.updateproxy.UpdateServiceHost.Connection;
import com.lge.appbox.updateproxy.UpdateServiceHost.Results;
import com.lge.appbox.updateproxy.manager.Constant;
import com.lge.appbox.updateproxy.manager.Delegate;
import com.lge.appbox.updateproxy.manager.SelfUpdateBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
/** One test a job, each through SelfUpdateBinder and the Delegate it hands over. */
public class SelfUpdateJobsTest {
    private static final String NOTES = "com.example.notes";

    private UpdateServiceHost host;
    private Delegate delegate;
    /**
     * The callback registered in setUp; tests read its retrieved and downloaded lists.
     */
    private Results results;

    @Before
    public void setUp() {
        host = new UpdateServiceHost();
        host.install(NOTES, 1);
        host.service.publish(new AppInfo(NOTES, "obj-7", "2048000", "2.0", "2", "Notes",
                "2026-12-01", "icon"));
        // connect() binds and idles the looper, so onConnected has already handed over the
        // delegate.
        delegate = host.connect().delegate;
        results = new Results();
        delegate.registeSelfUpdateCallback(results);
    }

    private RequestForm formFor(String packageName) {
        return new RequestForm.RequestFormBuilder(host.application)
                .setRequestPackage(packageName).build();
    }

    /**
     * Reads the result straight after the call without running the looper, so retrieval is
     * expected to answer during the call. Returns the first entry of the first list, the published
     * Notes 2.
     */
    private AppInfo retrieveNotes() {
        delegate.retrieveAppListAsync(formFor(NOTES));
        return results.retrieved.get(0).getAppInfo(0);
    }

    @Test
    public void connectBindsTheServiceAndDisconnects() {
        assertNotNull(delegate);
        // The bind is expected to use the same action and service package that UpdateServiceHost
        // registered its intent for.
        Intent started = shadowOf(host.application).getNextStartedService();
        assertEquals(Constant.IntentActions.BINDING_ACTION, started.getAction());
        assertEquals(UpdateServiceHost.SERVICE_PACKAGE, started.getPackage());
        // A null context is expected to give no binder, and a null connection to make bind return
        // false.
        assertNull(SelfUpdateBinder.getInstance(null));
        assertFalse(SelfUpdateBinder.getInstance(host.application).bind(null));

        Connection connection = host.connect();
        // Index 0 is setUp's connection and index 1 is this one. Calling onServiceDisconnected
        // stands for the service dying and must reach onDisConnected.
        ServiceConnection stored = shadowOf(host.application).getBoundServiceConnections().get(1);
        stored.onServiceDisconnected(null);
        assertTrue(connection.disconnected);
        connection.binder.unbind();

        // The unbinds at this line, at 261 and at 266 make the three unbound connections counted
        // below. The one at 266 comes before the looper ran onServiceConnected.
        host.connect().binder.unbind();
        SelfUpdateBinder early = SelfUpdateBinder.getInstance(host.application);
        early.bind(new Connection());
        early.unbind();
        assertEquals(3, shadowOf(host.application).getUnboundServiceConnections().size());
        Connection again = new Connection();
        // After an unbind that came before the connection was made, the same binder is still
        // expected to bind again and hand over a delegate once the looper runs.
        assertTrue(early.bind(again));
        UpdateServiceHost.deliver();
        assertNotNull(again.delegate);
    }

    @Test
    public void callbacksReachOnlyTheRegisteredOne() {
        // Null registering and unregistering are expected to leave Results registered, so the
        // retrieve below still reaches it exactly once.
        delegate.registeSelfUpdateCallback(null);
        delegate.unregisteSelfUpdateCallback(null);
        delegate.retrieveAppListAsync(formFor(NOTES));
        assertEquals(1, results.retrieved.size());

        // Once Results is unregistered, a later result reaches nobody and the count stays at 1.
        delegate.unregisteSelfUpdateCallback(results);
        delegate.retrieveAppListAsync(formFor(NOTES));
        assertEquals(1, results.retrieved.size());
    }

    @Test
    public void checkForUpdateReturnsThePublishedEntry() {
        AppInfo entry = retrieveNotes();
        assertTrue(results.retrieved.get(0).isSuccess());
        // "2" is the published version code. The calling package comes from formFor's default
        // caller.
        assertEquals("2", entry.mAppVerCode);
        assertEquals(host.application.getPackageName(), entry.mCallingPackageName);
    }

    @Test
    public void resultReadsTwiceThroughForEach() {
        AppInfo entry = retrieveNotes();
        AppList result = results.retrieved.get(0);
        assertTrue(result.isSuccess());
        assertEquals(AppList.SUCCESS, result.resultCode());
        assertFalse(result.msg().isEmpty());
        assertEquals(1, result.size());
        // Two passes show that iterating an AppList does not use it up: each pass must see exactly
        // the one entry.
        for (int pass = 0; pass < 2; pass++) {
            List<AppInfo> seen = new ArrayList<AppInfo>();
            for (AppInfo info : result) {
                seen.add(info);
            }
            assertEquals(Collections.singletonList(entry), seen);
        }
    }

    @Test
    public void downloadCompletesWithIdAndLocalUri() {
        // The completion is only posted here. deliver() runs it, setting a download id and a file
        // URI before the result reaches Results.
        delegate.downloadAndInstallAppAsync(retrieveNotes());
        UpdateServiceHost.deliver();

        AppList outcome = results.downloaded.get(0);
        assertEquals(AppList.SUCCESS, outcome.resultCode());
        assertFalse(outcome.getAppInfo(0).mDownloadId.isEmpty());
        // Uri.fromFile on the service's cache file gives a "file:" URI.
        assertTrue(outcome.getAppInfo(0).mLocalURI.startsWith("file:"));
    }

    @Test
    public void cancelledDownloadNeverCompletes() {
        AppInfo entry = retrieveNotes();
        delegate.downloadAndInstallAppAsync(entry);
        // Cancelling before the looper runs removes the posted completion, so deliver() finds
        // nothing for this download.
        delegate.cancelAppDownload(entry);
        UpdateServiceHost.deliver();
        assertTrue(results.downloaded.isEmpty());
    }

    @Test
    public void valuesCrossTheProxyWhole() throws Exception {
        // Every field is set, including the three assigned after construction, so any field lost
        // in parceling shows up below.
        AppInfo sent = new AppInfo(NOTES, "obj", "1", "2.0", "2", "Notes", "date", "icon");
        sent.mCallingPackageName = "caller";
        sent.mDownloadId = "42";
        sent.mLocalURI = "file:///notes.apk";
        EchoService remote = new EchoService();
        remote.answer = new AppList(AppList.INT_CODE_104, "latest");
        remote.answer.addAppInfo(sent);
        RequestForm form = new RequestForm.RequestFormBuilder(host.application)
                .setRequestPackage(NOTES).setRequestModel("model").setSimOperator("45005")
                .setNetworkTimeOut(1000).setNetworkType(RequestForm.NETWORK_WIFI)
                .setShowNotiForDownload(true).setDebugMode(true).build();

        // Because queryLocalInterface returns null, asInterface gives the proxy, so the form and
        // the answer are written to and read from a Parcel rather than handed over as objects.
        AppList list = ISelfUpdateService.Stub.asInterface(remote).retrieveAppList(form);

        RequestForm got = remote.received;
        // Compares the received form's fields as one concatenated string against the values that
        // were set.
        assertEquals(form.calligPackage() + NOTES + "model45005" + 1000 + RequestForm.NETWORK_WIFI,
                got.calligPackage() + got.packageName() + got.modelName() + got.simOperator()
                        + got.timeOutMillis() + got.netWorkType());
        assertTrue(got.showNoti() && got.isDebug());
        assertEquals(AppList.INT_CODE_104, list.code());
        assertEquals("latest", list.msg());
        AppInfo info = list.getAppInfo(0);
        // toString gives every field but mLocalURI, after the object's identity on the first line.
        assertEquals(sent.toString().replaceAll("^.*\n", ""), info.toString().replaceAll("^.*\n", ""));
        assertEquals(sent.mLocalURI, info.mLocalURI);
    }

    /** A remote service that keeps the form it was sent and answers with a given list. */
    private static class EchoService extends ISelfUpdateService.Stub {
        /**
         * The form as it arrived after unparceling.
         */
        RequestForm received;
        /**
         * The list retrieveAppList returns, which is parceled back to the caller.
         */
        AppList answer;

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null keeps asInterface from handing back this object itself.
            return null;
        }

        @Override
        public AppList retrieveAppList(RequestForm reqForm) {
            received = reqForm;
            return answer;
        }

        @Override
        public void registeSelfUpdateCallback(String packageName,
                ISelfUpdateServiceCallbackAIDL callback) {
        }

        @Override
        public void unregisteSelfUpdateCallback(String packageName) {
        }

        @Override
        public void retrieveAppListAsync(String packageName, RequestForm reqForm) {
        }

        @Override
        public void downloadAndInstallAppAsync(String packageName, AppInfo appInfo) {
        }

        @Override
        public void cancelAppDownload(String packageName, AppInfo appInfo) {
        }
    }
}
