package com.fenvitro.unified.antiaddiction.device;

import java.util.Calendar;

public class AgeUtil {

    /**
     * Age in whole years from the birth date yyyyMMdd at characters 6 to 13 of an 18-character ID
     * number; 0 when there is none.
     */
    public static int getAgeFromIdNumber(String idNumber) {
        // Only the length is checked. Non-digits at characters 6 to 13 give 0 through the catch.
        if (idNumber == null || idNumber.length() != 18) {
            return 0;
        }
        try {
            int year = Integer.parseInt(idNumber.substring(6, 10));
            int month = Integer.parseInt(idNumber.substring(10, 12));
            int day = Integer.parseInt(idNumber.substring(12, 14));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            // Calendar.MONTH is zero-based; +1 makes it comparable with MM.
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // Not yet birthday this year: born 20100615, on 2024-06-14 gives 13, and on 2024-06-15
            // gives 14.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            // A birth date in the future gives 0.
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
