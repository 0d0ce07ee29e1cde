/*
 * Stand-in for the satori event-io SDK's event tracker (an outside analytics SDK that no
 * registry serves). It sends nothing: every event it is given is kept in memory for the whole
 * process (a later holder keeps the earlier events), with the customer user id set at that time,
 * so tests can read the events back.
 */
package com.satori.sdk.io.event.core.openapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventIoHolder {

    /** One tracked event. */
    public static class Event {
        public final String name;
        public final Map<String, Object> params;
        public final String customerUserId;

        Event(String name, Map<String, Object> params, String customerUserId) {
            this.name = name;
            this.params = params;
            this.customerUserId = customerUserId;
        }
    }

    private static EventIoHolder holder = new EventIoHolder(null);

    private final EventIoConfig config;
    private static final List<Event> events = new ArrayList<>();
    private boolean fired;
    private String customerUserId;

    private EventIoHolder(EventIoConfig config) {
        this.config = config;
    }

    public static synchronized EventIoHolder createHolder(EventIoConfig config) {
        holder = new EventIoHolder(config);
        return holder;
    }

    /** Never null: before createHolder it is a holder without a config. */
    public static synchronized EventIoHolder getHolder() {
        return holder;
    }

    public synchronized void fire() {
        fired = true;
    }

    public synchronized boolean isFired() {
        return fired;
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void trackEvent(String name, Map<String, Object> params) {
        String userId;
        synchronized (this) {
            userId = customerUserId;
        }
        synchronized (EventIoHolder.class) {
            events.add(new Event(name, params == null ? null : new HashMap<>(params), userId));
        }
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clearEvents() {
        events.clear();
    }
}
