/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.mbridge.msdk.out;

/** A banner size set by the app, in dp; the stand-in's view takes the size its parent gives it. */
public class BannerSize {

    public static final int DEV_SET_TYPE = 5;

    public BannerSize(int type, int width, int height) {
    }
}
