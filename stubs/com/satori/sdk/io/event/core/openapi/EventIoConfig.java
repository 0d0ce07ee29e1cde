/*
 * Stand-in for the satori event-io SDK's tracker config (an outside analytics SDK that no
 * registry serves): it only carries the application it was built for.
 */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfig {
    public final Application application;

    EventIoConfig(Application application) {
        this.application = application;
    }

    public static class Builder {
        private final Application application;

        Builder(Application application) {
            this.application = application;
        }

        public EventIoConfig build() {
            return new EventIoConfig(application);
        }
    }
}
