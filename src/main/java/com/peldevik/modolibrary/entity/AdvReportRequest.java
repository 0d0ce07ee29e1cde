/*
 * Carries the fields of an ad report and renders them as a JSON-style string; there is no toMap,
 * so toString is its only output method. It keeps its own copies of the common fields and
 * overrides the BaseRequest setters and getters to use them. Values set through those shared names
 * therefore reach toString. serId and openUdid are added with setters of their own.
 */
package com.peldevik.modolibrary.entity;

/**
 * 广告上报请求实体类
 * 
 * 继承自BaseRequest，用于广告数据上报
 * 包含serId等特定参数
 */
public class AdvReportRequest extends BaseRequest {
    
    /** 应用ID */
    public String appId;
    
    /** 渠道ID */
    public String channelId;
    
    /** SDK版本号 */
    public String sdkVersion;
    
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
    
    /** serId */
    public int serId;
    
    /** OpenUDID */
    public String openUdid;
    
    /** 用户账户ID */
    public String accountId;
    
    /**
     * Writes osType, the field that toString reads, and leaves BaseRequest.os as it was. The
     * overrides below do the same for the other common fields.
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
    public void setCySdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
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
     * Concatenates a JSON-shaped string. String fields are quoted, so an unset one shows as "null"
     * inside quotes. os and serId are bare ints that default to 0; for example, serId 3 gives
     * "serId":3. accountId is emitted under userId and openUdid under openUDID. No timestamp or
     * sign is included.
     */
    @Override
    public String toString() {
        return "{\"cyAppId\":\"" + appId + "\", \"cyChannelId\":\"" + channelId + "\", \"cySdkVersion\":\"" + sdkVersion + "\", \"packageName\":\"" + pkgName + "\", \"os\":" + osType + ", \"imei\":\"" + deviceImei + "\", \"oaid\":\"" + deviceOaid + "\", \"androidid\":\"" + deviceAndroidId + "\", \"ua\":\"" + userAgent + "\", \"model\":\"" + deviceModel + "\", \"queryId\":\"" + requestQueryId + "\", \"serId\":" + serId + ", \"userId\":\"" + accountId + "\", \"openUDID\":\"" + openUdid + "\"}";
    }
    
    @Override
    public void setUa(String ua) {
        this.userAgent = ua;
    }
    
    /**
     * Stores into accountId, which toString emits under the userId key.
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
     * serId is a primitive int, so a report that never calls this shows 0 in toString.
     */
    public void setSerId(int serId) {
        this.serId = serId;
    }
    
    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }
}
