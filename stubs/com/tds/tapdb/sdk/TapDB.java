// Stand-in for the TapDB analytics service: each event is logged with its properties (tag "TapDB").
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TapDB {
    public static void init(Context context, String clientId, String channel) {
        Log.d("TapDB", "init " + clientId + " " + channel);
    }

    public static void trackEvent(String name, JSONObject properties) {
        Log.i("TapDB", name + " " + properties);
    }
}
