/*
 * Stand-in for the server of the anti-addiction SDK (com.fenvitro.unified.antiaddiction): the
 * /antiadd/v1 routes (conf, user_profile, heartbeat, behavior/loginout, cert/check, cert/query)
 * and the age-info GET. Written from the SDK's own calls; not a copy of any real server. Request
 * bodies come AES/CBC encrypted with zero padding under the key and IV that ReportHelper gives;
 * answers are plain JSON. What it answers is made from what the callers sent or what the test
 * set: the config body, the age info per app id, the play times last reported per user id, and
 * real-name checks judged from the name and ID number sent (an ID number that is not 18
 * characters fails).
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AntiAddictionServer extends StubServer {
    public static final String AES_KEY = "AES_KEY_16_CHARS";
    public static final String AES_IV = "AES_IV_16_CHARS_";

    /** Body of the /conf answer. */
    public volatile JSONObject config = new JSONObject();
    /** Age-info "data" object per app id. */
    public final Map<String, JSONObject> ageInfo = new ConcurrentHashMap<>();
    /** Play times per user id: total_ol, today_ol (s), update_time (ms). */
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** Name per ID number of the checks received. */
    public final Map<String, String> certs = new ConcurrentHashMap<>();
    /** Decrypted request bodies per path, in arrival order. */
    public final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();

    public List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    @Override
    protected Response handle(Request request) throws Exception {
        if (request.path.equals("/api/product/app/age_info")) {
            if (request.header("x-token") == null) {
                return new Response(401, "text/plain", new byte[0]);
            }
            JSONObject data = ageInfo.get(String.valueOf(request.query.get("app_id")));
            if (data == null) {
                return new Response(404, "text/plain", new byte[0]);
            }
            return Response.json(new JSONObject().put("data", data).toString());
        }
        if (!request.path.startsWith("/antiadd/v1/") || !"POST".equals(request.method)) {
            return new Response(404, "text/plain", new byte[0]);
        }
        JSONObject in = new JSONObject(decrypt(request.body));
        received.computeIfAbsent(request.path, k -> Collections.synchronizedList(new ArrayList<>())).add(in);
        String userId = in.optString("userid");
        JSONObject body = new JSONObject();
        switch (request.path) {
            case "/antiadd/v1/conf":
                body = config;
                break;
            case "/antiadd/v1/user_profile":
                JSONObject profile = profiles.get(userId);
                body = profile != null ? profile : new JSONObject().put("total_ol", 0).put("today_ol", 0).put("update_time", 0);
                break;
            case "/antiadd/v1/heartbeat":
                profiles.put(userId, new JSONObject().put("total_ol", in.optLong("total_ol"))
                        .put("today_ol", in.optLong("today_ol")).put("update_time", System.currentTimeMillis()));
                break;
            case "/antiadd/v1/behavior/loginout":
                break;
            case "/antiadd/v1/cert/check": {
                String name = in.optString("name");
                String idNumber = in.optString("id_number");
                boolean valid = !name.isEmpty() && idNumber.length() == 18;
                if (valid) {
                    certs.put(idNumber, name);
                }
                body.put("result", valid ? "PROCESSING" : "FAIL");
                break;
            }
            case "/antiadd/v1/cert/query": {
                String name = certs.get(in.optString("id_number"));
                body.put("result", name != null && name.equals(in.optString("name")) ? "SUCCESS" : "FAIL");
                break;
            }
            default:
                return new Response(404, "text/plain", new byte[0]);
        }
        return Response.json(new JSONObject().put("code", 0).put("msg", "ok")
                .put("server_ts", System.currentTimeMillis()).put("body", body).toString());
    }

    /** AES/CBC without padding, then the trailing zero bytes of the padding are dropped. */
    static String decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(data);
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }
}
