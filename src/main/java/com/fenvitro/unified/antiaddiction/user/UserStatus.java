/*
 * Holds a player's real-name data: name, ID number and verification result. It converts that data
 * to and from JSON and derives age, adult, child and tourist status and a player id. getAge and
 * the three status checks read ConfigManager's current config on every call. With real-name
 * disabled, everyone is an adult aged 0, and no one is a child or a tourist. Otherwise age comes
 * from the ID number through AgeUtil, and only after a successful verification.
 */
package com.fenvitro.unified.antiaddiction.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.device.AgeUtil;
import com.fenvitro.unified.antiaddiction.device.Md5Util;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;

import org.json.JSONObject;

public class UserStatus implements User {

    public String name = "";

    public String idNumber = "";

    /**
     * fromJson yields the same default when the key is missing, since optString returns "" for
     * absent keys.
     */
    public RealNameResult realNameResult = RealNameResult.fromName("");

    @NonNull
    public static UserStatus fromJson(Context context, String json) {
        UserStatus user = new UserStatus();
        // Null or empty JSON gives a default user. A parse failure keeps any fields set before it.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                user.setName(jsonObject.optString("name"));
                user.setIdNumber(jsonObject.optString("id_number"));
                user.setRealNameResult(RealNameResult.fromName(jsonObject.optString("real_name_result")));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public String getIdNumber() {
        return idNumber;
    }


    public void setRealNameResult(RealNameResult realNameResult) {
        this.realNameResult = realNameResult;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    } // 可以返回 null

    @Override
    @NonNull
    public RealNameResult getRealNameResult() {
        return realNameResult;
    }

    @Override
    public int getAge() {
        if (!isAntiAddictionEnabled()) return 0; // 返回 0 岁
        if (realNameResult.isSuccess()) {
            int age = AgeUtil.getAgeFromIdNumber(idNumber);
            return age;
        }
        return 0;
    }

    @Override
    public String getPlayerId() {
        // Only 18-character ID numbers qualify. The player id is then a 32-char MD5 hex string.
        if (realNameResult.isSuccess() && !TextUtils.isEmpty(idNumber) && idNumber.length() == 18) {
            // 用身份证号 md5 作为用户 id
            return Md5Util.md5(idNumber);
        }
        return ""; // 返回空，表示游客
    }

    public final boolean isAntiAddictionEnabled() {
        return ConfigManager.instance.getConfig().isEnableRealName();
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("id_number", idNumber);
            // fromJson reads this key back through RealNameResult.fromName.
            jsonObject.put("real_name_result", realNameResult.getValue());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean isAdult() {
        if (!isAntiAddictionEnabled()) return true; // 都不算孩子，只有真正实名后才算孩子
        // A verified user whose computed age is below 18 is a child, and 18 or more is an adult.
        // An unverified user is neither, and isTourist covers the initial, processing and failed
        // states.
        if (realNameResult.isSuccess() && getAge() >= 18) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isChild() {
        if (!isAntiAddictionEnabled()) return false; // 都不算孩子，只有真正实名后才算孩子
        if (realNameResult.isSuccess() && getAge() < 18) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isTourist() {
        if (!isAntiAddictionEnabled()) return false; // 都不算游客，只有未实名后才算游客
        if (realNameResult.isInitial() || realNameResult.isProcessing() || realNameResult.isFail()) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "User{" +
                "mName='" + name + '\'' +
                ", mIdNumber='" + idNumber + '\'' +
                ", mRealNameResult=" + realNameResult +
                '}';
    }
}
