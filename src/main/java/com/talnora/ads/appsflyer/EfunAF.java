/*
 * Sends attribution events through the AppsFlyer library from one lazily created shared instance.
 * startTracking configures the library and starts tracking only when the string resource
 * efunAppflyerAppId is non-empty. Each add method routes its event through one private sender.
 * Registration, next-day-login and actionB events are guarded by flags read and written through
 * AFUtil or AFSharedPreferencesUtil, so repeat calls send nothing while a flag is set. Game events
 * are sent on every call.
 */
package com.talnora.ads.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunAF {
    public static final String EVENT_REGISTRATION = "registration";
    public static final String EVENT_NEXTDAYLOGIN = "next_day_login";
    public static final String ACTION_B = "actionB";

    public static final String EVENT_FINISH_GUIDE = "newRole_finishguide";
    public static final String EVENT_CREATE_ROLE = "create_character";

    public static final String AF_EFUN_REGISTER = "af_efun_register";
    public static final String AF_FB_REGISTER = "af_fb_register";
    public static final String AF_GOOGLE_REGISTER = "af_google_register";
    public static final String AF_MC_REGISTER = "af_mc_register";
    public static final String AF_TWITTER_REGISTER = "af_twitter_register";
    public static final String AF_VK_REGISTER = "af_vk_register";
    public static final String EVENT_15M = "15m";
    public static final String EVENT_30M = "30m";
    public static final String EVENT_45M = "45m";
    public static final String EVENT_R1 = "rl";
    public static final String EVENT_V1 = "V1";
    public static final String EVENT_V5 = "V5";

    private static final String TAG = "efunAFLog";

    private static EfunAF mInstance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized EfunAF getInstance() {
        if (mInstance == null) {
            mInstance = new EfunAF();
        }
        return mInstance;
    }


    //注册登录的时候添加注册事件，每种注册类型只发送一次
    public void addRegisterEvent(Context mContext, String regType) {
        if (!TextUtils.isEmpty(regType)) {
            // The flag is keyed by regType, so each registration type triggers its own send, yet
            // every send uses the same event name "registration" with an empty value.
            boolean flag = AFUtil.getAddRegState(mContext, regType);
            if (!flag) {
                sendTrackingWithEvent(mContext, EVENT_REGISTRATION, "");
                // The flag is set only after sending, so a second call with the same type only
                // logs.
                AFUtil.setAddRegState(mContext, regType, true);
                Log.i(TAG, "addRegisterEvent:add success--" + regType);
            } else {
                Log.i(TAG, "addRegisterEvent:has been added--" + regType);
            }
        }
    }

    /**
     * 添加次留存的标示
     * <p>
     * 第一次调用时保存时间，之后时间满足条件时发送一次次日登录事件
     *
     * @param mContext
     */
    public void addNextDayLoginEvent(Context mContext) {
        // There are three states: flag set sends nothing; no saved time stores the current time
        // and sends nothing; a saved time sends only if AFUtil.isTimeSatisfy accepts it. The event
        // therefore needs at least two calls, because the first only records the time.
        boolean flag = AFUtil.getNextDayLoginState(mContext);
        if (!flag) {
            long time = AFUtil.getNextDayLoginTime(mContext);
            // A zero time means nothing has been stored yet.
            if (time == 0) {
                AFUtil.setNextDayLoginTime(mContext, System.currentTimeMillis());
                Log.i(TAG, "addNextDayLoginEvent:first save time success");
            } else {
                Log.i(TAG, "addNextDayLoginEvent:time=" + time);
                boolean issatisfy = AFUtil.isTimeSatisfy(mContext, time);
                if (issatisfy) {
                    sendTrackingWithEvent(mContext, EVENT_NEXTDAYLOGIN, "");
                    // Setting the flag after sending makes later calls stop at the first check.
                    AFUtil.setNextDayLoginState(mContext, true);
                    Log.i(TAG, "addNextDayLoginEvent:add success");
                } else {
                    Log.i(TAG, "addNextDayLoginEvent:time not satisfy");
                }
            }
        } else {
            Log.i(TAG, "addNextDayLoginEvent:has been added");
        }
    }

    /**
     * 添加游戏打点事件
     *
     * @param mContext
     * @param action
     */
    public void addGameTrackingEvent(Context mContext, String action) {
        // A null or empty action sends nothing and only logs an error.
        if (!TextUtils.isEmpty(action)) {
            sendTrackingWithEvent(mContext, action, "");
        } else {
            try {
                throw new NullPointerException();
            } catch (Exception e) {
                Log.e(TAG, "event value is null");
            }
        }
    }

    private void sendTrackingWithEvent(Context mContext, String eventName,
                                       String eventValue) {
        // Every event method ends here, and each one passes an empty event value.
        AppsFlyerLib.sendTrackingWithEvent(mContext, eventName, eventValue);
        Log.i(TAG, "sendTrackingWithEvent:has been complete");
    }

    /**
     * 添加一次actionB事件
     *
     * @param mContext
     */
    public void addReTortTrackingEvent(Context mContext) {
        // Any non-empty stored string counts as already sent. The value is written before sending,
        // so a failing send is not retried on later calls.
        String flag = AFSharedPreferencesUtil.getInstance(mContext).getStringSp(ACTION_B);
        if (TextUtils.isEmpty(flag)) {
            Log.i(TAG, "addReTortTrackingEvent");
            AFSharedPreferencesUtil.getInstance(mContext).setStringSp(ACTION_B,
                    ACTION_B);
            sendTrackingWithEvent(mContext, ACTION_B, "");
        }
    }

    /**
     * 有appflyerId时初始化并开始追踪
     *
     * @param context
     */
    public void startTracking(Context context) {
        String appsflyerId = EfunResourceUtil.findStringByName(context, "efunAppflyerAppId");
        // Without this resource the library is not configured and tracking is never started.
        if(!TextUtils.isEmpty(appsflyerId)){
            AppsFlyerLib.setAppsFlyerKey(appsflyerId);
            AppsFlyerLib.setAppUserId("My-Unique-ID");
            // Configure default currency
            AppsFlyerLib.setCurrencyCode("USD");
            AppsFlyerLib.sendTracking(context);
    	}

    }

    /**
     * 判断有没有appflyerId
     *
     * @param context
     * @return
     */
    public boolean isAppsflyer(Context context) {
        String appflyerId = EfunResourceUtil.findStringByName(context, "efunAppflyerAppId");
        // Uses the same lookup as startTracking, so this returns true exactly when startTracking
        // would configure the library.
        return !TextUtils.isEmpty(appflyerId);
    }
}
