/*
 * Serializable record for one watched drama: cover image, title, id, episode total, current
 * episode and whether it was watched today. Being Serializable lets a list of these ride in an
 * Intent extra and the chosen one come back as the activity result.
 */
package com.teltetro.lj.drama;

import java.io.Serializable;

public class DramaVo implements Serializable {
    public String coverImage;
    public String title;
    public long dramaId;
    public int total;

    public int current;
    public boolean today;

    public String getCoverImage() {
        return coverImage;
    }

    public String getTitle() {
        return title;
    }

    public long getDramaId() {
        return dramaId;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }
    public void setCurrent(int current) {
        this.current = current;
    }
    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDramaId(long dramaId) {
        this.dramaId = dramaId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The text starts with "DramaHistoryVo" and lists every field; returnChosenDrama writes it to
     * the log.
     */
    @Override
    public String toString() {
        return "DramaHistoryVo{" +
                "coverImage='" + coverImage + '\'' +
                ", title='" + title + '\'' +
                ", dramaId=" + dramaId +
                ", total=" + total +
                ", current=" + current +
                ", today=" + today +
                '}';
    }
}
