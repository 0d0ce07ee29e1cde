package com.peldevik.modolibrary.callback;

/**
 * 成功回调接口
 * 
 * 用于处理操作的结果
 * 提供成功和失败两种情况的回调处理
 */
public interface SuccessCallback {
    /**
     * 操作成功回调
     * @param s 成功时返回的数据
     */
    void onSuccess(String s);

    /**
     * 操作失败回调
     * @param s 失败时的错误信息
     */
    void onFailure(String s);
}
