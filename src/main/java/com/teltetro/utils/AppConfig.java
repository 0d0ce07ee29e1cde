package com.teltetro.utils;

/**
 * Where the app's backend is: baseUrl ends with "/", the endpoints ("abk/...") follow it.
 * The system property app.backend.url points it elsewhere (e.g. at a local stand-in).
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /**
     * Read once when the class loads, so the property must be set before the first use.
     */
    public String baseUrl = System.getProperty("app.backend.url", "https://api-host.example/");

    public static AppConfig getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
