/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2;

import java.util.Map;

public class GMConfigUserInfoForSegment {

    private String channel;
    private String subChannel;
    private String gender;
    private String userId;
    private String userValueGroup;
    private int age;
    private Map<String, String> customInfos;

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getGender() {
        return gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserValueGroup() {
        return userValueGroup;
    }

    public int getAge() {
        return age;
    }

    public Map<String, String> getCustomInfos() {
        return customInfos;
    }
}
