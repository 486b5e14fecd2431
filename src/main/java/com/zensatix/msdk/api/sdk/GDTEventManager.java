/*
 * Gates user-action events and passes them on to GDTAction as one lazily created singleton, using
 * the keys that ZensaTixGdt.init stores, and writes debug lines through sendLog under one tag.
 */
package com.zensatix.msdk.api.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

public class GDTEventManager {
    private static final String TAG = "GDTEventManager";
    private static GDTEventManager sInstance;
    private GDTEventManager(){
    }
    /**
     * The context argument is not used.
     */
    public static GDTEventManager getInstance(Context context){
        if (sInstance==null){
            sInstance=new GDTEventManager();
        }
        return sInstance;
    }

    public boolean canLog(){
        // This is true only after ZensaTixGdt.init has stored a non-empty set id and secret key;
        // null or "" for either turns logging off.
        return !TextUtils.isEmpty(ZensaTixGdt.mUserActionSetId) && !TextUtils.isEmpty(ZensaTixGdt.mSecretKey);
    }

    public void logAction(String type){
        GDTAction.logAction(type);
    }

    public void logAction(String type, JSONObject params){
        GDTAction.logAction(type, params);
    }

    public static void sendLog(String msg){
        Log.d(TAG, msg);
    }
}
