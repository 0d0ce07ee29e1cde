/*
 * Stand-in for the Lebian hot-update SDK's update-query callback (an outside SDK that no registry
 * serves).
 */
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
