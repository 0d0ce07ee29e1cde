/*
 * Holds audience attributes, read from JSON or built empty, and merges a second Segment into the
 * gaps of this one. Every string starts empty and age starts at 0, and mergeUserSegment treats
 * these values as unset.
 */
package com.tornerel.ads.core.api.segment;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Who the user is, for audience-targeted configs: the app sets one globally and an ad unit's
 * config may carry its own; the ad unit's values win and the user's fill the gaps.
 */
public class Segment {
    /**
     * id is never merged, so an ad unit's segment keeps its own id even when that id is empty.
     */
    private String id = "";
    private String channel = "";
    private String subChannel = "";
    private String gender = "";
    private String userId = "";
    private String userValueGroup = "";
    private int age;
    /**
     * Filled by fromJson and by merging; keys from the user's segment are added only where
     * missing.
     */
    private Map<String, String> customInfos = new HashMap<>();

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * optString returns an empty string for a missing key, so absent fields stay empty rather than
     * null. Custom values are read as strings, so a number 3 becomes "3".
     */
    public static Segment fromJson(JSONObject jsonObject) {
        Segment segment = new Segment();
        if (jsonObject != null) {
            segment.id = jsonObject.optString("id");
            segment.channel = jsonObject.optString("channel");
            segment.subChannel = jsonObject.optString("sub_channel");
            segment.gender = jsonObject.optString("gender");
            segment.userId = jsonObject.optString("user_id");
            segment.userValueGroup = jsonObject.optString("user_value_group");
            segment.age = jsonObject.optInt("age");
            JSONObject custom = jsonObject.optJSONObject("custom");
            if (custom != null) {
                Iterator<String> keys = custom.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    segment.customInfos.put(key, custom.optString(key));
                }
            }
        }
        return segment;
    }

    /**
     * Fills only the empty fields and an age of 0. If this channel is "" and the user's is "a",
     * the result is "a", but "b" here stays "b". A custom key already present keeps its value,
     * even an empty one.
     */
    public void mergeUserSegment(Segment user) {
        if (user == null) {
            return;
        }
        if (channel.isEmpty()) channel = user.channel;
        if (subChannel.isEmpty()) subChannel = user.subChannel;
        if (gender.isEmpty()) gender = user.gender;
        if (userId.isEmpty()) userId = user.userId;
        if (userValueGroup.isEmpty()) userValueGroup = user.userValueGroup;
        if (age == 0) age = user.age;
        for (Map.Entry<String, String> entry : user.customInfos.entrySet()) {
            if (!customInfos.containsKey(entry.getKey())) {
                customInfos.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    @NonNull
    @Override
    public String toString() {
        return "Segment{id=" + id + ", channel=" + channel + ", subChannel=" + subChannel + ", gender=" + gender
                + ", userId=" + userId + ", userValueGroup=" + userValueGroup + ", age=" + age + ", custom=" + customInfos + "}";
    }

    /**
     * Holds one Segment, and build returns that same instance on every call, so two builds share
     * state.
     */
    public static class Builder {
        private final Segment segment = new Segment();

        public Segment build() {
            return segment;
        }
    }
}
