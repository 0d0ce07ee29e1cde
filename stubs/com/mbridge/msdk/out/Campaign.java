/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

/**
 * One native campaign of a unit: its texts name the unit and its place in the load, it has no
 * images, and it is no app.
 */
public class Campaign {

    private final String unitId;
    private final int index;

    public Campaign(String unitId, int index) {
        this.unitId = unitId;
        this.index = index;
    }

    public String getAppName() {
        return unitId + " #" + index;
    }

    public String getAppDesc() {
        return "campaign " + index + " of unit " + unitId;
    }

    public String getAdCall() {
        return "Open";
    }

    public String getPackageName() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public double getRating() {
        return 0;
    }
}
