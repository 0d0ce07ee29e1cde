package com.peldevik.modolibrary.callback;

/**
 * 广告监听器接口
 * 
 * 用于处理广告加载和展示相关的事件回调
 * 包括加载状态、失败处理、显示、点击和关闭等广告生命周期事件
 */
public interface AdListener2 {
    /**
     * 广告加载完成回调
     * 当广告资源成功加载完成时调用
     */
    void onAdLoaded();

    /**
     * 广告加载失败回调
     * 当广告资源加载失败时调用
     */
    void onAdFailed();

    /**
     * 广告显示回调
     * 当广告成功展示在用户面前时调用
     */
    void onAdShown();

    /**
     * 广告点击回调
     * 当用户点击广告时调用
     */
    void onAdClicked();

    /**
     * 广告关闭回调
     * 当用户关闭广告时调用
     */
    void onAdClosed();
}
