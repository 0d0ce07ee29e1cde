package com.peldevik.modolibrary.callback;

/**
 * 响应回调接口
 * 
 * 用于处理请求的响应结果
 * 提供成功响应和错误处理两种回调方法
 */
public interface ResponseCallback {
    /**
     * 请求成功响应回调
     * @param response 服务器返回的响应数据
     */
    void onResponse(String response);
    
    /**
     * 请求错误回调
     * @param error 错误信息
     */
    void onError(String error);
}
