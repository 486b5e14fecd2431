/*
 * Collects string parameters for FinalHttp.get; the LinkedHashMap keeps insertion order, so the
 * query lists them as put, and a repeated key replaces its value in place.
 */
package com.zensatix.afinal.http;

import java.util.LinkedHashMap;

public class AjaxParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
