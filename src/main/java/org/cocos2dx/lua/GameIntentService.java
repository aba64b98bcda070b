/*
 * Receives push SDK callbacks, most of which only log, and turns transmitted messages into system
 * notifications. onReceiveMessageData checks AppActivity.isShowNotification() and decodes the
 * payload bytes. handleMessage then parses the JSON and fills in a missing title or text, and
 * showNotification posts the result. Each post takes a fresh tag from the static NOTIFICATION_TAG,
 * so earlier notifications stay visible.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.evretra.global.R;

import org.json.JSONObject;

public class GameIntentService extends GTIntentService {

    /**
     * Static, and one character longer after each notification, so every instance in the process
     * shares its value.
     */
    private static String NOTIFICATION_TAG = "Wjtec";

    public GameIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e("GTIntentService", "onReceiveMessageData");
        // When AppActivity reports notifications off, the payload is dropped without being read.
        if(AppActivity.isShowNotification()){
            byte[] payload = msg.getPayload();

            if (payload == null) {
                Log.e("GTIntentService", "receiver payload = null");
            } else {
                // Decoded with the platform default charset, which on Android is UTF-8.
                String data = new String(payload);
                Log.e("GTIntentService", "receiver payload = " + data);
                handleMessage(context, data);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "Online: " + (online ? "true" : "false"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult");
    }

    private void handleMessage(Context context, String message){
        try {
            // Payload must be JSON with keys "t" (title) and "c" (text); a missing key reads as
            // null, and bad JSON throws and the catch then drops the message.
            JSONObject content = new JSONObject(message);
            String title = content.optString("t", null);
            String text = content.optString("c", null);
            Log.e("title", String.valueOf(title));
            Log.e("content", String.valueOf(text));
            // Nothing is shown only when both keys are missing; for example, {"c":"hi"} gets the
            // app name as its title.
            if(title!=null||text!=null) {
                if (title == null) {
                    // The title falls back to the app_name resource, or to an empty string if that
                    // lookup gives null.
                    CharSequence appName = this.getText(R.string.app_name);
                    if (appName != null) {
                        title = appName.toString();
                    } else {
                        title = "";
                    }
                }
                if (text == null) {
                    text = "";
                }
                showNotification(context, title, text);
            }
        } catch (Exception e) {
            Log.e("Exception",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 显示通知栏消息
     *
     * @param title
     * @param content
     */
    private void showNotification(Context context, String title, String content){
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(this);

        // 指定点击通知启动activity  
        Intent mainIntent = new Intent(context, AppActivity.class);
        mainIntent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed because a service context starts the activity; SINGLE_TOP reuses an
        // AppActivity already on top instead of stacking another.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent,
        // so every tap opens the same activity.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(
                context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(mainPendingIntent);

        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setAutoCancel(true);
        // 设置信息标题  
        mBuilder.setContentTitle(title);
        // 设置通知内容  
        mBuilder.setContentText(content);
        Notification notification = mBuilder.build();
        
        // The first post uses "Wjtec1" and the next "Wjtec11"; because the id stays 0, only the
        // tag tells notifications apart.
        NOTIFICATION_TAG += "1";
        // 设置推送标识，给个不同ID，发送多条有效。  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            mNotificationManager.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            mNotificationManager.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
        
    }
}
