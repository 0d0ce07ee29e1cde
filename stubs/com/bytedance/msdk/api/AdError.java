/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api;

public class AdError {

    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = code;
        this.thirdSdkErrorMessage = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
