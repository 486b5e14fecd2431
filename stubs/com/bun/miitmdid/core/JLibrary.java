// Stand-in for the MSA device-identifier SDK, which no registry serves.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static boolean sLoaded;

    public static void InitEntry(Context context) {
        sLoaded = true;
    }
}
