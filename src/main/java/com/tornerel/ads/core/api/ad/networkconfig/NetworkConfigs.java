package com.tornerel.ads.core.api.ad.networkconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Network configs by class: set on one ad, or globally for all ads.
 */
public class NetworkConfigs {
    private static final NetworkConfigs sGlobal = new NetworkConfigs();

    private final Map<Class<? extends NetworkConfig>, NetworkConfig> configs = new HashMap<>();

    public static NetworkConfigs getGlobal() {
        return sGlobal;
    }

    public static <T extends NetworkConfig> T getGlobalNetworkConfig(Class<T> clazz) {
        return sGlobal.getNetworkConfig(clazz);
    }

    /** Sets the config for its class, in place of one set before; returns this for chaining. */
    public NetworkConfigs addNetworkConfig(NetworkConfig config) {
        configs.put(config.getClass(), config);
        return this;
    }

    public <T extends NetworkConfig> T getNetworkConfig(Class<T> clazz) {
        NetworkConfig config = configs.get(clazz);
        return clazz.isInstance(config) ? clazz.cast(config) : null;
    }
}
