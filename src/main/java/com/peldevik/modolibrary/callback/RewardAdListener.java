package com.peldevik.modolibrary.callback;

/**
 * 激励广告监听器接口
 * 
 * 用于处理激励广告（如视频广告）的各种回调事件
 * 包括广告加载、显示、点击、视频播放状态和奖励发放等
 */
public interface RewardAdListener {
    /**
     * 广告加载完成回调
     * 当广告资源加载完成后调用
     */
    void onAdLoaded();
    
    /**
     * 广告显示回调
     * 当广告开始显示时调用
     */
    void onAdShown();
    
    /**
     * 广告点击回调
     * 当用户点击广告时调用
     */
    void onAdClicked();
    
    /**
     * 广告关闭回调
     * 当广告被关闭时调用
     */
    void onAdClosed();
    
    /**
     * 广告错误回调
     * 当广告加载或播放出错时调用
     */
    void onAdError();
    
    /**
     * 视频开始播放回调
     * 当视频广告开始播放时调用
     */
    void onVideoStarted();
    
    /**
     * 视频播放完成回调
     * 当视频广告播放完成时调用
     */
    void onVideoCompleted();
    
    /**
     * 奖励发放回调
     * 当用户满足条件获得奖励时调用
     */
    void onRewardEarned();
    
    /**
     * 奖励失败回调
     * 当奖励发放失败时调用
     */
    void onRewardFailed();
}
