/*
 * Holds a custom style's id and URL parsed from a JSON object. fromJson always returns an
 * instance: a null object leaves both fields null, while missing keys give empty strings through
 * optString.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import org.json.JSONObject;

/**
 * 动画效果Model
 */
public class AnimationEffect {

    public String styleId;
    public String styleUrl;

    public static AnimationEffect fromJson(JSONObject jsonObject) {
        AnimationEffect animationEffect = new AnimationEffect();
        if (jsonObject != null) {
            animationEffect.styleId = jsonObject.optString("id");
            animationEffect.styleUrl = jsonObject.optString("url");
        }
        return animationEffect;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    @Override
    public String toString() {
        return "AnimationEffect{" +
                "mStyleId='" + styleId + '\'' +
                ", mStyleUrl='" + styleUrl + '\'' +
                '}';
    }
}
