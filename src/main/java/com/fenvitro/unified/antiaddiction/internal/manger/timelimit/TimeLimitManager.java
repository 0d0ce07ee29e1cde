/*
 * Enforces play-time limits for an anti-addiction SDK by polling app state on a private background
 * thread. Each tick of checkStatus updates stored play durations, resets daily and tourist
 * counters when their period rolls over, and tracks foreground and background switches to report
 * online and offline events under a session id. It also evaluates the current TimeLimit and, while
 * the app is in the foreground, shows the limit page and notifies registered callbacks. Each tick
 * ends with a heartbeat to the server about once a minute. The shared in-memory state is
 * inForeground, sessionId, shownReasons and lastHeartBeatTime.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.config.AntiAddictionConfig;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.request.ReportHelper;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore.PlayDataStore;
import com.fenvitro.unified.antiaddiction.user.UserStatus;
import com.fenvitro.unified.antiaddiction.user.UserManager;
import com.fenvitro.unified.antiaddiction.device.DeviceUtil;
import com.fenvitro.unified.antiaddiction.device.Logger2;
import com.fenvitro.unified.antiaddiction.core.util.LoginStatusUtils;
import com.fenvitro.unified.antiaddiction.device.NetworkUtils;
import com.fenvitro.unified.antiaddiction.core.util.http.HttpClient;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameReporter;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.UserEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Description: 时长限制管理
 */

public class TimeLimitManager {
    /**
     * Eagerly created singleton. All polling state below lives on this one object.
     */
    public static TimeLimitManager instance = new TimeLimitManager();
    /**
     * Null until start runs. start uses this null check so that only one polling thread is ever
     * created.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * A set, so registering the same callback twice keeps one entry. Iteration works on a
     * snapshot, so callbacks may register or unregister while being notified.
     */
    public CopyOnWriteArraySet<TimeLimitCallback> timeLimitCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Limit reasons whose warning page has already been shown. This prevents a repeat warning on
     * every tick; it is cleared only for reasons 2 to 4 when the day changes.
     */
    public List<Integer> shownReasons = new ArrayList<>();
    /**
     * Zero means no heartbeat baseline yet. It only moves forward on a successful heartbeat, on
     * the first call, or when the clock goes backwards.
     */
    public long lastHeartBeatTime;
    public String sessionId;
    /**
     * Foreground state as of the previous tick. A switch is detected by comparing it with the
     * current foreground check.
     */
    public boolean inForeground;


    /**
     * Synchronized so that concurrent callers cannot create two threads and handlers. The period
     * is read from config once here and used for the life of the loop.
     */
    public synchronized void start(final Context context) {
        if (handler == null) {
            Logger2.logDebug("TimeLimitManager", "start");
            final long checkAppStatusPeriod = ConfigManager.instance.getConfig().getCheckAppStatusPeriod();
            Logger2.logDebug("TimeLimitManager", "checkAppStatusPeriod: " + checkAppStatusPeriod);
            handlerThread = new HandlerThread("GameAntiAddiction_TimeLimit");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // Message 100 is the only one handled. It re-posts itself after each check, so
                    // ticks are spaced by the period plus the time the check itself takes, and
                    // never overlap on this thread.
                    if (msg.what == 100) {
                        checkStatus(context, checkAppStatusPeriod);
                        handler.sendEmptyMessageDelayed(100, checkAppStatusPeriod);
                    }
                }
            };
            // The first tick is delayed 3000 ms; after that, ticks follow the configured period.
            handler.sendEmptyMessageDelayed(100, 3000);
        }
    }

    /**
     * One polling tick. It must run in the order shown: stored timestamps are initialised, day and
     * tourist counters are reset, the limit is computed from the reset counters, foreground is
     * tracked, play time is added, the limit page is checked, and then the heartbeat is sent.
     */
    public final void checkStatus(Context context, long checkAppStatusPeriod) {
        // A zero first-launch time means this is the first tick ever. The tourist clear time is
        // also stamped here, so the tourist reset window starts at first launch.
        if (PlayDataStore.instance.getFirstLaunchTime(context) == 0) {
            Logger2.logDebug("TimeLimitManager", "saveFirstLaunchTime");
            PlayDataStore.instance.saveFirstLaunchTime(context);
            PlayDataStore.instance.saveTouristClearPlayDurationTime(context);
        }
        // Stamping the last play time on the very first tick makes the day-change check below see
        // the same day, so nothing is cleared on first run.
        if (PlayDataStore.instance.getLastPlayTime(context) == 0) {
            Logger2.logDebug("TimeLimitManager", "saveLastPlayTime");
            PlayDataStore.instance.saveLastPlayTime(context);
        }
        Logger2.logDebug("TimeLimitManager", "check app status");

        // 检查是否已跨天，进行数据清零
        Logger2.logDebug("TimeLimitManager", "check if need clear play duration");
        long lastPlayTime = PlayDataStore.instance.getLastPlayTime(context);
        // This must be compared before the saveLastPlayTime call below overwrites the last play
        // time, or the day change would never be seen.
        if (!TimeCalibration.isSameDay(lastPlayTime)) {
            Logger2.logDebug("TimeLimitManager", "toady is diff day with last day, clear play duration");
            // On a new day, today's duration restarts and warnings for reasons 2 to 4 may show
            // again. Tourist reason 1 stays in shownReasons.
            PlayDataStore.instance.clearTodayPlayDuration(context);
            Logger2.logDebug("TimeLimitManager", "today is diff day with last day, remove some reason from tip list");
            clearShownReasons();
        } else {
            Logger2.logDebug("TimeLimitManager", "toady is same day with last day");
        }
        PlayDataStore.instance.saveLastPlayTime(context);

        UserStatus userStatus = UserManager.INSTANCE.getUser(context);
        // Tourists accumulate total play time across days rather than per day. That total is
        // cleared only once the configured repeat interval has passed since the last clear.
        if (userStatus.isTourist()) {
            Logger2.logDebug("TimeLimitManager", "user is tourist");
            // 游客超过配置的间隔后游戏时长清空
            Logger2.logDebug("TimeLimitManager", "isTourist, currentTime: " + TimeCalibration.getServerTime());
            long touristClearPlayTime = PlayDataStore.instance.getTouristClearPlayDurationTime(context);
            Logger2.logDebug("TimeLimitManager", "touristClearPlayDurationTime: " + touristClearPlayTime);
            AntiAddictionConfig config = ConfigManager.instance.getConfig();
            // Server time minus the last clear time, in ms. The log divides by 1000, 3600 and 24
            // to show whole days. For example, 1,296,000,000 ms gives 15.
            long passTime = TimeCalibration.getServerTime() - touristClearPlayTime;
            Logger2.logDebug("TimeLimitManager", "tourist passTime to clearPlayDuration: " + (passTime / 1000 / 3600 / 24) + "d");
            if (passTime >= config.getTouristRepeatPlayInterval()) {
                Logger2.logDebug("TimeLimitManager", "clearPlayTime for tourist after 15 days");
                PlayDataStore.instance.clearTotalPlayDuration(context);
                // Saving a new clear time starts the next tourist window.
                PlayDataStore.instance.saveTouristClearPlayDurationTime(context);
            }
        }


        // 检查上报online
        TimeLimit timeLimit = getTimeLimit(context);
        Logger2.logDebug("TimeLimitManager", "TimeLimit: " + timeLimit);

        boolean isLogin = LoginStatusUtils.isAppForeground(context);
        // This reduces to isLimit() && getTimeToLimit() <= 0, meaning the limit is already
        // reached. In that case no play time is added and no online or offline event is reported;
        // inForeground simply follows the real foreground state.
        boolean logoutStatus = timeLimit.isLimit() && (!timeLimit.isLimit() || timeLimit.getTimeToLimit() <= 0);
        if (logoutStatus) {
            Logger2.logDebug("TimeLimitManager", "logout status: is TimeLimit");
            inForeground = isLogin;
        } else {
            Logger2.logDebug("TimeLimitManager", "login status: not TimeLimit, or TimeToLimit > 0");
            if (isLogin) {
                // Play time is added only when the app was also in the foreground on the previous
                // tick. The tick that detects a switch to foreground adds nothing. Each added step
                // is the full configured period, not the measured elapsed time.
                if (inForeground) {
                    Logger2.logDebug("TimeLimitManager", "app is in foreground");
                    Logger2.logDebug("TimeLimitManager", "add play duration");
                    PlayDataStore.instance.addPlayDuration(context, checkAppStatusPeriod);
                } else {
                    Logger2.logDebug("TimeLimitManager", "app switch to foreground");
                    inForeground = true;
                    // A new session id is created on every switch to foreground. The offline event
                    // for that stretch reuses it.
                    sessionId = generateSessionId();
                    UserEvent userEvent = buildUserEvent(context, 1, sessionId);
                    Logger2.logDebug("TimeLimitManager", "report user Event: online: " + userEvent);
                    RealNameReporter.instance.reportUserEvent(context, userEvent);
                }
            } else {
                if (inForeground) {
                    Logger2.logDebug("TimeLimitManager", "app switch to background");
                    onAppSwitchToBackground(context);
                } else {
                    Logger2.logDebug("TimeLimitManager", "app is in background");
                }
            }
        }

        // The limit page and callbacks are only considered while in the foreground, including the
        // reached-limit case above.
        if (inForeground) {
            Logger2.logDebug("TimeLimitManager", "check TimeLimit when online");
            checkTimeLimit(context, timeLimit);
        }

        checkAndSendHeartBeat(context);
    }

    /**
     * Public so that callers can report backgrounding directly. The inForeground guard means the
     * offline event is sent once per session even if both this and a tick call it. sessionId is
     * left in place afterwards.
     */
    public void onAppSwitchToBackground(Context context) {
        if (inForeground) {
            inForeground = false;
            if (!TextUtils.isEmpty(sessionId)) {
                UserEvent userEvent = buildUserEvent(context, 0, sessionId);
                Logger2.logDebug("TimeLimitManager", "update user Event: offline: " + userEvent);
                RealNameReporter.instance.reportUserEvent(context, userEvent);
            }
        }
    }

    /**
     * eventType is 1 when called on a switch to foreground and 0 on a switch to background.
     * playStatus is 2 for tourists and 0 otherwise. playerId is set only for non-tourists, and
     * dashes are removed from the device id.
     */
    public final UserEvent buildUserEvent(Context context, int eventType, String sessionId) {
        UserEvent userEvent = new UserEvent();
        userEvent.sessionId = sessionId;
        userEvent.eventType = eventType;
        userEvent.eventTime = TimeCalibration.getServerTime();
        UserStatus userStatus = UserManager.INSTANCE.getUser(context);
        userEvent.playStatus = userStatus.isTourist() ? 2 : 0;
        userEvent.deviceId = DeviceUtil.getDeviceId(context).replace("-", "");
        if (!userStatus.isTourist()) {
            userEvent.playerId = userStatus.getPlayerId();
        }
        return userEvent;
    }

    /**
     * A random UUID without its four dashes, so 32 hex characters.
     */
    public final String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A reached limit (timeToLimit 0) is re-shown and re-notified on every tick unless a limit or
     * real-name page is already showing. An approaching limit is shown once per reason, tracked in
     * shownReasons. With the dialog disabled in config, neither the page nor the callbacks run.
     * With auto-show off, only the callbacks run.
     */
    public final void checkTimeLimit(Context context, TimeLimit timeLimit) {
        boolean enableTimeLimit = ConfigManager.instance.getConfig().isEnableTimeLimitDialog();
        boolean autoShowTimeLimit = AntiAddiction.getInstance().getAutoShowTimeLimitPage();
        Logger2.logDebug("TimeLimitManager", "checkTimeLimit, enableTimeLimitDialog: " + enableTimeLimit + ", autoShowTimeLimitPage: " + autoShowTimeLimit);
        if (timeLimit.isLimit()) {
            Logger2.logDebug("TimeLimitManager", "isLimit");
            if (TimeLimitActivity.isShowing) {
                Logger2.logDebug("TimeLimitManager", "TimeLimitActivity is showing now, don't show again");
            } else if (RealNameActivity.isShowing) {
                Logger2.logDebug("TimeLimitManager", "RealNameActivity is showing now, don't show");
            } else {
                // The reached-limit branch skips shownReasons on purpose, so the user keeps
                // getting the exit page until play becomes allowed again.
                if (timeLimit.getTimeToLimit() == 0) {
                    Logger2.logDebug("TimeLimitManager", "timeToLimit is 0, show Activity and user must exit app");
                    if (enableTimeLimit) {
                        Logger2.logDebug("TimeLimitManager", "enableTimeLimit");
                        Logger2.logDebug("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                        if (autoShowTimeLimit) {
                            Logger2.logDebug("TimeLimitManager", "autoShowTimeLimitPage");
                            TimeLimitActivity.start(context, timeLimit);
                        } else {
                            Logger2.logDebug("TimeLimitManager", "not autoShowTimeLimitPage");
                        }
                        Logger2.logDebug("TimeLimitManager", "callback TimeLimit");
                        callbackTimeLimit(timeLimit);
                    } else {
                        Logger2.logDebug("TimeLimitManager", "not enableTimeLimit");
                    }
                } else {
                    Logger2.logDebug("TimeLimitManager", "timeToLimit > 0, show Activity and tip user");
                    if (enableTimeLimit) {
                        Logger2.logDebug("TimeLimitManager", "enableTimeLimit");
                        if (shownReasons.contains(timeLimit.getReason())) {
                            Logger2.logDebug("TimeLimitManager", "has show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                        } else {
                            Logger2.logDebug("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                            // The reason is recorded even when auto-show is off. The callbacks
                            // still fire once, so the warning counts as delivered.
                            shownReasons.add(timeLimit.getReason());
                            if (autoShowTimeLimit) {
                                Logger2.logDebug("TimeLimitManager", "autoShowTimeLimitPage");
                                TimeLimitActivity.start(context, timeLimit);
                            } else {
                                Logger2.logDebug("TimeLimitManager", "not autoShowTimeLimitPage");
                            }
                            Logger2.logDebug("TimeLimitManager", "callback TimeLimit");
                            callbackTimeLimit(timeLimit);
                        }
                    } else {
                        Logger2.logDebug("TimeLimitManager", "not enableTimeLimit");
                    }
                }
            }
        } else {
            Logger2.logDebug("TimeLimitManager", "is not Limit");
        }
    }

    /**
     * The first enabled call only sets the baseline. Later calls send once at least 60000 ms of
     * server time has passed since the last success. A failure or lack of network leaves the
     * baseline unchanged, so the next tick tries again.
     */
    public final void checkAndSendHeartBeat(Context context) {
        AntiAddictionConfig config = ConfigManager.instance.getConfig();
        if (!config.isEnableTimeLimitHeartbeat()) {
            Logger2.logDebug("TimeLimitManager", "Disable TimeLimit HeartBeat");
            return;
        }

        if (lastHeartBeatTime == 0) {
            lastHeartBeatTime = TimeCalibration.getServerTime();
            return;
        }
        long passTime = TimeCalibration.getServerTime() - lastHeartBeatTime;
        // If the clock moved backwards, the baseline is reset. The negative passTime is still
        // below 60000, so nothing is sent on this tick.
        if (passTime < 0) {
            lastHeartBeatTime = TimeCalibration.getServerTime();
        }
        Logger2.logDebug("TimeLimitManager", "checkAndHeartBeat, passTime: " + passTime);
        // 心跳间隔 1 分钟
        if (passTime >= 60000L) {
            // send heart beat to server

            if (NetworkUtils.isNetworkConnected(context)) {
                Logger2.logDebug("TimeLimitManager", "Network connected");
                JSONObject jsonObject = new JSONObject();
                try {
                    // Durations are stored in ms and sent in whole seconds, so 90,500 ms becomes
                    // 90. If a put throws, the body is still sent with whatever fields were added.
                    jsonObject.put("total_ol", PlayDataStore.instance.getTotalPlayDuration(context) / 1000L);
                    jsonObject.put("today_ol", PlayDataStore.instance.getTodayPlayDuration(context) / 1000L);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                ReportHelper.fillDeviceInfo(context, jsonObject);
                Logger2.logDebug("TimeLimitManager", "heartBeat body: " + jsonObject);
                // The JSON body, with device info added, is encrypted before posting. The null
                // argument means no extra headers are passed.
                HttpClient.post(ReportHelper.getHeartbeatUrl(), null, ReportHelper.encryptRequest(jsonObject.toString()), 5, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.logDebug("TimeLimitManager", "heartBeat finish: " + response);
                        // Only a successful response moves the heartbeat baseline forward and
                        // hands the body to HeartBeatResult.
                        lastHeartBeatTime = TimeCalibration.getServerTime();
                        HeartBeatResult.parseResponse(response);
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        Logger2.logDebug("TimeLimitManager", "heartBeat fail, statusCode: " + statusCode);
                    }
                });

            } else {
                Logger2.logDebug("TimeLimitManager", "Network not connected");
            }
        }
    }


    /**
     * Callbacks run in turn on the calling thread, which is the polling thread when called from a
     * tick. A callback that throws stops the rest from being notified.
     */
    public final void callbackTimeLimit(TimeLimit timeLimit) {
        Logger2.logDebug("TimeLimitManager", "callbackTimeLimit: " + timeLimit);
        Iterator<TimeLimitCallback> iterator = timeLimitCallbacks.iterator();
        while (iterator.hasNext()) {
            TimeLimitCallback next = iterator.next();
            next.onTimeLimit(timeLimit);
        }
    }

    /**
     * Null callbacks are ignored and only logged.
     */
    public void registerTimeLimitCallback(TimeLimitCallback callback) {
        Logger2.logDebug("TimeLimitManager", "registerTimeLimitCallback");
        if (callback != null) {
            timeLimitCallbacks.add(callback);
        } else {
            Logger2.logDebug("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    /**
     * Runs one tick immediately on the caller's thread, using the application context, in addition
     * to the timer ticks. If the app is in the foreground, this also adds one full period of play
     * time.
     */
    public void checkAppStatus(Context context) {
        long checkAppStatusPeriod = ConfigManager.instance.getConfig().getCheckAppStatusPeriod();
        checkStatus(context.getApplicationContext(), checkAppStatusPeriod);
    }

    public void unregisterTimeLimitCallback(TimeLimitCallback callback) {
        Logger2.logDebug("TimeLimitManager", "unregisterTimeLimitCallback");
        if (callback != null) {
            timeLimitCallbacks.remove(callback);
        } else {
            Logger2.logDebug("TimeLimitManager", "TimeLimitCallback is null");
        }
    }


    /**
     * Removes at most one leading zero: "05" becomes "5", and "007" becomes "07". Strings of
     * length 0 or 1, including "0", are returned unchanged.
     */
    public final String stripLeadingZero(String time) {
        if (time == null) {
            return null;
        }
        if (time.length() <= 1) {
            return time;
        }
        if (time.startsWith("0")) {
            return time.substring(1);
        }
        return time;
    }

    /**
     * Uses the device clock, not server time. Today is built as year.month.day without leading
     * zeros, so a day formatted yyyy:03:05 becomes yyyy.3.5. It then looks for an exact match in
     * the comma-separated holiday config; any spaces around entries would prevent a match.
     */
    public final boolean isHoliday() {
        long currentTimeMillis = new Date().getTime();
        String dateStr = new SimpleDateFormat("yyyy:MM:dd").format(currentTimeMillis);
        // Substring offsets 0 to 4, 5 to 7 and 8 onward follow the fixed "yyyy:MM:dd" layout.
        String year = stripLeadingZero(dateStr.substring(0, 4));
        String month = stripLeadingZero(dateStr.substring(5, 7));
        String day = stripLeadingZero(dateStr.substring(8));
        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month);
        int dayInt = Integer.parseInt(day);
        String current = yearInt + "." + monthInt + "." + dayInt;
        Logger2.logDebug("TimeLimitManager", "isHoliday, current: " + current);
        List<String> holidayList = Arrays.asList(ConfigManager.instance.getConfig().getHolidayInfo().split(","));
        if (holidayList.contains(current)) {
            return true;
        }
        return false;
    }

    // 限制原因: 0 无限制, 1 游客时长, 2 非可玩时段, 3 节假日时长, 4 非节假日时长
    public TimeLimit getTimeLimit(Context context) {
        AntiAddictionConfig config = ConfigManager.instance.getConfig();
        Logger2.logDebug("TimeLimitManager", "getTimeLimit");
        UserStatus userStatus = UserManager.INSTANCE.getUser(context);
        if (userStatus.isTourist()) {
            Logger2.logDebug("TimeLimitManager", "isTourist");
            long touristMaxPlayTime = config.getTouristPlayDuration();
            long currentPlayTime = PlayDataStore.instance.getTotalPlayDuration(context);
            Logger2.logDebug("TimeLimitManager", "Tourist, maxPlayTime: " + touristMaxPlayTime + ", playTime: " + currentPlayTime);
            if (currentPlayTime >= touristMaxPlayTime) {
                Logger2.logDebug("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, 1);
            }
            // For example, a 3,600,000 ms cap with 3,300,000 ms played leaves 300,000 ms. If the
            // tip threshold is at least 300,000, a warning is returned with that time left.
            long intervalToMaxPlayTime = touristMaxPlayTime - currentPlayTime;
            if (intervalToMaxPlayTime <= config.getTimeBeforeTimeLimitTip()) {
                Logger2.logDebug("TimeLimitManager", "interval to MaxPlayTime <= " + config.getTimeBeforeTimeLimitTip());
                return new TimeLimit(context, 1, intervalToMaxPlayTime);
            }
            Logger2.logDebug("TimeLimitManager", "No Limit");
            return new TimeLimit(context, 0);
        } else if (userStatus.isChild()) {
            Logger2.logDebug("TimeLimitManager", "isChild");
            // check maxPlayTime
            boolean isHoliday = isHoliday();
            int reason = isHoliday ? 3 : 4;
            long maxPlayTime = isHoliday ? config.getChildHolidayPlayDuration() : config.getChildNonHolidayPlayDuration();
            long childPlayTime = PlayDataStore.instance.getTodayPlayDuration(context);
            Logger2.logDebug("TimeLimitManager", "Child, isHoliday: " + isHoliday + ", maxPlayTime: " + maxPlayTime + ", playTime: " + childPlayTime);
            if (childPlayTime >= maxPlayTime) {
                Logger2.logDebug("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, reason);
            }
            long intervalToMaxPlayTime = maxPlayTime - childPlayTime;
            if (intervalToMaxPlayTime <= config.getTimeBeforeTimeLimitTip()) {
                Logger2.logDebug("TimeLimitManager", "interval to MaxPlayTime <=" + config.getTimeBeforeTimeLimitTip());
                return new TimeLimit(context, reason, intervalToMaxPlayTime);
            }
            // check play Time
            long time = TimeCalibration.getServerTime();
            Date date = new Date(time);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            int minute = instance.get(Calendar.MINUTE);
            int second = instance.get(Calendar.SECOND);
            Logger2.logDebug("TimeLimitManager", "Child, current Time: hour-" + hour + ", minute-" + minute + ", second-" + second);
            // Milliseconds since local midnight, based on server time. For example, 20:55:00 gives
            // 75,300,000. The int products peak at 23 × 3,600,000, which fits in an int.
            long currentTime = 0;
            currentTime += hour * 3600 * 1000;
            currentTime += minute * 60 * 1000;
            currentTime += second * 1000;
            Logger2.logDebug("TimeLimitManager", "passTimeToday: " + currentTime + ", everyDayStartPlayTime: " + config.getChildEverydayStartPlayTime() + ", everyDayEndPlayTime: " + config.getChildEverydayEndPlayTime());
            // Play is allowed from the start time inclusive to the end time exclusive. With the
            // end at 75,600,000 and the example above, 300,000 ms remain, which triggers a reason
            // 2 warning once it is within the tip threshold.
            if (currentTime >= config.getChildEverydayStartPlayTime() && currentTime < config.getChildEverydayEndPlayTime()) {
                long interval = config.getChildEverydayEndPlayTime() - currentTime;
                if (interval <= config.getTimeBeforeTimeLimitTip()) {
                    Logger2.logDebug("TimeLimitManager", "interval to valid play time <= " + config.getTimeBeforeTimeLimitTip());
                    return new TimeLimit(context, 2, interval);
                }
                Logger2.logDebug("TimeLimitManager", "No Limit");
                return new TimeLimit(context, 0);
            } else {
                Logger2.logDebug("TimeLimitManager", "not in valid play time");
                return new TimeLimit(context, 2);
            }
        }
        Logger2.logDebug("TimeLimitManager", "isAdult, No Limit");
        return new TimeLimit(context, 0);
    }


    /**
     * Integer.valueOf makes these calls use remove(Object) rather than remove(int index). Reason 1
     * is kept, so the tourist warning is not repeated after a day change.
     */
    public final void clearShownReasons() {
        shownReasons.remove(Integer.valueOf(2));
        shownReasons.remove(Integer.valueOf(3));
        shownReasons.remove(Integer.valueOf(4));
    }
}
