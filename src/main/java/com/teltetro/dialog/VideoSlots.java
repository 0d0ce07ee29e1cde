/*
 * Holds the string ids of rewarded-video slots passed to AdSdkManager, for example
 * DRAMA_TASK_VIDEO for the daily reward and FB_VIDEO for doubling.
 */
package com.teltetro.dialog;

public class VideoSlots {

    public static String DRAMA_UNLOCK_VIDEO = "drama_unlock_video";

    public static String DRAMA_TASK_VIDEO = "drama_task_video";

    public static String BIG_TX_VIDEO = "big_tx_video";
    //翻倍
    public static  String FB_VIDEO = "fb_video";
    //任务
    public static  String TASK_VIDEO = "task_video";
    //宝箱获取
    public static String CHEST_VIDEO = "chest_video";
}
