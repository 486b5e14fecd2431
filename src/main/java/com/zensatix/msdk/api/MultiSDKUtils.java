/*
 * Stores four strings, gid, pid, refer and userid, under fixed keys in one private
 * SharedPreferences file, with a getter and setter pair for each. A key never set reads as "".
 */
package com.zensatix.msdk.api;

import android.content.Context;

public class MultiSDKUtils {
    private static final String PREFS = "zensatix_msdk";

    public static String getGID(Context context) {
        return get(context, "gid");
    }

    public static void setGID(Context context, String gid) {
        set(context, "gid", gid);
    }

    public static String getPID(Context context) {
        return get(context, "pid");
    }

    public static void setPID(Context context, String pid) {
        set(context, "pid", pid);
    }

    public static String getRefer(Context context) {
        return get(context, "refer");
    }

    public static void setRefer(Context context, String refer) {
        set(context, "refer", refer);
    }

    public static String getUserid(Context context) {
        return get(context, "userid");
    }

    public static void setUserid(Context context, String userid) {
        set(context, "userid", userid);
    }

    private static String get(Context context, String key) {
        // Because the default is "", callers can't tell an unset key from one set to "", or from
        // one set to null, which putString treats as a removal.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a get right after a set sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
