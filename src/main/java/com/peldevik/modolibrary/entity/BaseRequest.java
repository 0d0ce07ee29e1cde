/*
 * Holds the request fields shared by the entity classes, with getters, setters and a JSON-style
 * toString. FeePayRequest and TransferRequest use these fields through the inherited accessors.
 * AdRequest, AdvReportRequest and BCodeRequest instead override the setters to write fields of
 * their own, and for them the setters leave these fields untouched.
 */
package com.peldevik.modolibrary.entity;

/**
 * 基础请求类
 * 
 * 作为各请求实体的基类
 * 包含通用的请求参数和设备信息
 */
public class BaseRequest {
    
    /** 应用ID */
    public String cyAppId;
    
    /** 渠道ID */
    public String cyChannelId;
    
    /** SDK版本号 */
    public String cySdkVersion;
    
    /** 用户ID */
    public String userId;
    
    /** 包名 */
    public String packageName;
    
    /** 操作系统类型 */
    public int os;
    
    /** IMEI设备标识 */
    public String imei;
    
    /** OAID设备标识 */
    public String oaid;
    
    /** Android ID */
    public String androidid;
    
    /** 用户代理字符串 */
    public String ua;
    
    /** 设备型号 */
    public String model;
    
    /** 查询ID */
    public String queryId;
    
    public String getAndroidid() {
        return androidid;
    }
    
    /**
     * os is a primitive int and stays 0 until this is called.
     */
    public void setOs(int os) {
        this.os = os;
    }
    
    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
    
    /**
     * Subclasses that keep their own appId override this getter, so what it returns depends on the
     * runtime class.
     */
    public String getCyAppId() {
        return cyAppId;
    }
    
    public void setCyAppId(String cyAppId) {
        this.cyAppId = cyAppId;
    }
    
    public String getCyChannelId() {
        return cyChannelId;
    }
    
    public void setCyChannelId(String cyChannelId) {
        this.cyChannelId = cyChannelId;
    }
    
    public String getCySdkVersion() {
        return cySdkVersion;
    }
    
    public void setCySdkVersion(String cySdkVersion) {
        this.cySdkVersion = cySdkVersion;
    }
    
    public String getImei() {
        return imei;
    }
    
    public void setImei(String imei) {
        this.imei = imei;
    }
    
    public String getModel() {
        return model;
    }
    
    public void setModel(String model) {
        this.model = model;
    }
    
    public String getOaid() {
        return oaid;
    }
    
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
    
    public int getOs() {
        return os;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
    
    public String getQueryId() {
        return queryId;
    }
    
    public void setUa(String ua) {
        this.ua = ua;
    }
    
    public String getUa() {
        return ua;
    }
    
    /**
     * Several subclasses override this to store the value in their own field, so the base userId
     * is written only when the override is absent.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    /**
     * Quotes every field except os, so an unset string prints as "null" inside quotes and os
     * prints bare; for example, os 1 gives "os":1. Only the base fields appear, and the subclasses
     * override this method to add their own.
     */
    @Override
    public String toString() {
        return "{\"cyAppId\":\""
                + cyAppId
                + "\", \"cyChannelId\":\""
                + cyChannelId
                + "\", \"cySdkVersion\":\""
                + cySdkVersion
                + "\", \"userId\":\""
                + userId
                + "\", \"packageName\":\""
                + packageName
                + "\", \"os\":"
                + os
                + ", \"imei\":\""
                + imei
                + "\", \"oaid\":\""
                + oaid
                + "\", \"androidid\":\""
                + androidid
                + "\", \"ua\":\""
                + ua
                + "\", \"model\":\""
                + model
                + "\", \"queryId\":\"" + queryId + "\"}";
    }
}
