/*
 * Stand-in for the Modoo server behind com.peldevik.modolibrary's ApiUrls routes (set the
 * modo.api.url property to its base URL). Not a copy of any real server. /vs/initRedEnv gives an
 * app id per package, a channel id per serId, a user id (a new one for user "0") and the app's
 * sign key; reports (/rpt, /rptapv2, /mdsaf/rptBCode) are recorded when their sign checks out
 * (HMAC-MD5, HMAC-SHA256 for /rptapv2, as ParamEncryptor signs); the red-packet task echoes its
 * task; transfers move money out of the balance it keeps and answer code 1, or code 0 with a
 * result message. A transfer check (setTransferCheck), such as the app backend's takeWithdrawal,
 * is asked before a WeChat transfer is paid, and a refusal answers code 0.
 */
package modoserver;

import com.peldevik.modolibrary.util.ParamEncryptor;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.DoublePredicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

public class ModoServer extends StubServer {
    private final Map<String, String> appIds = new HashMap<>();
    private final Map<String, String> signKeys = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private int nextUser = 1000;
    private double balance;
    private DoublePredicate transferCheck = yuan -> true;

    public ModoServer(double balance) {
        this.balance = balance;
    }

    /** What must agree to each WeChat transfer of yuan 元 before it is paid. */
    public synchronized void setTransferCheck(DoublePredicate check) {
        transferCheck = check;
    }

    /** The accepted requests of a route, oldest first. */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        String path = request.path;
        JSONObject reply = new JSONObject();
        switch (path) {
            case "/vs/initRedEnv": {
                String pkg = body.getString("packageName");
                if (!appIds.containsKey(pkg)) {
                    appIds.put(pkg, "app" + (appIds.size() + 1));
                    signKeys.put(appIds.get(pkg), UUID.randomUUID().toString());
                }
                String user = body.optString("userId");
                if (user.isEmpty() || user.equals("0") || user.equals("null")) {
                    user = String.valueOf(nextUser++);
                }
                reply.put("code", 1).put("data", new JSONObject()
                        .put("cyAppId", appIds.get(pkg))
                        .put("cyChannelId", "ch" + body.getInt("serId"))
                        .put("userId", user)
                        .put("signKey", signKeys.get(appIds.get(pkg))));
                break;
            }
            case "/rpt/newReportAdvInfo":
            case "/mdsaf/rptBCode":
            case "/rptapv2/newReportAdvInfo": {
                String key = signKeys.get(body.optString("cyAppId"));
                String algorithm = path.startsWith("/rptapv2") ? "HmacSHA256" : "HmacMD5";
                if (key == null || !sign(body, key, algorithm).equals(body.optString("sign"))) {
                    return new Response(403, "application/json", "{\"code\":0,\"result\":\"bad sign\"}".getBytes(StandardCharsets.UTF_8));
                }
                reply.put("code", 1);
                break;
            }
            case "/redpacketTask/initTaskRedEnv":
                reply.put("code", 1).put("data", new JSONObject()
                        .put("code", body.getString("code"))
                        .put("taskId", body.getString("taskId"))
                        .put("taskName", body.getString("taskName")));
                break;
            case "/pocket/modooTransfer":
            case "/pockapv2/modooTransfer": {
                double amount = Double.parseDouble(body.getString("amount"));
                if (body.optString("wxOpenId").isEmpty()) {
                    return Response.json(reply.put("code", 0).put("result", "no WeChat account").toString());
                }
                if (amount <= 0 || amount > balance) {
                    return Response.json(reply.put("code", 0).put("result", "balance " + balance + " cannot pay " + amount).toString());
                }
                if (!transferCheck.test(amount)) {
                    return Response.json(reply.put("code", 0).put("result", "金币不足或今日次数已用完").toString());
                }
                balance -= amount;
                reply.put("code", 1).put("result", "ok").put("tradeNo", body.getString("tradeNo")).put("balance", balance);
                break;
            }
            default:
                return new Response(404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
        }
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        return Response.json(reply.toString());
    }

    private static String sign(JSONObject body, String key, String algorithm) throws Exception {
        Map<String, Object> params = new HashMap<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String name = keys.next();
            params.put(name, body.get(name));
        }
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(ParamEncryptor.canonical(params).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
