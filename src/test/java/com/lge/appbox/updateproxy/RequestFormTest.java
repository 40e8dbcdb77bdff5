/*
 * Pins down what RequestFormBuilder puts into a RequestForm: the values given to its setters, the
 * defaults it falls back to, and the inputs it refuses. Several tests chain setters on one
 * builder, so each shows what a later, unusual value does to an earlier one. Some are expected to
 * be ignored and others to reset the field.
 */
package com.lge.appbox.updateproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.lge.appbox.updateproxy.RequestForm.RequestFormBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestFormTest {
    /**
     * Robolectric's application; every builder is made from it, and its package name is the
     * fallback for the calling package.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildCarriesEverySetting() {
        RequestForm form = new RequestFormBuilder(context)
                .setCallingPackageName("com.example.caller").setRequestPackage("com.example.notes")
                .setRequestModel("LM-G900").setSimOperator("450005").setNetworkTimeOut(30000)
                .setNetworkType(RequestForm.NETWORK_WIFI).setShowNotiForDownload(true)
                .setDebugMode(true).build();

        assertEquals("com.example.caller", form.calligPackage());
        assertEquals("com.example.notes", form.packageName());
        assertEquals("LM-G900", form.modelName());
        assertEquals("450005", form.simOperator());
        // A six-character operator such as "450005" is accepted, so the form stops reporting the
        // default operator.
        assertFalse(form.isDefaultOperator());
        assertEquals(30000, form.timeOutMillis());
        assertEquals(RequestForm.NETWORK_WIFI, form.netWorkType());
        assertTrue(form.showNoti());
        assertTrue(form.isDebug());
    }

    @Test
    public void defaultsStandUntilSet() {
        // Nothing is set here, so the assertions below list every default, among them a 45000 ms
        // timeout and the mobile network type.
        RequestForm form = new RequestFormBuilder(context).build();

        assertEquals(context.getPackageName(), form.calligPackage());
        assertEquals("", form.packageName());
        assertEquals(Build.MODEL, form.modelName());
        assertTrue(form.isDefaultOperator());
        assertEquals(45000, form.timeOutMillis());
        assertEquals(RequestForm.NETWORK_MOBILE, form.netWorkType());
        assertFalse(form.showNoti() || form.isDebug());
    }

    @Test
    public void simOperatorKeepsOnlyFiveOrSixCharacters() {
        RequestFormBuilder builder = new RequestFormBuilder(context);
        // A four-character value, a seven-character value and null are all expected to end at the
        // default operator. The five-character "45005" set afterwards on the same builder is kept.
        assertTrue(builder.setSimOperator("4500").setSimOperator("4500051")
                .setSimOperator(null).build().isDefaultOperator());
        assertEquals("45005", builder.setSimOperator("45005").build().simOperator());
    }

    @Test
    public void timeOutMustLieBelowTwiceTheDefault() {
        RequestFormBuilder builder = new RequestFormBuilder(context);
        // Both 0 and 90000 (twice the 45000 default) are expected to leave the timeout at 45000,
        // while 89999 is accepted.
        builder.setNetworkTimeOut(0).setNetworkTimeOut(90000);
        assertEquals(45000, builder.build().timeOutMillis());
        assertEquals(89999, builder.setNetworkTimeOut(89999).build().timeOutMillis());
    }

    @Test
    public void unknownNetworkTypeMeansMobile() {
        RequestFormBuilder builder = new RequestFormBuilder(context).setNetworkType(RequestForm.NETWORK_WIFI);
        // Type 7 is none of the constants. Set after WIFI, it is expected to give MOBILE rather
        // than keep WIFI.
        assertEquals(RequestForm.NETWORK_MOBILE, builder.setNetworkType(7).build().netWorkType());
    }

    @Test
    public void nullAndEmptyValues() {
        // Null for the request package is expected to keep the earlier value. Null for the caller
        // gives the context's package name, and "" for the model gives Build.MODEL.
        RequestForm form = new RequestFormBuilder(context).setRequestPackage("com.example.notes")
                .setRequestPackage(null).setCallingPackageName(null)
                .setRequestModel(null).setRequestModel("").build();
        assertEquals("com.example.notes", form.packageName());
        assertEquals(context.getPackageName(), form.calligPackage());
        assertEquals(Build.MODEL, form.modelName());

        RequestFormBuilder builder = new RequestFormBuilder(context).setRequestPackage("com.example.notes");
        // Unlike null, an empty request package is expected to replace the earlier one.
        assertEquals("", builder.setRequestPackage("").build().packageName());
    }
}
