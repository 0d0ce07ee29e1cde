/*
 * Holds the fields of a BCode report and turns them into a parameter map (toMap) and a JSON-style
 * string (toString) that share the same keys. It keeps its own copies of the common fields and
 * overrides the BaseRequest setters and getters to use them. Values set through those shared names
 * therefore reach both outputs. bCode, timestamp and sign are set through setters of their own.
 */
package com.peldevik.modolibrary.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * BCode请求实体类
 * 
 * 用于封装BCode上报相关的请求参数
 * 包括应用信息、设备信息、用户信息、BCode数据等
 */
public class BCodeRequest extends BaseRequest {
    
    /** 应用ID */
    public String appId;
    
    /** 渠道ID */
    public String channelId;
    
    /** SDK版本号 */
    public String sdkVersion;
    
    /** 用户账户ID */
    public String accountId;
    
    /** 应用包名 */
    public String pkgName;
    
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
    
    /** BCode类型 */
    public int bCode;
    
    /** 时间戳 */
    public Long timestamp;
    
    /** 签名 */
    public String sign;
    
    /**
     * toMap copies sign as it stands when called, and nothing in this class computes it. A map
     * built before this call carries null under sign.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
    
    /**
     * Returns a new HashMap on each call. The keys differ from the field names: accountId goes
     * under userId, pkgName under packageName, osType under os, and bCode under the lowercase key
     * bcode. Unset string fields and timestamp enter as null values. osType and bCode are boxed
     * ints and read 0 when never set.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("cyAppId", appId);
        params.put("cyChannelId", channelId);
        params.put("cySdkVersion", sdkVersion);
        params.put("userId", accountId);
        params.put("packageName", pkgName);
        params.put("os", osType);
        params.put("imei", deviceImei);
        params.put("oaid", deviceOaid);
        params.put("androidid", deviceAndroidId);
        params.put("ua", userAgent);
        params.put("model", deviceModel);
        params.put("queryId", requestQueryId);
        params.put("bcode", bCode);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }

    /**
     * Writes osType instead of BaseRequest.os, so the value reaches toMap and toString. The
     * overrides that follow apply the same pattern to the other common fields.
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
     * Builds the same keys as toMap in a JSON-like form. Strings are quoted, so an unset one
     * prints as "null" inside quotes, while os, bcode and timestamp are bare. For example, bCode 5
     * with no timestamp gives "bcode":5, "timestamp":null.
     */
    @Override
    public String toString() {
        return "{\"cyAppId\":\"" + appId + "\", \"cyChannelId\":\"" + channelId + "\", \"cySdkVersion\":\"" + sdkVersion + "\", \"userId\":\"" + accountId + "\", \"packageName\":\"" + pkgName + "\", \"os\":" + osType + ", \"imei\":\"" + deviceImei + "\", \"oaid\":\"" + deviceOaid + "\", \"androidid\":\"" + deviceAndroidId + "\", \"ua\":\"" + userAgent + "\", \"model\":\"" + deviceModel + "\", \"queryId\":\"" + requestQueryId + "\", \"bcode\":" + bCode + ", \"timestamp\":" + timestamp + ", \"sign\":\"" + sign + "\"}";
    }

    @Override
    public void setUa(String ua) {
        this.userAgent = ua;
    }

    @Override
    public void setUserId(String userId) {
        this.accountId = userId;
    }

    @Override
    public String getUserId() {
        return accountId;
    }

    /**
     * The parameter is a boxed Long, so null is accepted and leaves timestamp null in both toMap
     * and toString.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stored as an int; toMap boxes it under the key bcode and toString prints it unquoted.
     */
    public void setBCode(int bCode) {
        this.bCode = bCode;
    }
}
