/*
 * Records whether play is limited and why, and builds the text of the tip the user is shown. The
 * constructor takes a reason code and the milliseconds left before the limit, then fills a
 * LimitTip with localized strings from the context. The tip title is the same for every reason,
 * while the button and the description depend on the reason and on whether time remains. Both
 * classes are Serializable.
 */
package com.fenvitro.unified.antiaddiction.api.timelimit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenvitro.unified.antiaddiction.R;

import java.io.Serializable;

public class TimeLimit implements Serializable {
    public LimitTip mLimitTip;
    public int mReason;
    public long mTimeToLimit;

    /**
     * Reason codes stored in mReason; only 1 to 4 produce a LimitTip, and 0 means no limit.
     */
    public interface Reason {
        public static final int Child_20h_21h = 2;
        public static final int Child_Holiday_1_Hour = 3;
        public static final int Child_Normal_0_Hour = 4;
        public static final int No_Limit = 0;
        public static final int Tourist = 1;
    }

    public static class LimitTip implements Serializable {
        public String mButton;
        /**
         * Set true only for the tourist reason (1); the child reasons always pass false.
         */
        public boolean mCanRealName;
        public String mDesc;
        public String mTitle;

        private LimitTip(String title, String desc, String button, boolean canRealName) {
            this.mTitle = title;
            this.mDesc = desc;
            this.mButton = button;
            this.mCanRealName = canRealName;
        }

        public boolean canRealName() {
            return this.mCanRealName;
        }

        public String getButton() {
            return this.mButton;
        }

        public String getDesc() {
            return this.mDesc;
        }

        public String getTitle() {
            return this.mTitle;
        }

        @Override
        @NonNull
        public String toString() {
            return "LimitTip{mTitle='" + this.mTitle + "', mDesc='" + this.mDesc + "', mButton='" + this.mButton + "', mCanRealName=" + this.mCanRealName + '}';
        }
    }

    /**
     * Passes 0 ms left, which selects the exit-game button and, for reasons 3 and 4, the exit
     * wording.
     */
    public TimeLimit(Context context, int reason) {
        this(context, reason, 0L);
    }

    public LimitTip getLimitTip() {
        return this.mLimitTip;
    }

    public int getReason() {
        return this.mReason;
    }

    public long getTimeToLimit() {
        return this.mTimeToLimit;
    }

    /**
     * True for every reason except 0, including codes outside the Reason list, which still leave
     * mLimitTip null.
     */
    public boolean isLimit() {
        return this.mReason != 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "TimeLimit{mReason=" + this.mReason + ", mTimeToLimit=" + this.mTimeToLimit + ", mLimitTip=" + this.mLimitTip + '}';
    }

    public TimeLimit(Context context, int reason, long timeToLimit) {
        this.mReason = reason;
        this.mTimeToLimit = timeToLimit;
        String title = context.getString(R.string.timelimit_title);
        // Any time left (timeToLimit > 0) gets the confirm button; 0 or a negative value gets the
        // exit-game button.
        String button = context.getString(timeToLimit > 0 ? R.string.sure : R.string.exit_game);
        // Reason 1 falls through to the tourist tip at the end, 2 and 3/4 are handled in the
        // nested branches, and any other reason returns early with mLimitTip left null.
        if (reason != 1) {
            if (reason != 2) {
                if (reason != 3 && reason != 4) {
                    return;
                }
                String holidayDesc = context.getString(R.string.timelimit_child_holiday_1h_common_0h_prefix);
                if (timeToLimit > 0) {
                    // Minutes come from integer division: 330000 ms gives 330000 / 60000 = 5, so
                    // the remaining 30 seconds are dropped.
                    holidayDesc = holidayDesc.concat(context.getString(R.string.timelimit_child_holiday_1h_common_0h_suffix_tip, Long.valueOf(timeToLimit / 60000)));
                } else {
                    holidayDesc = holidayDesc.concat(context.getString(R.string.timelimit_child_holiday_1h_common_0h_suffix_exit));
                }
                this.mLimitTip = new LimitTip(title, holidayDesc, button, false);
                return;
            }
            String nightDesc = context.getString(R.string.timelimit_child_20_21);
            if (timeToLimit > 0) {
                // Same minute rounding as the holiday case; with no time left, the night text is
                // shown without a suffix.
                nightDesc = nightDesc.concat(context.getString(R.string.timelimit_child_20_21_suffix, Long.valueOf(timeToLimit / 60000)));
            }
            this.mLimitTip = new LimitTip(title, nightDesc, button, false);
            return;
        }
        String touristDesc = context.getString(R.string.timelimit_tourist_tip);
        this.mLimitTip = new LimitTip(title, touristDesc, button, true);
    }
}
