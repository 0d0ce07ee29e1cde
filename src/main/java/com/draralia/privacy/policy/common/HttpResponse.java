package com.draralia.privacy.policy.common;

import java.util.List;
import java.util.Map;

/**
 * One HTTP answer as NetworkUtils.readResponse fills it: status code, whole body and headers.
 */
public class HttpResponse {
    /**
     * PrivacyPolicyChecker parses the body only when this is 200.
     */
    public int statusCode;
    public String body;
    public Map<String, List<String>> headers;

    public static HttpResponse create() {
        return new HttpResponse();
    }
}
