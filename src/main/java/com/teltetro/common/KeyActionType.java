package com.teltetro.common;

/**
 * Key clicks reported to the event SDK (TV* = drama detail, VD* = video tab).
 */
public enum KeyActionType {
    /**
     * name() is sent as the event's type, so renaming a constant changes the reported value.
     */
    ALLCLICK,
    BOXCLICK,
    NEWUSER,
    SELECTIONS,
    TVCIRCLECLICK,
    TVMONEYCLICK,
    UNLOCKCLICK,
    UNLOCKTRIGGER,
    VDCIRCLECLICK,
    VDMONEYCLICK,
    WELFARECLICK,
    WELFAREGET
}
