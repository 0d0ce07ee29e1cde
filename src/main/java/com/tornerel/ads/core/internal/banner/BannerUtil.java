/*
 * Two layout helpers for banners: a dp-to-pixel conversion using the system display density, and a
 * mapping from an integer position code to an Android Gravity.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.res.Resources;
import android.view.Gravity;

import com.tornerel.ads.core.api.utils.LogUtil;

public class BannerUtil {

  public static float dpToPx(float dp) {
    return dp * Resources.getSystem().getDisplayMetrics().density;
  }

  /**
   * Unknown codes are logged and, like code 1, keep the bottom-centre default; -1 and 2 both give
   * top-left.
   */
  public static int getBannerGravity(int adPosition) {
    int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    switch (adPosition) {
      case 0:
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        break;
      case -1:
      case 2:
        gravity = Gravity.LEFT | Gravity.TOP;
        break;
      case 1:
        break;
      case 3:
        gravity = Gravity.RIGHT | Gravity.TOP;
        break;
      case 4:
        gravity = Gravity.LEFT | Gravity.BOTTOM;
        break;
      case 5:
        gravity = Gravity.RIGHT | Gravity.BOTTOM;
        break;
      case 6:
        gravity = Gravity.CENTER;
        break;
      default:
        LogUtil.d("BannerAdUnityUtil", "Attempted to position ad with invalid ad position: " + adPosition);
        break;
    }
    return gravity;
  }
}
