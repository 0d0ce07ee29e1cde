/*
 * Stand-in for the satori event-io SDK's OpenUDID client (an outside analytics SDK that no
 * registry serves): a random id made once per install and kept in the app's preferences.
 */
package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDIDClient {

    private static final String PREFS = "satori_openudid";
    private static final String KEY = "openudid";

    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
