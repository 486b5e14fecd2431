// Stand-in for the MSA device-identifier SDK (no registry serves it). A device supports ids when it
// has an ANDROID_ID: the OAID is that id, the VAID and AAID name-based UUIDs of it with the package.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!JLibrary.sLoaded) {
            return 1008615; // ErrorCode.INIT_HELPER_CALL_ERROR
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pkg = context.getPackageName();
        IdSupplier supplier = new IdSupplier() {
            public boolean isSupported() {
                return id != null && !id.isEmpty();
            }

            public String getOAID() {
                return id;
            }

            public String getVAID() {
                return UUID.nameUUIDFromBytes((pkg + id).getBytes()).toString();
            }

            public String getAAID() {
                return UUID.nameUUIDFromBytes((id + pkg).getBytes()).toString();
            }
        };
        listener.OnSupport(supplier.isSupported(), supplier);
        return 0;
    }
}
