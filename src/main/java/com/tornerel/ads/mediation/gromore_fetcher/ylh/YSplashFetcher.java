/*
 * Pulls ad tracking details out of a splash ad object by reflection. fetch takes the splash object
 * itself after checking its class by name. getTrackInfo takes an object holding one, reads that
 * field first, and tags the result with the GDT sub-network id. Both paths lead to
 * extractTrackInfo, which walks two field levels and passes the object it reaches to
 * YUtil.findDFSJson. YUtil.generateTrackInfo then turns the found JSON into a TrackInfo. Any
 * failure ends in null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class YSplashFetcher {

  public static TrackInfo fetch(Context context, Object object) {
    if (object == null) return null;
    try {
      // Only an object whose class matches the splash class name is read; anything else returns
      // null.
      if (ReflectUtil.isSameClass(object, "com.qq.e.ads.splash.SplashAD")) {
        return extractTrackInfo(context, object);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static TrackInfo getTrackInfo(Context context, Object object) {
    try {
      String name = object.getClass().getName();
      // The field is located by its declared type name rather than by a field name.
      Field outerField = ReflectUtil.getField(name, "com.qq.e.ads.splash.SplashAD");
      if (outerField != null) {
        outerField.setAccessible(true);
        Object innerObj = outerField.get(object);
        if (innerObj != null) {
          TrackInfo trackInfo = extractTrackInfo(context, innerObj);
          if (trackInfo != null) {
            trackInfo.setSubNetworkId(Network.GDT.getNetworkId());
          }
          return trackInfo;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static TrackInfo extractTrackInfo(Context context, Object object) {
    try {
      Field field = ReflectUtil.getField(object.getClass().getName(), "com.qq.e.comm.pi.NSPVI");
      if (field == null) {
        // When the lookup by class name finds nothing, the external-loader lookup is tried on the
        // object itself.
        field = ReflectUtil.getExternalLoaderField(object, "com.qq.e.comm.pi.NSPVI");
      }
      if (field != null) {
        field.setAccessible(true);
        Object fieldObj = field.get(object);
        if (fieldObj == null) {
          return null;
        }

        Field dfsField = ReflectUtil.getFieldWithObject(fieldObj, "com.qq.e.comm.pi.NSPVI");
        if (dfsField != null) {
          dfsField.setAccessible(true);
          Object dfsObj = dfsField.get(fieldObj);
          // Starting at level 1 lets findDFSJson check field values one and two levels below
          // dfsObj.
          JSONObject jsonObject = YUtil.findDFSJson(dfsObj, 1);
          if (jsonObject != null) {
            return YUtil.generateTrackInfo(context, jsonObject.toString());
          }
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
