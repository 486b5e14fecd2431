/*
 * Stores the user action set id and secret key in public static fields, which
 * GDTEventManager.canLog reads, and then initialises GDTAction with them.
 */
package com.zensatix.msdk.api.sdk;

import android.content.Context;

import com.qq.gdt.action.GDTAction;

public class ZensaTixGdt {
    public static String mUserActionSetId;
    /** The GDT secret key; it also signs the SDK's requests. */
    public static String mSecretKey;

    public static void init(Context context, String userActionSetId, String secretKey) {
        mUserActionSetId = userActionSetId;
        mSecretKey = secretKey;
        GDTAction.init(context, userActionSetId, secretKey);
    }
}
