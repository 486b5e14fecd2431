/*
 * Builds a GET URL from ordered parameters, fetches it on a new background thread with
 * HttpURLConnection, and hands the outcome to an AjaxCallBack on the main thread through a
 * Handler. A 200 body goes to onSuccess as a string. Any other status goes to onFailure with its
 * code and message, and a thrown exception goes there with errorNo 0.
 */
package com.zensatix.afinal;

import android.os.Handler;
import android.os.Looper;

import com.zensatix.afinal.http.AjaxCallBack;
import com.zensatix.afinal.http.AjaxParams;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FinalHttp {

    /** GET off the calling thread; the callback runs on the main thread. */
    public void get(String url, AjaxParams params, AjaxCallBack<Object> callBack) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            sb.append(sb.length() == url.length() ? '?' : '&').append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        // The Handler is bound to the main looper, not to the caller's thread, so callbacks land
        // on the main thread whichever thread calls get.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
                int code = conn.getResponseCode();
                String msg = conn.getResponseMessage();
                // Only status 200 reads the body; any other code, even another 2xx, ends in
                // onFailure with a null Throwable.
                String body = code == HttpURLConnection.HTTP_OK ? new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : null;
                conn.disconnect();
                // The connection is already closed here; only the captured body, code and message
                // cross to the main thread.
                handler.post(() -> {
                    if (body != null) callBack.onSuccess(body);
                    else callBack.onFailure(null, code, msg);
                });
            } catch (Exception e) {
                // Connection errors such as a refused proxy port end up here, and errorNo 0 tells
                // them apart from an HTTP status.
                handler.post(() -> callBack.onFailure(e, 0, e.toString()));
            }
        }).start();
    }
}
