// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.comm.constants;

/** Error codes of the stand-in. */
public class ErrorCode {
  public static final int NOT_INIT = 1;
  public static final int INVALID_POS_ID = 2;
  public static final int NOT_READY = 3;
}
