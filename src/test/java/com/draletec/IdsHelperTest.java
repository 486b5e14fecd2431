/*
 * Robolectric tests check that IdsHelper.getId returns the ids the MdidSdkHelper stub derives from
 * ANDROID_ID, each in the matching IdsBean field, and that it calls back nothing when the device
 * has no ANDROID_ID.
 */
package com.draletec;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private IdsBean getId(String androidId) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        IdsHelper.attachBaseContext(context);
        // The one-element array lets the lambda store the bean; it is read right after getId
        // returns, so the callback must run synchronously, and null means it never ran.
        IdsBean[] got = new IdsBean[1];
        new IdsHelper().getId(context, idsBean -> got[0] = idsBean);
        return got[0];
    }

    @Test
    public void getIdHandsTheDeviceIdsEachInItsPlace() {
        IdsBean bean = getId("a1b2c3d4");
        IdSupplier[] supplier = new IdSupplier[1];
        // supplier[0] is filled only if JLibrary.InitEntry ran before, since the stub's InitSdk
        // otherwise returns without calling back.
        MdidSdkHelper.InitSdk(context, false, (isSupport, s) -> supplier[0] = s);
        assertEquals(supplier[0].getAAID(), bean.getAaid());
        assertEquals("a1b2c3d4", bean.getOaid());
        assertEquals(supplier[0].getVAID(), bean.getVaid());
    }

    @Test
    public void deviceWithoutAndroidIdGetsNoCallback() {
        // With a null ANDROID_ID the stub reports isSupported false, and the test expects no
        // IdsBean at all.
        assertNull(getId(null));
    }
}
