/*
 * Turns a GDT ad pattern type number into the name of its constant, e.g. the value of NATIVE_VIDEO
 * gives "NATIVE_VIDEO". Any other value gives UNKNOWN followed by the number in parentheses.
 */
package com.tornerel.ads.mediation.helper;

import com.qq.e.comm.constants.AdPatternType;

/**
 * Static helpers for GDT feed creatives.
 */
public class GDTFeedListHelper {

  public static String getAdPatternTypeDesc(int adPatternType) {
    switch (adPatternType) {
      case AdPatternType.NATIVE_2IMAGE_2TEXT:
        return "NATIVE_2IMAGE_2TEXT";
      case AdPatternType.NATIVE_VIDEO:
        return "NATIVE_VIDEO";
      case AdPatternType.NATIVE_3IMAGE:
        return "NATIVE_3IMAGE";
      case AdPatternType.NATIVE_1IMAGE_2TEXT:
        return "NATIVE_1IMAGE_2TEXT";
      default:
        return "UNKNOWN(" + adPatternType + ")";
    }
  }
}
