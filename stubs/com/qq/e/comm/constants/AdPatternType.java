// Stand-in for the GDT ads SDK (com.qq.e), an ad service that can't be reached here:
// only what the com.tornerel.ads.mediation GDT adapter and its helpers call, written from
// those callers.
package com.qq.e.comm.constants;

/** Creative forms of an ad. */
public class AdPatternType {
  public static final int NATIVE_2IMAGE_2TEXT = 1;
  public static final int NATIVE_VIDEO = 2;
  public static final int NATIVE_3IMAGE = 3;
  public static final int NATIVE_1IMAGE_2TEXT = 4;
}
