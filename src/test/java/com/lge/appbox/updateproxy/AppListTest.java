/*
 * Checks, with one table of raw codes, which code AppList reports through resultCode() for each
 * one, and that isSuccess() is false for all of them.
 */
package com.lge.appbox.updateproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    @Test
    public void resultCodeMapsAndCollapsesRawCodes() {
        // Each row is a raw code and the code expected back. 202, 235 and 9001 come out as other
        // numbers (203, 204 and 9000), and 500 falls to UNDEFINED_ERROR.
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
