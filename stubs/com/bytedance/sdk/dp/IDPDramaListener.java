/*
 * Stand-in for the short-drama content SDK's player listener (com.bytedance.sdk.dp.IDPDramaListener),
 * written from the app's callers; not the vendor's code. The play maps carry index, total,
 * cover_image, title and drama_id.
 */
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPDramaListener {

    /** Given to showAdIfNeeded: the app calls it once the blocked episode may play. */
    public interface Callback {
        void onDramaRewardArrived();
    }

    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> extraMap) {
    }

    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> extraMap) {
        return false;
    }

    public void onDPClose() {
    }

    public void onDPPageChange(int position, Map<String, Object> extraMap) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> extraMap) {
    }

    public void onDPRequestStart(Map<String, Object> extraMap) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> dramaList) {
    }

    public void onDPSeekTo(int position, long seekDuration) {
    }

    public void onDPVideoCompletion(Map<String, Object> extraMap) {
    }

    public void onDPVideoContinue(Map<String, Object> extraMap) {
    }

    public void onDPVideoOver(Map<String, Object> extraMap) {
    }

    public void onDPVideoPause(Map<String, Object> extraMap) {
    }

    public void onDPVideoPlay(Map<String, Object> extraMap) {
    }
}
