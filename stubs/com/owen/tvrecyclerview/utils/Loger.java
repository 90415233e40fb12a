// Stand-in for com.owen.tvrecyclerview's Loger (tv-recyclerview, not served by any registry):
// the library's debug log, written to logcat under the tag "TvRecyclerView".
package com.owen.tvrecyclerview.utils;

import android.util.Log;

public class Loger {
    private static final String TAG = "TvRecyclerView";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
