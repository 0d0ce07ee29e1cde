/*
 * Stand-in for the ByteDance MetaSec security SDK's per-app manager (an outside SDK that no
 * registry serves). It sends nothing: each reported scene is kept with the ids set at that time.
 */
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public class MSManager {
    private final String appId;
    private String deviceId;
    private String installId;
    private final List<String> reports = new ArrayList<>();

    MSManager(MSConfig config) {
        appId = config.appId;
        deviceId = config.deviceId;
        installId = config.installId;
    }

    public synchronized void setBDDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void setInstallID(String installId) {
        this.installId = installId;
    }

    public synchronized void report(String scene) {
        reports.add(scene + "|" + deviceId + "|" + installId);
    }

    /** Each report as "scene|deviceId|installId". */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
