/*
 * Picks a device id: the cached IMEI from DevFileCache when it has one, else ANDROID_ID from
 * Settings.Secure, else an empty string, so the result is never null.
 */
package com.zensatix.common.dev;

import android.content.Context;
import android.provider.Settings;

public class DevLogicHelper {

    public static String getDevID(Context context) {
        String imei = DevFileCache.getImei(context);
        if (!imei.isEmpty()) {
            return imei;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
