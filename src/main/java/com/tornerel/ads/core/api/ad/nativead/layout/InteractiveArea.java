package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * Which parts of a native ad layout take clicks: the whole ad, or only the call-to-action.
 */
public class InteractiveArea {
    private final boolean all;

    private InteractiveArea(boolean all) {
        this.all = all;
    }

    /**
     * The constructor is private and this is the only factory, so every instance has all set to
     * true.
     */
    public static InteractiveArea All() {
        return new InteractiveArea(true);
    }

    public boolean isAll() {
        return all;
    }
}
