package com.lge.appbox.updateproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lge.appbox.updateproxy.UpdateServiceHost.Results;
import com.lge.appbox.updateproxy.manager.Delegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Test
    public void resultReadsTwiceThroughForEach() {
        UpdateServiceHost host = new UpdateServiceHost();
        host.service.publish(new AppInfo("com.example.notes", "obj", "1", "2.0", "2", "Notes", "", ""));
        Delegate delegate = host.connect().delegate;
        Results results = new Results();
        delegate.registeSelfUpdateCallback(results);
        delegate.retrieveAppListAsync(new RequestForm.RequestFormBuilder(host.application)
                .setRequestPackage("com.example.notes").build());

        AppList result = results.retrieved.get(0);
        assertTrue(result.isSuccess());
        assertEquals(AppList.SUCCESS, result.resultCode());
        assertFalse(result.msg().isEmpty());
        assertEquals(1, result.size());
        for (int pass = 0; pass < 2; pass++) {
            List<AppInfo> seen = new ArrayList<AppInfo>();
            for (AppInfo info : result) {
                seen.add(info);
            }
            assertEquals(1, seen.size());
            assertEquals("com.example.notes", seen.get(0).mAppPkgName);
            assertEquals(result.getAppInfo(0), seen.get(0));
        }
    }

    @Test
    public void resultCodeMapsAndCollapsesRawCodes() {
        int[][] rawToPublic = {
            {-1, AppList.UNKNOWN_ERROR}, {-3, AppList.INVALID_REQUEST},
            {103, AppList.LIST_NOT_FOUND}, {201, 201}, {202, 203}, {235, 204},
            {104, 104}, {105, 105}, {9001, 9000}, {500, AppList.UNDEFINED_ERROR},
        };
        for (int[] pair : rawToPublic) {
            AppList list = new AppList(pair[0], "");
            assertEquals("code " + pair[0], pair[1], list.resultCode());
            assertFalse("code " + pair[0], list.isSuccess());
        }
    }
}
