/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.proguard.bo;

import java.util.ArrayList;
import java.util.List;

/** A feed item: group id (J), title (O), like count (ad), images (ah) and cover (ak). */
public class j {
    public long groupId;
    public String title;
    public long likes;
    public List<p> images = new ArrayList<>();
    public p cover;

    public long J() {
        return groupId;
    }

    public String O() {
        return title;
    }

    public long ad() {
        return likes;
    }

    public List<p> ah() {
        return images;
    }

    public p ak() {
        return cover;
    }
}
