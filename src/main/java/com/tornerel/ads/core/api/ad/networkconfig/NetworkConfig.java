package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * Network-specific options the app passes to one network's adapters.
 */
public abstract class NetworkConfig {
}
