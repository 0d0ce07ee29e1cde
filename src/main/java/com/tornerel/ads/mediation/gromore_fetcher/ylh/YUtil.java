/*
 * Finds a JSON ad description inside another SDK's objects by reflection and turns it into a
 * TrackInfo. Every search treats a JSONObject field whose "cl" string is non-empty as the ad
 * payload. findAdInfoJson and findAdInfo go through fields of the BaseAdInfo type,
 * findAdInfoJsonDirect reads the object's own JSONObject fields, and findDFSJson runs a
 * depth-limited field walk. generateTrackInfo then parses the JSON string, copies ad fields into a
 * BaseAdInfo and collects id fields into an array. Exceptions are printed and give null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YUtil {

  public static JSONObject findAdInfoJson(Object object) {
    try {
      // Tries the object itself first; only when that yields nothing are its declared fields
      // inspected.
      JSONObject baseAdInfo = findAdInfo(object);
      if (baseAdInfo != null) {
        return baseAdInfo;
      }

      Field[] fields = object.getClass().getDeclaredFields();
      for (Field field : fields) {
        field.setAccessible(true);
        Object fieldObj = field.get(object);
        if (fieldObj != null) {
          Method method = fieldObj.getClass().getMethod("toString");
          if (method != null) {
            String str = (String) method.invoke(fieldObj);
            // A field counts as holding ad info when its toString text contains "BaseAdInfo"; the
            // first such field decides the result, even when findAdInfo on it returns null.
            if (str.contains("BaseAdInfo")) {
              LogUtil.d("YAdInfo", "has found base ad info");
              return findAdInfo(fieldObj);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static JSONObject findAdInfo(Object object) {
    try {
      List<Field> fieldList = ReflectUtil.getSuperClassFieldListWithObject(object,
          "com.qq.e.comm.plugin.model.BaseAdInfo");
      // An empty list means the object has no BaseAdInfo-typed field, so its own JSONObject fields
      // are searched instead.
      if (fieldList != null && fieldList.size() <= 0) {
        return findAdInfoJsonDirect(object);
      }
      // For each non-null BaseAdInfo value, the first JSONObject field with a non-empty "cl" is
      // returned; later fields and values are not examined.
      for (Field f : fieldList) {
        f.setAccessible(true);
        Object obj = f.get(object);
        if (obj != null) {
          List<Field> jsonFields = ReflectUtil.getFieldListWithObject(obj,
              "org.json.JSONObject");
          for (Field jsonField : jsonFields) {
            jsonField.setAccessible(true);
            JSONObject jsonObject = (JSONObject) jsonField.get(obj);
            if (jsonObject != null) {
              String cl = jsonObject.optString("cl");
              if (!TextUtils.isEmpty(cl)) {
                return jsonObject;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static JSONObject findAdInfoJsonDirect(Object object) {
    try {
      List<Field> jsonFields = ReflectUtil.getFieldListWithObject(object,
          "org.json.JSONObject");
      for (Field jsonField : jsonFields) {
        jsonField.setAccessible(true);
        JSONObject jsonObject = (JSONObject) jsonField.get(object);
        if (jsonObject != null) {
          String cl = jsonObject.optString("cl");
          if (!TextUtils.isEmpty(cl)) {
            return jsonObject;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Depth-first over declared fields only: at each level every non-null field value is checked
   * with findClickJson before recursing into it. Level 1 and level 2 run, and level 3 returns at
   * once. Started at 1, this reaches values one and two fields deep from the given object.
   */
  public static JSONObject findDFSJson(Object object, int level) {
    if (level > 2) {
      return null;
    }
    try {
      Field[] fields = object.getClass().getDeclaredFields();
      for (Field field : fields) {
        field.setAccessible(true);
        Object item = field.get(object);
        if (item != null) {
          JSONObject jsonObject = findClickJson(item);
          if (jsonObject != null) {
            return jsonObject;
          }
          JSONObject json = findDFSJson(item, level + 1);
          if (json != null) {
            return json;
          }
        }
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Same scan as findAdInfoJsonDirect, but null-tolerant and also stopping on an Error, for use on
   * arbitrary values met during the walk.
   */
  private static JSONObject findClickJson(Object object) {
    if (object != null) {
      try {
        List<Field> jsonFields = ReflectUtil.getFieldListWithObject(object,
            "org.json.JSONObject");
        for (Field jsonField : jsonFields) {
          jsonField.setAccessible(true);
          JSONObject jsonObject = (JSONObject) jsonField.get(object);
          if (jsonObject != null) {
            String cl = jsonObject.optString("cl");
            if (!TextUtils.isEmpty(cl)) {
              return jsonObject;
            }
          }
        }
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static TrackInfo generateTrackInfo(Context context, String jsonStr) {
    // Null or empty input returns null before any parsing.
    if (TextUtils.isEmpty(jsonStr)) return null;
    try {
      JSONArray jsonArray = new JSONArray();
      JSONObject jsonObject = new JSONObject(jsonStr);
      String mCl = jsonObject.optString("cl");
      String mImg = jsonObject.optString("img");
      String mImg2 = jsonObject.optString("img2");
      String mVideo = jsonObject.optString("video");
      // A missing price defaults to 0, so setEcpm later receives 0.0f; for example, "price": 12.5
      // gives an eCPM of 12.5f.
      Double mPrice = jsonObject.optDouble("price", 0);
      String mCorporationName = jsonObject.optString("corporation_name");
      String mTxt = jsonObject.optString("txt");
      String mDesc = jsonObject.optString("desc");
      String mRl = jsonObject.optString("rl");
      String mButtonTxt = jsonObject.optString("button_txt");
      // optDouble gives NaN for a missing key, and casting NaN to int yields 0, so an absent
      // duration becomes 0 seconds.
      int mVideoDuration = (int) jsonObject.optDouble("video_duration");

      // These stay empty unless an "ext" object is present.
      String mAppName = "", mPkgName = "", mAppLogo = "", mPackageName = "", mPkgUrl = "";
      JSONObject extJson = jsonObject.optJSONObject("ext");
      if (extJson != null) {
        mAppName = extJson.optString("appname");
        mPkgName = extJson.optString("pkg_name");
        mPackageName = extJson.optString("packagename");
        mPkgUrl = extJson.optString("pkgurl");
        mAppLogo = extJson.optString("applogo");
        String qualityProductid = extJson.optString("quality_productid");
        // Each id goes into its own one-key object in jsonArray. With "ext" present the array ends
        // up with 9 entries, in this order: quality_productid, creative_finger_print_productid,
        // cl, edid, targetid, traceid, productid, advertiser_id, ad_industry_id. Without "ext" it
        // has the last 7. A missing key is stored as an empty string, because optString returns ""
        // and putOpt only skips null.
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.putOpt("quality_productid", qualityProductid);
        jsonArray.put(jsonObject1);
        String creativeFingerPrintProductid = extJson.optString("creative_finger_print_productid");
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.putOpt("creative_finger_print_productid", creativeFingerPrintProductid);
        jsonArray.put(jsonObject2);
      }

      JSONObject jsonCl = new JSONObject();
      jsonCl.putOpt("cl", mCl);
      jsonArray.put(jsonCl);

      String mEdid = jsonObject.optString("edid");
      JSONObject jsonEdid = new JSONObject();
      jsonEdid.putOpt("edid", mEdid);
      jsonArray.put(jsonEdid);

      String mTargetid = jsonObject.optString("targetid");
      JSONObject jsonTargetid = new JSONObject();
      jsonTargetid.putOpt("targetid", mTargetid);
      jsonArray.put(jsonTargetid);

      String mTraceid = jsonObject.optString("traceid");
      JSONObject jsonTraceid = new JSONObject();
      jsonTraceid.putOpt("traceid", mTraceid);
      jsonArray.put(jsonTraceid);

      String mProductid = jsonObject.optString("productid");
      JSONObject jsonProductid = new JSONObject();
      jsonProductid.putOpt("productid", mProductid);
      jsonArray.put(jsonProductid);

      String mAdvertiserId = jsonObject.optString("advertiser_id");
      JSONObject jsonAdvertiserId = new JSONObject();
      jsonAdvertiserId.putOpt("advertiser_id", mAdvertiserId);
      jsonArray.put(jsonAdvertiserId);

      String mAdIndustryId = jsonObject.optString("ad_industry_id");
      JSONObject jsonAdIndustryId = new JSONObject();
      jsonAdIndustryId.putOpt("ad_industry_id", mAdIndustryId);
      jsonArray.put(jsonAdIndustryId);

      TrackInfo trackInfo = new TrackInfo();
      BaseAdInfo baseAdInfo = new BaseAdInfo();
      baseAdInfo.setTitle(mTxt);
      baseAdInfo.setBody(mDesc);
      baseAdInfo.setCTA(mButtonTxt);
      // Icon falls back from "img2" to ext "applogo"; click URL from ext "pkgurl" to "rl".
      baseAdInfo.setIconUrl(!TextUtils.isEmpty(mImg2) ? mImg2 : mAppLogo);
      baseAdInfo.setClickUrl(!TextUtils.isEmpty(mPkgUrl) ? mPkgUrl : mRl);
      ArrayList<String> imgUrls = new ArrayList<>();
      // The image list always has one entry, "img", even when that value is empty.
      imgUrls.add(mImg);
      baseAdInfo.setImageUrls(imgUrls);
      baseAdInfo.setVideoUrl(mVideo);
      baseAdInfo.setVideoDuration(mVideoDuration);
      baseAdInfo.setAppName(mAppName);
      baseAdInfo.setCompany(mCorporationName);
      baseAdInfo.setCreativeId(mCl);
      baseAdInfo.setEcpm(mPrice.floatValue());
      // Package name prefers ext "pkg_name" over ext "packagename". Any non-empty result marks the
      // ad as DOWNLOAD, otherwise UNKNOWN.
      baseAdInfo.setPackageName(!TextUtils.isEmpty(mPkgName) ? mPkgName : mPackageName);
      baseAdInfo.setInteractionType(!TextUtils.isEmpty(baseAdInfo.getPackageName()) ?
          AdContentInfo.InteractionType.DOWNLOAD :
          AdContentInfo.InteractionType.UNKNOWN);
      baseAdInfo.setIdsArray(jsonArray);
      trackInfo.setBaseAdInfo(baseAdInfo);
      return trackInfo;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
