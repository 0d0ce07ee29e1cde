/*
 * Holds the fields of one ad request and turns them into a parameter map (toMap) and a JSON-style
 * string (toString) that use the same keys. It keeps its own copies of the common fields, such as
 * appId and deviceImei, and overrides the BaseRequest setters and getters to use them. Values set
 * through those shared setter names therefore reach both outputs, because toMap and toString read
 * only this class's own fields. advType, positionName, showStatus, openUdid, curAdInfo, timestamp
 * and sign each have a setter of their own here.
 */
package com.peldevik.modolibrary.entity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告请求实体类
 * 
 * 用于封装广告相关的所有请求参数
 * 包括应用信息、设备信息、用户信息、广告信息等
 */
public class AdRequest extends BaseRequest {
    
    /** 应用ID */
    public String appId;
    
    /** 渠道ID */
    public String channelId;
    
    /** SDK版本号 */
    public String sdkVersion;
    
    /** 用户账户ID */
    public String accountId;
    
    /** 广告位置名称 */
    public String positionName;
    
    /** 展示状态 */
    public String showStatus;
    
    /** 应用包名 */
    public String pkgName;
    
    /** 广告类型 */
    public String advType;
    
    /** 操作系统类型 */
    public int osType;
    
    /** 设备IMEI */
    public String deviceImei;
    
    /** 设备OAID */
    public String deviceOaid;
    
    /** 设备Android ID */
    public String deviceAndroidId;
    
    /** 设备型号 */
    public String deviceModel;
    
    /** 用户代理字符串 */
    public String userAgent;
    
    /** 请求查询ID */
    public String requestQueryId;
    
    /** OpenUDID */
    public String openUdid;
    
    /** 当前广告信息 */
    public JSONObject curAdInfo;
    
    /** 时间戳 */
    public Long timestamp;
    
    /** 签名 */
    public String sign;
    
    public void setAdvType(String advType) {
        this.advType = advType;
    }
    
    /**
     * Builds a new HashMap on each call and renames fields to the keys that toString also uses:
     * accountId goes under userId, showStatus under toShowStatus, pkgName under packageName and
     * osType under os, and the device fields go under short names such as imei and androidid.
     * Unset string fields, curAdInfo and timestamp go in as null values, which HashMap accepts.
     * osType is boxed, so it reads 0 if it was never set. The map keeps no key order.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("cyAppId", appId);
        params.put("cyChannelId", channelId);
        params.put("cySdkVersion", sdkVersion);
        params.put("userId", accountId);
        params.put("positionName", positionName);
        params.put("toShowStatus", showStatus);
        params.put("packageName", pkgName);
        params.put("advType", advType);
        params.put("os", osType);
        params.put("imei", deviceImei);
        params.put("oaid", deviceOaid);
        params.put("androidid", deviceAndroidId);
        params.put("ua", userAgent);
        params.put("model", deviceModel);
        params.put("queryId", requestQueryId);
        params.put("openUDID", openUdid);
        // The map stores the JSONObject reference itself, not its text, so the map and the
        // caller's object are the same instance.
        params.put("curAdInfo", curAdInfo);
        // timestamp and sign are copied as they stand at this moment, and nothing in this class
        // computes them. A map built before setTimestamp or setSign therefore carries null under
        // those keys.
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }

    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Writes osType rather than BaseRequest.os, so the value lands in the field that toMap and
     * toString read. The other overridden setters and getters below follow the same pattern with
     * this class's own fields.
     */
    @Override
    public void setOs(int os) {
        this.osType = os;
    }

    @Override
    public void setAndroidid(String androidid) {
        this.deviceAndroidId = androidid;
    }

    @Override
    public String getCyAppId() {
        return appId;
    }

    @Override
    public void setCyAppId(String cyAppId) {
        this.appId = cyAppId;
    }

    @Override
    public String getCyChannelId() {
        return channelId;
    }

    @Override
    public void setCyChannelId(String cyChannelId) {
        this.channelId = cyChannelId;
    }

    @Override
    public String getCySdkVersion() {
        return sdkVersion;
    }

    @Override
    public void setCySdkVersion(String cySdkVersion) {
        this.sdkVersion = cySdkVersion;
    }

    @Override
    public void setImei(String imei) {
        this.deviceImei = imei;
    }

    @Override
    public void setModel(String model) {
        this.deviceModel = model;
    }

    @Override
    public void setOaid(String oaid) {
        this.deviceOaid = oaid;
    }

    @Override
    public void setPackageName(String packageName) {
        this.pkgName = packageName;
    }

    @Override
    public String getPackageName() {
        return pkgName;
    }

    @Override
    public void setQueryId(String queryId) {
        this.requestQueryId = queryId;
    }

    /**
     * Concatenates a JSON-shaped string with the same keys as toMap. String fields are wrapped in
     * quotes, so an unset one prints as "null" inside quotes. os, curAdInfo and timestamp are left
     * bare: osType 1 gives "os":1, curAdInfo prints through JSONObject.toString, and a null
     * timestamp prints as null.
     */
    @Override
    public String toString() {
        return "{\"cyAppId\":\"" + appId + "\", \"cyChannelId\":\"" + channelId + "\", \"cySdkVersion\":\"" + sdkVersion + "\", \"userId\":\"" + accountId + "\", \"positionName\":\"" + positionName + "\", \"toShowStatus\":\"" + showStatus + "\", \"packageName\":\"" + pkgName + "\", \"advType\":\"" + advType + "\", \"os\":" + osType + ", \"imei\":\"" + deviceImei + "\", \"oaid\":\"" + deviceOaid + "\", \"androidid\":\"" + deviceAndroidId + "\", \"ua\":\"" + userAgent + "\", \"model\":\"" + deviceModel + "\", \"queryId\":\"" + requestQueryId + "\", \"openUDID\":\"" + openUdid + "\", \"curAdInfo\":" + curAdInfo + ", \"timestamp\":" + timestamp + ", \"sign\":\"" + sign + "\"}";
    }

    @Override
    public void setUa(String ua) {
        this.userAgent = ua;
    }

    /**
     * Stores into accountId, which both outputs emit under the userId key.
     */
    @Override
    public void setUserId(String userId) {
        this.accountId = userId;
    }

    @Override
    public String getUserId() {
        return accountId;
    }

    /**
     * The parameter is a boxed Long, so null is accepted and leaves timestamp null in both
     * outputs.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The object is kept by reference, so later changes the caller makes to it show up in toMap
     * and toString.
     */
    public void setCurAdInfo(JSONObject curAdInfo) {
        this.curAdInfo = curAdInfo;
    }
}
