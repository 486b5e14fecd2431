/*
 * Reads the device IMEI once, only when READ_PHONE_STATE is granted, and caches it in a private
 * file, so later calls return the stored value without the permission check or TelephonyManager.
 */
package com.zensatix.common.dev;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DevFileCache {
    private static final String FILE_IMEI = "dev_imei";

    /** An IMEI once read is kept in a file. */
    public static String getImei(Context context) {
        File file = new File(context.getFilesDir(), FILE_IMEI);
        try {
            // A cached file wins even if the permission has since been revoked.
            if (file.exists()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            String imei = null;
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            }
            // An empty or missing IMEI is not cached, so a later call tries again, for example
            // after the permission is granted.
            if (imei == null || imei.isEmpty()) {
                return "";
            }
            Files.write(file.toPath(), imei.getBytes(StandardCharsets.UTF_8));
            return imei;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
