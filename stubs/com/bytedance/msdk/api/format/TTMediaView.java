/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.view.View;

public class TTMediaView extends View {

    public TTMediaView(Context context) {
        super(context);
    }
}
