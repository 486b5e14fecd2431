// Stand-in for the Tencent GDT user-action SDK, which no registry serves: it logs each action.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String secretKey) {
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void logAction(String type) {
        Log.i(TAG, type);
    }

    public static void logAction(String type, JSONObject params) {
        Log.i(TAG, type + " " + params);
    }
}
