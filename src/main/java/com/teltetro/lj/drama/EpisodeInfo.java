/*
 * Plain data on one drama's episodes and how many are unlocked.
 */
package com.teltetro.lj.drama;

public class EpisodeInfo {
    public long dramaId;
    public String title;
    public int status;
    public String coverImage;
    public int totalEpisodes;
    public int unlockedEpisodes;
}
