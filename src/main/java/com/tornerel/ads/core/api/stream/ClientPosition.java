/*
 * Parses an ad unit's stream placement JSON into a list of fixed slots and a repeat interval,
 * which toString prints for logging.
 */
package com.tornerel.ads.core.api.stream;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Where ads go in a content stream: fixed positions and a repeat interval, from the ad unit's
 * "positions".
 */
public class ClientPosition {
    private final List<Integer> fixedPositions = new ArrayList<>();
    private int repeatInterval;

    /**
     * Returns null only for a null object; otherwise it always returns an instance, even when
     * neither key is present.
     */
    public static ClientPosition fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClientPosition position = new ClientPosition();
        JSONArray fixed = jsonObject.optJSONArray("fixed");
        if (fixed != null) {
            for (int i = 0; i < fixed.length(); i++) {
                // optInt gives 0 for an entry that is not a number, so such an entry still adds a
                // slot at 0.
                position.fixedPositions.add(fixed.optInt(i));
            }
        }
        // A missing or non-numeric "repeat" leaves the interval at 0.
        position.repeatInterval = jsonObject.optInt("repeat");
        return position;
    }

    @NonNull
    @Override
    public String toString() {
        return "fixed: " + fixedPositions + ", repeat: " + repeatInterval;
    }
}
