package com.fenvitro.unified.antiaddiction.api.agetip;

/**
 * Told about the age-rating icon shown in a host view and the page a tap on it opens.
 */
public interface AgeTipsListener {
    void onIconShowSuccess();

    /**
     * msg carries the reason the age-rating icon could not be shown.
     */
    void onIconShowFail(String msg);

    void onIconClick();

    void onAgeTipsOpen();

    void onAgeTipsClose();
}
