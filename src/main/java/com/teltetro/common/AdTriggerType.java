package com.teltetro.common;

/**
 * Ad offers the user took (GET) or turned down (CLOSE), reported to the event SDK.
 */
public enum AdTriggerType {
    /**
     * name() is sent as the event's type, so renaming a constant changes the reported value.
     */
    DOUBLECLOSE,
    DOUBLEGET,
    TAKEALLCLOSE,
    TAKEALLGET,
    TVCIRCLECLOSE,
    TVCIRCLEGET,
    UNLOCKCLOSE,
    UNLOCKGET,
    VDCIRCLECLOSE,
    VDCIRCLEGET
}
