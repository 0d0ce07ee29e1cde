/*
 * Stand-in for the privacy-config ("harbor") server that PrivacyPolicyChecker asks
 * (setting fenvitro.privacy.url). Not a copy of any real server: it answers GET ?app_id=... with
 * {"code":0,"data":...} for the app ids whose config was put in, and 404 for any other id.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyConfigServer extends StubServer {

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    public volatile int requests;

    /** data: the JSON object served under "data" for this app id. */
    public void put(String appId, String data) {
        configs.put(appId, data);
    }

    @Override
    protected Response handle(Request request) {
        requests++;
        String data = configs.get(String.valueOf(request.query.get("app_id")));
        if (!"GET".equals(request.method) || data == null) {
            return new Response(404, "application/json; charset=utf-8",
                    "{\"code\":404,\"msg\":\"unknown app_id\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Response.json("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }
}
