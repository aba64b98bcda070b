package com.talnora.ads.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * The sent-once states of the ads events, kept with AFSharedPreferencesUtil.
 */
public class AFUtil {
    /**
     * The register type is appended to this prefix, giving one sent-once key per channel.
     */
    private static final String KEY_REG_STATE = "af_reg_state_";
    private static final String KEY_NEXT_DAY_LOGIN_STATE = "af_next_day_login_state";
    private static final String KEY_NEXT_DAY_LOGIN_TIME = "af_next_day_login_time";

    /** Whether the register event of that type has been sent. */
    public static boolean getAddRegState(Context context, String regType) {
        // Boolean.parseBoolean is false for "" and for any text other than "true", so an unset
        // state reads as not sent.
        return Boolean.parseBoolean(AFSharedPreferencesUtil.getInstance(context).getStringSp(KEY_REG_STATE + regType));
    }

    public static void setAddRegState(Context context, String regType, boolean state) {
        AFSharedPreferencesUtil.getInstance(context).setStringSp(KEY_REG_STATE + regType, String.valueOf(state));
    }

    /** Whether the next-day login event has been sent. */
    public static boolean getNextDayLoginState(Context context) {
        return Boolean.parseBoolean(AFSharedPreferencesUtil.getInstance(context).getStringSp(KEY_NEXT_DAY_LOGIN_STATE));
    }

    public static void setNextDayLoginState(Context context, boolean state) {
        AFSharedPreferencesUtil.getInstance(context).setStringSp(KEY_NEXT_DAY_LOGIN_STATE, String.valueOf(state));
    }

    /** The time of the first login in milliseconds, 0 when unset. */
    public static long getNextDayLoginTime(Context context) {
        String time = AFSharedPreferencesUtil.getInstance(context).getStringSp(KEY_NEXT_DAY_LOGIN_TIME);
        // Only the digits written by setNextDayLoginTime are expected here; other text makes
        // parseLong throw NumberFormatException.
        return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
    }

    public static void setNextDayLoginTime(Context context, long time) {
        AFSharedPreferencesUtil.getInstance(context).setStringSp(KEY_NEXT_DAY_LOGIN_TIME, String.valueOf(time));
    }

    /**
     * True when today is the calendar day right after the day of firstTime.
     */
    public static boolean isTimeSatisfy(Context context, long firstTime) {
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(firstTime);
        // Adding a day rolls over the year: a first login on 31 December gives 1 January of the
        // next year, which the YEAR check then matches. Both calendars use the device's default
        // time zone.
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == nextDay.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == nextDay.get(Calendar.DAY_OF_YEAR);
    }
}
