/*
 * Carries a failure's SDK code and message, both fixed in the constructor. The network code,
 * network message and blocked code can be filled in later through chained setters that return the
 * same instance.
 */
package com.tornerel.ads.core.api.listener;

import androidx.annotation.NonNull;

/**
 * Why an ad failed: the SDK's own code, plus the network's code and message when a network
 * reported it.
 */
public class AdError {
    /**
     * Codes 0 to 4; each has a factory below that pairs it with a fixed message.
     */
    public static final int CODE_INTERNAL_ERROR = 0;
    public static final int CODE_INVALID_REQUEST = 1;
    public static final int CODE_NETWORK_ERROR = 2;
    public static final int CODE_NO_FILL = 3;
    public static final int CODE_TIMEOUT = 4;

    private final int code;
    private final String message;
    /**
     * Stays 0 unless the two-argument appendError sets it.
     */
    private int networkCode;
    /**
     * Starts empty rather than null, so toString prints an empty value when no network message was
     * added.
     */
    private String networkMessage = "";
    private int blockedCode;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(CODE_INTERNAL_ERROR, "Internal Error");
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(CODE_INVALID_REQUEST, "Invalid Request");
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(CODE_NETWORK_ERROR, "Network Error");
    }

    public static AdError NO_FILL() {
        return new AdError(CODE_NO_FILL, "No Fill");
    }

    public static AdError TIMEOUT() {
        return new AdError(CODE_TIMEOUT, "Timeout");
    }

    /**
     * Sets only the message and keeps any network code set before. Each factory returns a new
     * object, so chaining on one error does not affect others.
     */
    public AdError appendError(String networkMessage) {
        this.networkMessage = networkMessage;
        return this;
    }

    public AdError appendError(int networkCode, String networkMessage) {
        this.networkCode = networkCode;
        this.networkMessage = networkMessage;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-zero when the ad unit refused to load before any network was asked: the status code of
     * the failed config request.
     */
    public int getBlockedCode() {
        return blockedCode;
    }

    public AdError setBlockedCode(int blockedCode) {
        this.blockedCode = blockedCode;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // The blocked code is printed only when it is non-zero; NO_FILL().appendError(-1, "x")
        // prints AdError{code=3, message=No Fill, networkCode=-1, networkMessage=x}.
        return "AdError{code=" + code + ", message=" + message + ", networkCode=" + networkCode
                + ", networkMessage=" + networkMessage + (blockedCode != 0 ? ", blockedCode=" + blockedCode : "") + "}";
    }
}
