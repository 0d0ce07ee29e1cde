/*
 * Stand-in for the short-drama content SDK's drama item (com.bytedance.sdk.dp.DPDrama), written
 * from the app's callers; not the vendor's code.
 */
package com.bytedance.sdk.dp;

import java.io.Serializable;

public class DPDrama implements Serializable {
    public long id;
    public String title;
    public String coverImage;
    public int total;
    public int current;
    /** 1 = still running (未完结), 0 = finished. */
    public int status;

    @Override
    public String toString() {
        return "DPDrama{id=" + id + ", title='" + title + "', coverImage='" + coverImage + "', total=" + total
                + ", current=" + current + ", status=" + status + "}";
    }
}
