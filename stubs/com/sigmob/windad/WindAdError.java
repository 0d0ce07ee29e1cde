// Stand-in for the Sigmob ads SDK (com.sigmob.windad), which no registry serves: only what the
// com.tornerel.ads.mediation Sigmob adapters and SigmobHelper call, written from those callers.
package com.sigmob.windad;

public class WindAdError {
  public static final int ERROR_NOT_INIT = 1;
  public static final int ERROR_INVALID_PLACEMENT = 2;
  public static final int ERROR_NOT_READY = 3;

  private final int errorCode;
  private final String message;

  public WindAdError(int errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "WindAdError{code=" + errorCode + ", message=" + message + "}";
  }
}
