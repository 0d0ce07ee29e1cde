/*
 * Stand-in for the WeChat sign-in service that com.teltetro.sdk.WeChatLoginManager talks to. It is
 * not WeChat's API: POST /connect/login with {appPackage, deviceId, state} answers an auth code
 * made from the state and an open id made from the app and device, so the same device always
 * gets the same open id. Point the app at it with -Dapp.wechat.url=<baseUrl>/
 */
package appbackend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import stubserver.StubServer;

public class WeChatLoginServer extends StubServer {

    @Override
    protected Response handle(Request request) throws Exception {
        if (!"/connect/login".equals(request.path)) {
            return new Response(404, "text/plain", new byte[0]);
        }
        JSONObject in = new JSONObject(request.bodyText());
        String openId = "o" + md5(in.optString("appPackage") + "/" + in.optString("deviceId")).substring(0, 27);
        String code = md5(openId + in.optString("state")).substring(0, 32);
        return Response.json(new JSONObject().put("code", code).put("openid", openId).toString());
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
