/*
 * Gives every callback an empty default body, so subclasses override only the outcomes they need.
 */
package com.zensatix.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
