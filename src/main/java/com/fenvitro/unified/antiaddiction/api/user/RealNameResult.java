package com.fenvitro.unified.antiaddiction.api.user;

/**
 * State of a player's real-name verification; getValue() is what is stored and sent, and
 * fromName() reads it back.
 */
public enum RealNameResult {
    INITIAL,
    PROCESSING,
    SUCCESS,
    FAIL;

    /**
     * Never null: an empty or unknown name gives INITIAL.
     */
    public static RealNameResult fromName(String name) {
        for (RealNameResult result : values()) {
            // Exact, case-sensitive match on the constant name, so "success" gives INITIAL.
            if (result.name().equals(name)) {
                return result;
            }
        }
        return INITIAL;
    }

    /**
     * Equal to name(), so fromName(getValue()) returns the same constant.
     */
    public String getValue() {
        return name();
    }

    public boolean isInitial() {
        return this == INITIAL;
    }

    public boolean isProcessing() {
        return this == PROCESSING;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    public boolean isFail() {
        return this == FAIL;
    }
}
