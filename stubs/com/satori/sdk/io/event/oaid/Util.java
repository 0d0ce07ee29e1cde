/*
 * Stand-in for the satori event-io SDK's OAID helper (an outside analytics SDK that no registry
 * serves). It models a device without an OAID provider: nothing can be read, the id is empty.
 */
package com.satori.sdk.io.event.oaid;

import android.content.Context;

public class Util {

    public static boolean canReadOAID(Context context) {
        return false;
    }

    public static String getOAID() {
        return "";
    }
}
