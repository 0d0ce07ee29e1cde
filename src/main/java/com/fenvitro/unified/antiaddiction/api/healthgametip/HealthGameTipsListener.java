package com.fenvitro.unified.antiaddiction.api.healthgametip;

/**
 * Told when the health-game notice page opens, closes or cannot open.
 */
public interface HealthGameTipsListener {
    void onHealthGameTipsOpen();

    void onHealthGameTipsClose();

    /**
     * msg carries the reason the health-game notice page failed to open.
     */
    void onHealthGameTipsOpenFail(String msg);
}
