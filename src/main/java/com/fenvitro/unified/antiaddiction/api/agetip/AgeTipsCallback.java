package com.fenvitro.unified.antiaddiction.api.agetip;

/**
 * Told when the age-rating page opens, closes or cannot open.
 */
public interface AgeTipsCallback {
    void onAgeTipsOpen();

    void onAgeTipsClose();

    /**
     * msg carries the reason the age-rating page failed to open.
     */
    void onAgeTipsOpenFail(String msg);
}
