/*
 * Stand-in for the satori event-io SDK's config factory (an outside analytics SDK that no
 * registry serves).
 */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {

    public static EventIoConfig.Builder toBuilder(Application application) {
        return new EventIoConfig.Builder(application);
    }
}
