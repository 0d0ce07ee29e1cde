/*
 * Finds the device MAC address and caches the first non-empty result in macAddress. getMacAddress2
 * picks the source by API level: WifiManager below 6.0; on 6.0, network interfaces and then sysfs
 * files; above 6.0, network interfaces and then WifiManager. Empty results are not cached, so
 * later calls try again. A null context just returns whatever is cached.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * mac 地址获取类
 * 用于获取 设备的 mac地址
 * 但是 由于在6.0之后 相关API的获取 mac的API不那么安全了 所以用这个类可能无法准确的获取到 值
 * 此类会在6.0以上版本采取一种另类的方法来替代
 */
public class MacAddressUtil {
    public static String macAddress;


    /**
     * 6.0以上获取mac的方式  之一
     */
    public static String getMacFromInterfaces() {
        // address is never assigned, so leaving the loop without a match returns null.
        String address = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                // Only wlan0 and eth0 count. The first of them in enumeration order decides the
                // result: if it has no hardware address, null is returned without checking the
                // other one.
                if (!"wlan0".equals(ni.getName()) && !"eth0".equals(ni.getName())) {
                    continue;
                }
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // shown unsigned. For example, bytes 0x0A and 0xFB give "0A:FB:", which loses
                    // its trailing colon below and is lowercased to "0a:fb".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString().toLowerCase(Locale.getDefault());
            }
        } catch (Exception e) {
        }
        return address;
    }


    /**
     * 根据API判定用什么方式获取mac地址，结果会被缓存
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress2(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            if (context != null) {

                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt < Build.VERSION_CODES.M) {
                    macAddress = getMacFromWifi(context);
                } else if (sdkInt == Build.VERSION_CODES.M) {
                    macAddress = getMacFromInterfaces();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = getMacFromSysFiles();
                    }
                } else {
                    macAddress = getMacFromInterfaces();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = getMacFromWifi(context);
                    }
                }
            }
        }
        return macAddress;
    }


    /**
     * 6.0 上获取 mac的之一方式
     */
    public static String getMacFromSysFiles() {
        try {
            // The paths are tried in order and the first non-null line wins. The file text is
            // returned as read, without the reformatting done for interfaces.
            String[] addressPathArray = {"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};
            for (int i = 0; i < addressPathArray.length; i++) {
                try {
                    String address = readMacFromFile(addressPathArray[i]);
                    if (address != null) {
                        return address;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 通过文件读取来获取 mac地址
     */
    public static String readMacFromFile(String path) {
        FileReader fstream = null;
        BufferedReader in = null;
        String line = null;
        try {
            fstream = new FileReader(path);
            in = new BufferedReader(new FileReader(path), 1024);
            // Only the first line is returned. A missing file, a read error or an empty file
            // yields null.
            line = in.readLine();
        } catch (Exception e) {
        } finally {
            // Each reader is closed on its own, and close failures are ignored, so one failure
            // cannot stop the other close.
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return line;
    }

    /**
     * 使用本地WiFi管理器获取 不太稳定
     */
    public static String getMacFromWifi(Context context) {
        String macAddress2 = "";
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            // Returns "" when the Wi-Fi service is unavailable. Otherwise it returns whatever the
            // platform reports, which can be null.
            macAddress2 = wm.getConnectionInfo().getMacAddress();
        }
        return macAddress2;
    }


}
