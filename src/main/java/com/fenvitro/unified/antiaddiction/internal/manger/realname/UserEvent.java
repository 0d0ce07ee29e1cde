package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import androidx.annotation.NonNull;

/**
 * One online (eventType 1) or offline (0) event of a play session, sent to the login/out report.
 */
public class UserEvent {
    public String sessionId;
    public int eventType;
    public long eventTime;
    public int playStatus;
    public String deviceId;
    public String playerId;

    @NonNull
    @Override
    public String toString() {
        // Every field is listed and the ids are quoted, so a null id prints as 'null'.
        return "UserEvent{sessionId='" + sessionId + "', eventType=" + eventType + ", eventTime=" + eventTime
                + ", playStatus=" + playStatus + ", deviceId='" + deviceId + "', playerId='" + playerId + "'}";
    }
}
