/*
 * Turns an ad SDK's internal ad data into a TrackInfo holding a BaseAdInfo, reading the SDK's
 * objects through reflection because the data is not exposed directly. The public entry points
 * find a JSONObject describing the ad: from an explicit no-arg method, from a field whose class is
 * chosen by SDK version, or by a two-level search over fields. Each route ends in the same
 * JSON-to-BaseAdInfo mapping, which is genTrackInfo for the two searching routes. Missing keys
 * become empty strings or -1 defaults rather than failures, so callers usually get a partly filled
 * TrackInfo. A call returns null only when no ad JSON is found or an exception escapes the outer
 * handler.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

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

/**
 * Stateless helper with only static methods, so calls may happen in any order and share no data
 * between them.
 */
public class CUtil {
    /**
     * Maps the numeric interaction_type from the ad JSON onto the tracker enum; only 2 to 5 are
     * known, so the default -1 (key absent) or any other value such as 1 or 6 yields UNKNOWN.
     */
    private static AdContentInfo.InteractionType toInteractionType(int interactionType) {
        switch (interactionType) {
            case 2:
                return AdContentInfo.InteractionType.BROWSER;
            case 3:
                return AdContentInfo.InteractionType.LANDING_PAGE;
            case 4:
                return AdContentInfo.InteractionType.DOWNLOAD;
            case 5:
                return AdContentInfo.InteractionType.DIAL;
            default:
                return AdContentInfo.InteractionType.UNKNOWN;
        }
    }

    /**
     * generate obj that describe ad info
     */
    public static TrackInfo genTrackInfo(Context context, JSONObject jsonObject) {
        // The outer try only guards building the result, since the inner try swallows parse
        // failures; context is not read anywhere in this method.
        try {
            String source = "";
            String title = "";
            String description = "";
            String buttonText = "";
            String iconUrl = "";
            String interactionUrl = "";
            String imageUrl = "";
            String videoUrl = "";
            // -1 marks "no video object"; when a video object exists without a duration, optDouble
            // gives NaN and (int) NaN is 0, so 0 and -1 tell those cases apart.
            int videoDuration = -1;
            int interactionType = -1;
            String packageName = "";
            String appName = "";
            String appScore = "";
            String appDeveloper = "";
            // Stays null only if the inner try fails before any id lookup; otherwise it ends as a
            // string, possibly empty.
            String adid = null;
            // Price is read with optInt, so a fractional price such as 12.7 is truncated to 12
            // before being stored as a float.
            float ecpm = Float.valueOf(0);
            // Collects one single-key JSON object per known id, in a fixed order: creative_id,
            // tag_id, request_id (only with media_ext), then gecko_id, ad_id, and ug_creative_id,
            // convert_id (only when ext parses).
            JSONArray id_list = new JSONArray();
            // Catching Exception and Error here means a failure midway keeps every field read so
            // far, and the TrackInfo is still built from those values plus defaults.
            try {
                title = jsonObject.optString("title");
                description = jsonObject.optString("description");
                source = jsonObject.optString("source");
                buttonText = jsonObject.optString("button_text");

                // The icon may be a plain URL string or an object holding a url key; any other
                // type leaves iconUrl empty.
                Object logo = jsonObject.opt("icon");
                if (logo instanceof String) {
                    iconUrl = jsonObject.optString("icon");
                } else if (logo instanceof JSONObject) {
                    JSONObject icon = (JSONObject) logo;
                    iconUrl = icon.optString("url");
                }

                interactionUrl = jsonObject.optString("target_url");
                int imageCount = 0;
                // Only the first image is used; a missing or empty array leaves imageUrl as "".
                JSONArray imageList = jsonObject.optJSONArray("image");
                if (imageList != null) {
                    imageCount = imageList.length();
                    if (imageCount > 0) {
                        JSONObject image = imageList.optJSONObject(0);
                        if (image != null) {
                            imageUrl = image.optString("url");
                        }
                    }
                }
                JSONObject video = jsonObject.optJSONObject("video");
                if (video != null) {
                    videoUrl = video.optString("video_url");
                    videoDuration = (int) video.optDouble("video_duration");
                }

                // Passing -1 as the fallback keeps an absent key distinct from a real value and
                // sends it to UNKNOWN in toInteractionType.
                interactionType = jsonObject.optInt("interaction_type", -1);

                JSONObject app = jsonObject.optJSONObject("app");
                if (app != null) {
                    appName = app.optString("app_name");
                    // An app object replaces target_url with download_url unconditionally, even
                    // when download_url is missing and optString yields "".
                    interactionUrl = app.optString("download_url");
                    packageName = app.optString("package_name");
                    appScore = app.optString("score");
                }

                // dynamic_creative is a JSON string, not an object; when present it overrides
                // appName and interactionUrl again, so the precedence for the click URL is
                // dynamic_creative, then app, then target_url.
                String dynamicCreative = jsonObject.optString("dynamic_creative");
                if (!TextUtils.isEmpty(dynamicCreative)) {
                    JSONObject creativeInfoObj = new JSONObject(dynamicCreative);
                    appName = creativeInfoObj.optString("app_name");
                    interactionUrl = creativeInfoObj.optString("target_url");
                }
                JSONObject mediaExt = jsonObject.optJSONObject("media_ext");
                if (mediaExt != null) {
                    // If media_ext lacks creative_id this is "", which lets the ad_id fallback
                    // below take over.
                    adid = mediaExt.optString("creative_id");
                    // ids from media_ext
                    {
                        JSONObject obj = new JSONObject();
                        // putOpt skips only null values, and optString never returns null, so
                        // every id entry is added even when its value is "".
                        obj.putOpt("creative_id", adid);
                        id_list.put(obj);
                    }
                    {
                        String tag_id = mediaExt.optString("tag_id");
                        JSONObject obj = new JSONObject();
                        obj.putOpt("tag_id", tag_id);
                        id_list.put(obj);
                    }
                    {
                        String request_id = mediaExt.optString("request_id");
                        JSONObject obj = new JSONObject();
                        obj.putOpt("request_id", request_id);
                        id_list.put(obj);
                    }

                    // The ecpm keeps its 0 default when media_ext is absent.
                    ecpm = mediaExt.optInt("price");
                }
                // Example: media_ext with no creative_id gives "", so adid becomes the top-level
                // ad_id; without media_ext adid is still null and the same fallback applies.
                if (TextUtils.isEmpty(adid)) {
                    adid = jsonObject.optString("ad_id");
                }
                JSONObject app_manage = jsonObject.optJSONObject("app_manage");
                if (app_manage != null) {
                    appDeveloper = app_manage.optString("developer_name");
                    // app_manage only fills packageName and appName when the app or
                    // dynamic_creative blocks left them empty, but developer_name is always taken
                    // from it.
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = app_manage.optString("package_name");
                    }
                    if (TextUtils.isEmpty(appName)) {
                        appName = app_manage.optString("app_name");
                    }
                }
                // ids from the ad object and its ext data
                {
                    // These ids are added whether or not media_ext existed, so the list always
                    // ends with gecko_id and ad_id entries after any media_ext ones.
                    String geckoId = jsonObject.optString("gecko_id");
                    JSONObject obj = new JSONObject();
                    obj.putOpt("gecko_id", geckoId);
                    id_list.put(obj);
                }
                {
                    String ad_id = jsonObject.optString("ad_id");
                    JSONObject obj = new JSONObject();
                    obj.putOpt("ad_id", ad_id);
                    id_list.put(obj);
                }
                {
                    // ext is a JSON string; its own try means a malformed ext only drops its two
                    // ids and leaves the rest of the parse intact.
                    String ext = jsonObject.optString("ext");
                    if (!TextUtils.isEmpty(ext)){
                        try{
                            JSONObject extJsonObj = new JSONObject(ext);

                            {
                                String ug_creative_id = extJsonObj.optString("ug_creative_id");
                                JSONObject obj = new JSONObject();
                                obj.putOpt("ug_creative_id", ug_creative_id);
                                id_list.put(obj);
                            }
                            {
                                String convert_id = extJsonObj.optString("convert_id");
                                JSONObject obj = new JSONObject();
                                obj.putOpt("convert_id", convert_id);
                                id_list.put(obj);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            } catch (Exception | Error e) {
                // Reached on any parse failure; values gathered before the failure are still used
                // below.
                e.printStackTrace();
            }
            TrackInfo trackInfo = new TrackInfo();
            BaseAdInfo baseAdInfo = new BaseAdInfo();
            baseAdInfo.setTitle(title);
            baseAdInfo.setBody(description);
            baseAdInfo.setCTA(buttonText);
            baseAdInfo.setIconUrl(iconUrl);
            baseAdInfo.setClickUrl(interactionUrl);
            ArrayList<String> imageURLList = new ArrayList<String>();
            // The image list always has exactly one element, which is "" when no image was found.
            imageURLList.add(imageUrl);
            baseAdInfo.setImageUrls(imageURLList);
            baseAdInfo.setVideoUrl(videoUrl);
            baseAdInfo.setVideoDuration(videoDuration);
            baseAdInfo.setAppName(appName);
            baseAdInfo.setCompany(appDeveloper);
            baseAdInfo.setEcpm(ecpm);
            baseAdInfo.setPackageName(packageName);
            baseAdInfo.setInteractionType(CUtil.toInteractionType(interactionType));
            baseAdInfo.setStore(appScore);
            baseAdInfo.setAdvertiser(source);
            baseAdInfo.setCreativeId(adid);
            baseAdInfo.setProductName("");

            // The id list is set even when empty, for instance when parsing failed before any id
            // was read.
            baseAdInfo.setIdsArray(id_list);


            trackInfo.setBaseAdInfo(baseAdInfo);
            return trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached if building the TrackInfo itself throws.
        return null;
    }

    /**
     * Same mapping as genTrackInfo, except the JSON comes from invoking the given no-arg method on
     * adResponse, and no id list is built, so only the creative id is recorded.
     */
    public static TrackInfo generateTrackInfo(Context context, Object adResponse, Method method) {
        try {
            String source = "";
            String title = "";
            String description = "";
            String buttonText = "";
            String iconUrl = "";
            String interactionUrl = "";
            String imageUrl = "";
            String videoUrl = "";
            int videoDuration = -1;
            int interactionType = -1;
            String packageName = "";
            String appName = "";
            String appScore = "";
            String appDeveloper = "";
            String adid = null;
            float ecpm = Float.valueOf(0);
            try {
                // A null method, or a result that is not a JSONObject, skips parsing entirely, and
                // a TrackInfo with all default values is still returned.
                if (method != null) {
                    method.setAccessible(true);
                    // The method must take no arguments; a method needing parameters throws here,
                    // is caught below, and also yields the default-valued TrackInfo.
                    Object jsonObj = method.invoke(adResponse);
                    if (jsonObj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) jsonObj;

                        title = jsonObject.optString("title");
                        description = jsonObject.optString("description");
                        source = jsonObject.optString("source");

                        buttonText = jsonObject.optString("button_text");

                        Object logo = jsonObject.opt("icon");
                        if (logo instanceof String) {
                            iconUrl = jsonObject.optString("icon");
                        } else if (logo instanceof JSONObject) {
                            JSONObject icon = (JSONObject) logo;
                            iconUrl = icon.optString("url");
                        }
                        interactionUrl = jsonObject.optString("target_url");
                        int imageCount = 0;
                        JSONArray imageList = jsonObject.optJSONArray("image");
                        if (imageList != null) {
                            imageCount = imageList.length();
                            if (imageCount > 0) {
                                JSONObject image = imageList.optJSONObject(0);
                                if (image != null) {
                                    imageUrl = image.optString("url");
                                }
                            }
                        }
                        JSONObject video = jsonObject.optJSONObject("video");

                        if (video != null) {
                            videoUrl = video.optString("video_url");
                            videoDuration = (int) video.optDouble("video_duration");
                        }

                        interactionType = jsonObject.optInt("interaction_type", -1);

                        JSONObject app = jsonObject.optJSONObject("app");
                        if (app != null) {
                            appName = app.optString("app_name");
                            interactionUrl = app.optString("download_url");
                            packageName = app.optString("package_name");
                            appScore = app.optString("score");
                        }

                        String dynamicCreative = jsonObject.optString("dynamic_creative");
                        if (!TextUtils.isEmpty(dynamicCreative)) {
                            JSONObject creativeInfoObj = new JSONObject(dynamicCreative);
                            appName = creativeInfoObj.optString("app_name");
                            interactionUrl = creativeInfoObj.optString("target_url");
                        }
                        // Unlike genTrackInfo, only creative_id and price are read from media_ext;
                        // tag_id and request_id are ignored.
                        JSONObject mediaExt = jsonObject.optJSONObject("media_ext");
                        if (mediaExt != null) {
                            adid = mediaExt.optString("creative_id");
                            // As in genTrackInfo, optInt truncates a fractional price.
                            ecpm = mediaExt.optInt("price");
                        }
                        if (TextUtils.isEmpty(adid)) {
                            adid = jsonObject.optString("ad_id");
                        }
                        JSONObject app_manage = jsonObject.optJSONObject("app_manage");
                        if (app_manage != null) {
                            appDeveloper = app_manage.optString("developer_name");
                            if (TextUtils.isEmpty(packageName)) {
                                packageName = app_manage.optString("package_name");
                            }
                            if (TextUtils.isEmpty(appName)) {
                                appName = app_manage.optString("app_name");
                            }
                        }
                    }
                }
            } catch (Exception | Error e) {
                // A failed reflective call or JSON parse ends up here, leaving the remaining
                // defaults in place.
                e.printStackTrace();
            }
            TrackInfo trackInfo = new TrackInfo();
            BaseAdInfo baseAdInfo = new BaseAdInfo();
            baseAdInfo.setTitle(title);
            baseAdInfo.setBody(description);
            baseAdInfo.setCTA(buttonText);
            baseAdInfo.setIconUrl(iconUrl);
            baseAdInfo.setClickUrl(interactionUrl);
            ArrayList<String> imageURLList = new ArrayList<String>();
            imageURLList.add(imageUrl);
            baseAdInfo.setImageUrls(imageURLList);
            baseAdInfo.setVideoUrl(videoUrl);
            baseAdInfo.setVideoDuration(videoDuration);
            baseAdInfo.setAppName(appName);
            baseAdInfo.setCompany(appDeveloper);
            baseAdInfo.setEcpm(ecpm);
            baseAdInfo.setPackageName(packageName);
            baseAdInfo.setInteractionType(CUtil.toInteractionType(interactionType));
            baseAdInfo.setStore(appScore);
            baseAdInfo.setAdvertiser(source);
            baseAdInfo.setCreativeId(adid);

            baseAdInfo.setProductName("");


            trackInfo.setBaseAdInfo(baseAdInfo);
            return trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从 广告内核中获取 核心数据 （package name 等, generate track info)
     * <p>
     * 这里直接用Java语言的 reflection 机制 遍历 内核中 TrackInfo 所依赖的数据
     */
    public static TrackInfo getTrackInfoFromObject(Context context, Object adResponse) {
        // Resolved before the reflection below, because the class name of the SDK's ad data object
        // differs between SDK versions.
        String clazzStr = getSdkClassName();
        try {
            if (adResponse != null) {
                // ReflectUtil.getField is asked for a field of adResponse's class using the
                // version-specific class name; without a match the method returns null.
                Field field = ReflectUtil.getField(adResponse.getClass().getName(), clazzStr);
                if (field != null) {
                    field.setAccessible(true);
                    Object responseObj = field.get(adResponse);
                    // Class.forName throws if that class is absent in the loaded SDK, which lands
                    // in the catch and returns null.
                    Class<?> lClazz = Class.forName(clazzStr);
                    TrackInfo trackInfo = null;
                    // getMethods lists only public methods, including inherited ones, in no
                    // guaranteed order. The first JSONObject-returning method whose result carries
                    // a non-empty ad_id wins. Methods that take arguments are passed over.
                    for (Method mh : lClazz.getMethods()) {
                        Class<?> returnTypeClz = mh.getReturnType();
                        if (returnTypeClz.getName().equalsIgnoreCase("org.json.JSONObject")
                                && mh.getParameterTypes().length == 0) {
                            // Each candidate getter runs on the field's value; a cast failure or
                            // invocation error aborts the whole search through the catch below,
                            // not just this method.
                            JSONObject jsonObject = (JSONObject) mh.invoke(responseObj);
                            if (jsonObject != null) {
                                if (!TextUtils.isEmpty(jsonObject.optString("ad_id"))) {
                                    trackInfo = genTrackInfo(context, jsonObject);
                                    break;
                                }
                            }
                        }
                    }
                    // trackInfo is still null when no getter produced JSON with an ad_id, and
                    // genTrackInfo itself may return null.
                    if (trackInfo != null) {
                        return trackInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers a null adResponse, a missing field, no matching getter, and any reflection
        // failure.
        return null;
    }

    /**
     * Version-independent route: searches adResponse's fields for the ad JSON instead of relying
     * on a class name.
     */
    public static TrackInfo getTrackInfoFromObjectDFS(Context context, Object adResponse) {
        // Depth starts at 1, so with the limit of 2 the search reaches objects at most two field
        // hops from adResponse.
        JSONObject adJsonObj = findAdJsonObject(adResponse, 1);
        if (adJsonObj != null) {
            return genTrackInfo(context, adJsonObj);
        }
        return null;
    }

    /**
     * Depth-first search: for each non-null field value, its public no-arg JSONObject getters are
     * tried first, then its own fields are searched one level deeper.
     */
    private static JSONObject findAdJsonObject(Object adResponse, int deep) {
        // Example: depth 1 scans adResponse's field values, depth 2 scans their field values, and
        // the depth 3 call returns here at once, which bounds the cost and stops reference cycles
        // from recursing forever.
        if (deep > 2) {
            return null;
        }
        try {
            // A null adResponse throws here and is caught, returning null.
            List<Field> fields = ReflectUtil.getField(adResponse.getClass().getName());
            for (Field f : fields) {
                f.setAccessible(true);
                Object fResponseObj = f.get(adResponse);
                if (fResponseObj != null) {
                    Class<?> fClazz = fResponseObj.getClass();
                    // A JSONObject only counts when it has a non-empty ad_id, which filters out
                    // unrelated JSON getters on the same object.
                    for (Method mh : fClazz.getMethods()) {
                        Class<?> returnTypeClz = mh.getReturnType();
                        if (returnTypeClz.getName().equalsIgnoreCase("org.json.JSONObject")
                                && mh.getParameterTypes().length == 0) {
                            JSONObject jsonObject = (JSONObject) mh.invoke(fResponseObj);
                            if (jsonObject != null) {
                                if (!TextUtils.isEmpty(jsonObject.optString("ad_id"))) {
                                    return jsonObject;
                                }
                            }
                        }
                    }
                    // Recursion happens only after this field's own getters failed, so shallower
                    // matches win over deeper ones within the same field.
                    JSONObject jsonObject = findAdJsonObject(fResponseObj, deep + 1);
                    if (jsonObject != null) {
                        return jsonObject;
                    }
                }
            }
        } catch (Exception | Error e) {
            // Any exception or error ends the whole search at this level and returns null, even
            // when later fields could still have matched.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据 csj sdk 版本号 获取 广告数据类名
     */
    private static String getSdkClassName() {
        // Fallback class name used when the version lookup fails or throws; it matches the name
        // chosen for 3.5 versions.
        String clazzStr = "com.bytedance.sdk.openadsdk.core.e.l";
        try {
            Class<?> tts = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            Method tts_getADM = tts.getMethod("getAdManager");
            // getAdManager is static, so the receiver passed to invoke is ignored.
            Object adm = tts_getADM.invoke(tts);
            Method adm_getSdkVer = adm.getClass().getMethod("getSDKVersion");
            String v = (String) adm_getSdkVer.invoke(adm);
            LogUtil.d("CAdInfo", "the version is " + v);

            // Prefixes are checked in order; a null version string throws and keeps the fallback.
            if (v.startsWith("3.4")) {
                clazzStr = "com.bytedance.sdk.openadsdk.core.d.l";
            } else if (v.startsWith("3.5")) {
                clazzStr = "com.bytedance.sdk.openadsdk.core.e.l";
            } else if (v.startsWith("3.6")) {
                clazzStr = "com.bytedance.sdk.openadsdk.core.e.m";
            } else if (v.startsWith("3.8.0.6")) {
                clazzStr = "com.bytedance.sdk.openadsdk.core.f.m";
            } else {
                clazzStr = "com.bytedance.sdk.openadsdk.core.e.m";
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // The result is always non-null, even when the SDK classes cannot be loaded.
        return clazzStr;
    }
}
