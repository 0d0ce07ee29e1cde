/*
 * Holds a transfer request: the shared BaseRequest fields plus wxOpenId, tradeNo, value, amount,
 * key, type and openUdid. It has no toMap, so toString is its only output method. It overrides no
 * BaseRequest accessor, so common values set through the inherited setters come back through the
 * inherited getters in toString.
 */
package com.peldevik.modolibrary.entity;

/**
 * 转账请求实体类
 * 
 * 继承自BaseRequest，增加转账相关的特有参数
 * 用于处理用户转账操作的请求数据封装
 */
public class TransferRequest extends BaseRequest {
    
    /** 微信OpenID */
    public String wxOpenId;
    
    /** 交易订单号 */
    public String tradeNo;
    
    /** 转账数值 */
    public double value;
    
    /** 转账金额 */
    public double amount;
    
    /** key */
    public String key;
    
    /** 转账类型 */
    public String type;
    
    /** OpenUDID */
    public String openUdid;
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }
    
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
    
    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
    
    /**
     * Unlike os, value and amount are wrapped in quotes even though they are doubles, so
     * setAmount(1.5) prints "amount":"1.5". Doubles use Java's text form: 0.0001 prints as 1.0E-4,
     * and an unset value prints as 0.0. Unset strings print as "null" inside quotes.
     */
    @Override
    public String toString() {
        return "{\"userId\":\""
                + getUserId()
                + "\", \"cyAppId\":\""
                + getCyAppId()
                + "\", \"cyChannelId\":\""
                + getCyChannelId()
                + "\", \"cySdkVersion\":\""
                + getCySdkVersion()
                + "\", \"packageName\":\""
                + getPackageName()
                + "\", \"wxOpenId\":\""
                + wxOpenId
                + "\", \"tradeNo\":\""
                + tradeNo
                + "\", \"os\":"
                + getOs()
                + ", \"imei\":\""
                + getImei()
                + "\", \"oaid\":\""
                + getOaid()
                + "\", \"androidid\":\""
                + getAndroidid()
                + "\", \"ua\":\""
                + getUa()
                + "\", \"model\":\""
                + getModel()
                + "\", \"queryId\":\""
                + getQueryId()
                + "\", \"value\":\""
                + value
                + "\", \"amount\":\""
                + amount
                + "\", \"key\":\""
                + key
                + "\", \"type\":\""
                + type
                + "\", \"openUDID\":\"" + openUdid + "\"}";
    }

    /**
     * Accepts any double with no range check, so negative values are stored as given.
     */
    public void setAmount(double d) {
        this.amount = d;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
