/*
 * Stand-in for the fodlab probe SDK's manager (an outside SDK that no registry serves): it only
 * remembers that it was started.
 */
package com.fodlab.probe;

import android.content.Context;

public class ProbeManager {
    private static final ProbeManager INSTANCE = new ProbeManager();

    private Context context;

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasInited() {
        return context != null;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
