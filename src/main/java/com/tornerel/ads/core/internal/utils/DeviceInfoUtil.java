/*
 * Static readers of device state, each answering from a platform service, system file, broadcast
 * or property. Several wrap their platform calls in catch blocks and fall back to a neutral value
 * ("", false or -1). The three battery readers share one sticky-broadcast lookup; no method
 * depends on another being called first.
 */
package com.tornerel.ads.core.internal.utils;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import java.io.File;

/**
 * Device facts sent with every request to the ad server.
 */
public class DeviceInfoUtil {

    /**
     * IDFA exists only on iOS; Android has none.
     */
    public static String getIdfa(Context context) {
        return "";
    }

    public static String getCpu() {
        String[] abis = Build.SUPPORTED_ABIS;
        // The first entry of SUPPORTED_ABIS is the most preferred ABI; empty when the array is
        // missing or empty.
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Empty when the telephony service is absent or the operator name is null.
            String operator = tm != null ? tm.getNetworkOperatorName() : null;
            return operator != null ? operator : "";
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isRooted() {
        // Only file existence is checked, so no su binary is run.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    private static Intent getBatteryIntent(Context context) {
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last intent without subscribing, so nothing needs unregistering.
            return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isCharging(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Battery level in percent, -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scaled to percent; e.g. level 45 of scale 50 gives 90. A negative level or non-positive
        // scale gives -1, which also avoids dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * True when a charger (AC, USB or wireless) is plugged in.
     */
    public static boolean hasCharger(Context context) {
        Intent battery = getBatteryIntent(context);
        // EXTRA_PLUGGED is 0 when unplugged; a missing battery intent also reads as no charger.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * Reads the system property gsm.sim.state ("READY" when a usable SIM is in).
     */
    public static boolean hasSimCard() {
        try {
            // android.os.SystemProperties is a hidden class, so it is reached by reflection;
            // contains rather than equals lets a value listing several slots count when one is
            // READY.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String state = (String) properties.getMethod("get", String.class).invoke(null, "gsm.sim.state");
            return state != null && state.contains("READY");
        } catch (Exception | Error e) {
            return false;
        }
    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isKeyguardLocked is true while the lock screen shows, even without a secure lock.
        return km != null && km.isKeyguardLocked();
    }

    @SuppressWarnings("deprecation")
    public static boolean hasHeadset(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Either a wired headset or Bluetooth A2DP audio counts; both calls are deprecated, hence
        // the suppression.
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
    }

    public static boolean isBluetoothEnabled() {
        try {
            // Any exception from the adapter reads as disabled.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception | Error e) {
            return false;
        }
    }

    public static boolean isVpnConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks only at the active network; no active network or no capabilities gives false.
            Network network = cm != null ? cm.getActiveNetwork() : null;
            NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * Boot time: when the device was last started, in ms since the epoch.
     */
    public static long getBtn(Context context) {
        // Wall clock minus time since boot; e.g. now 1,000,000 ms with 400,000 ms since boot gives
        // 600,000. The result moves if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static boolean isLbsEnabled(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // True if either GPS or network location is on; other providers are not checked.
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * The device id of the satori event SDK (its OpenUDID).
     */
    public static String getSatoriId(Context context) {
        try {
            // Any failure in the satori client gives "".
            return OpenUDIDClient.getOpenUDID(context);
        } catch (Exception | Error e) {
            return "";
        }
    }
}
