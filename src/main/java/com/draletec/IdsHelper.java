/*
 * Requests advertising identifiers from the device-identifier SDK and hands them to a caller's
 * callback. attachBaseContext must run first with a base context so the library entry point is
 * initialised. getId then stores the callback and starts the SDK with this object as listener,
 * only logging the init result code. The identifiers arrive later through OnSupport, which wraps
 * AAID, OAID and VAID in an IdsBean and forwards it.
 */
package com.draletec;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class IdsHelper implements IIdentifierListener{

    /**
     * Set by getId and read in OnSupport; each getId call replaces it, so only the latest caller
     * is notified.
     */
    private  CallBack mCallBack;
    public IdsHelper(){

    }
    public void getId(Context cxt, CallBack callBack){
        mCallBack = callBack;
        // The init result is only logged for the known error codes and never returned, so the
        // caller learns of failure only by the callback not firing.
        int nres = MdidSdkHelper.InitSdk(cxt, true, this);
        if (nres == 1008612) {
            Log.d(getClass().getSimpleName(), "return: ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT");
        } else if (nres == 1008613) {
            Log.d(getClass().getSimpleName(), "return: ErrorCode.INIT_ERROR_LOAD_CONFIGFILE");
        } else if (nres == 1008611) {
            Log.d(getClass().getSimpleName(), "return: ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (nres == 1008614) {
            Log.d(getClass().getSimpleName(), "return: ErrorCode.INIT_ERROR_RESULT_DELAY");
        } else if (nres == 1008615) {
            Log.d(getClass().getSimpleName(), "return: ErrorCode.INIT_HELPER_CALL_ERROR");
        }

    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null or unsupported supplier returns silently, so no callback is ever made in that
        // case.
        if (supplier == null || !supplier.isSupported()) {
            return;
        }
        IdsBean idsBean = new IdsBean(supplier.getAAID(),supplier.getOAID(),supplier.getVAID());
        if(mCallBack!=null){
            mCallBack.OnOAIDAvalid(idsBean);
        }


    }

    public interface CallBack{
        /**
         * 获取成功
         * @param idsBean
         */
        public void OnOAIDAvalid(IdsBean idsBean);
    }


    public static void attachBaseContext(Context base){
        try {
            JLibrary.InitEntry(base);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
