/*
 * Stand-in for the ByteDance AppLog (Rangers) analytics SDK's log sink (an outside SDK that no
 * registry serves).
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
