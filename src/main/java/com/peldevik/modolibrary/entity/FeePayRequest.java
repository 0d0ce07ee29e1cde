/*
 * Holds a fee payment request: the shared BaseRequest fields plus feeKey, wxOpenId, tradeNo,
 * extInfo, openUdid and sign, output as a parameter map and a JSON-style string. It overrides no
 * BaseRequest accessor. toMap and toString therefore read the common fields through the inherited
 * getters, and values set through the inherited setters reach both outputs.
 */
package com.peldevik.modolibrary.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 费用支付请求实体类
 * 
 * 继承自BaseRequest，用于处理支付相关的请求数据
 * 包括feeKey、订单号、微信信息等
 */
public class FeePayRequest extends BaseRequest {
    
    /** feeKey */
    public String feeKey;
    
    /** 微信OpenID */
    public String wxOpenId;
    
    /** 交易订单号 */
    public String tradeNo;
    
    /** 扩展信息 */
    public String extInfo;
    
    /** 签名 */
    public String sign;
    
    /** OpenUDID */
    public String openUdid;
    
    public void setFeeKey(String feeKey) {
        this.feeKey = feeKey;
    }
    
    public String getWxOpenId() {
        return wxOpenId;
    }
    
    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }
    
    /**
     * Builds a new HashMap on each call. The common values come through the getters rather than
     * direct field reads. Unset fields go in as null, os goes in as 0, and openUdid goes under
     * openUDID. sign is copied as it stands, so a map built before setSign carries null there.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("cyAppId", getCyAppId());
        params.put("cyChannelId", getCyChannelId());
        params.put("cySdkVersion", getCySdkVersion());
        params.put("userId", getUserId());
        params.put("packageName", getPackageName());
        params.put("os", getOs());
        params.put("imei", getImei());
        params.put("oaid", getOaid());
        params.put("androidid", getAndroidid());
        params.put("ua", getUa());
        params.put("model", getModel());
        params.put("queryId", getQueryId());
        params.put("feeKey", feeKey);
        params.put("wxOpenId", wxOpenId);
        params.put("tradeNo", tradeNo);
        params.put("extInfo", extInfo);
        params.put("openUDID", openUdid);
        params.put("sign", sign);
        return params;
    }
    
    public void setSign(String sign) {
        this.sign = sign;
    }
    
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
    
    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
    
    /**
     * Emits the same values as toMap in a JSON-like string, but in a different order that starts
     * with userId. Strings are quoted, so an unset one prints as "null" inside quotes, and os is
     * bare.
     */
    @Override
    public String toString() {
        return "{\"userId\":\"" + getUserId() + "\", \"cyAppId\":\"" + getCyAppId()
                + "\", \"cyChannelId\":\"" + getCyChannelId() + "\", \"cySdkVersion\":\""
                + getCySdkVersion() + "\", \"packageName\":\"" + getPackageName() + "\", \"feeKey\":\""
                + feeKey + "\", \"wxOpenId\":\"" + wxOpenId + "\", \"tradeNo\":\"" + tradeNo
                + "\", \"extInfo\":\"" + extInfo + "\", \"os\":" + getOs() + ", \"imei\":\""
                + getImei() + "\", \"oaid\":\"" + getOaid() + "\", \"androidid\":\""
                + getAndroidid() + "\", \"ua\":\"" + getUa() + "\", \"model\":\"" + getModel()
                + "\", \"queryId\":\"" + getQueryId() + "\", \"openUDID\":\"" + openUdid
                + "\", \"sign\":\"" + sign + "\"}";
    }
    
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
    
    public String getTradeNo() {
        return tradeNo;
    }
}
