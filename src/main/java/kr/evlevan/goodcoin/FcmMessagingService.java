/*
 * Handles Firebase data messages: onMessageReceived reads fixed keys from the payload, fills
 * defaults, and rebroadcasts the fields as one JSON string to receivers inside this app's package.
 * When the first message type is ALARM and the text is non-empty, it also posts a notification
 * that opens MainActivity with the target page and link number, on a channel chosen by the sound
 * type, plus a group summary. Messages missing either type field are dropped without broadcast or
 * notification. The static helpers report whether the app's process is running or another app's
 * task is on top.
 */
package kr.evlevan.goodcoin;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Walks the running processes and returns true at the first whose name equals this package
     * name, false if none match.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
        for (int i = 0; i < procList.size(); ++i) {
            String processName = procList.get(i).processName;
            if (processName.equals(context.getPackageName()))  {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the most recent task is requested; an empty list gives false, otherwise true when its
     * top activity belongs to a different package.
     */
    public static boolean isApplicationInBackground(final Context context) {
        final android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        return !runningTaskInfos.isEmpty()
                && !runningTaskInfos.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
    /**
     * Receivers must filter on this action and read the payload from the "message" extra.
     */
    public static final String RECEIVE_NOTIFICATION_ACTION = "kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE";
    public static final String FCM_NOTIFICATION_MESSAGE = "message";
    private static final String TAG = "FcmMessagingService";

    public static void processMessage(Context context, String message) {
        Intent intent = new Intent(RECEIVE_NOTIFICATION_ACTION);
        // Setting the package limits delivery to receivers inside this app, so other apps do not
        // receive the JSON.
        intent.setPackage(context.getPackageName());
        intent.putExtra(FCM_NOTIFICATION_MESSAGE, message);

        context.sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived From: " + remoteMessage.getFrom());
        Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        // Every field starts as an empty string, so an absent key leaves "" and later checks test
        // isEmpty rather than null.
        Map<String, String> data = remoteMessage.getData();
        String title = "";
        String msg = "";
        String sendTime = "";
        String msgType1 = "";
        String msgType2 = "";
        String viewType = "";
        String movePage = "";
        String linkNoStr = "";
        String etcDataStr = "";
        String sound = "";

        if (data.containsKey("title"))
            title = data.get("title");

        if (data.containsKey("msg"))
            msg = data.get("msg");

        if (data.containsKey("send_time"))
            sendTime = data.get("send_time");

        if (data.containsKey("msg_type_1"))
            msgType1 = data.get("msg_type_1");

        if (data.containsKey("msg_type_2"))
            msgType2 = data.get("msg_type_2");

        if (data.containsKey("view_type"))
            viewType = data.get("view_type");

        if (data.containsKey("move_page"))
            movePage = data.get("move_page");

        if (data.containsKey("link_no"))
            linkNoStr = data.get("link_no");

        if (data.containsKey("etc_data"))
            etcDataStr = data.get("etc_data");

        if (data.containsKey("sound_type"))
            sound = data.get("sound_type");

        // Missing view type and target page fall back to "popup" and "home"; these defaults appear
        // in the broadcast JSON.
        if(viewType.isEmpty())
            viewType = "popup";

        if(movePage.isEmpty())
            movePage = "home";

        // linkNo stays 0 when link_no is absent or not an integer: "" or "12a" throw
        // NumberFormatException, which is swallowed, while "12" gives 12.
        int linkNo = 0;

        try {
            linkNo = Integer.parseInt(linkNoStr);
        }
        catch (Exception e) {
        }

        // Both type fields are required; with either empty the message is only logged at the top
        // and otherwise ignored.
        if (!msgType1.isEmpty() && !msgType2.isEmpty()) {
            String bodyOfMessage = String.format(
                    "sound: %s, msg: %s, sendTime: %s, msgType1: %s, msgType2: %s, viewType: %s, movePage: %s, linkNoStr: %s, etcDataStr: %s",
                    sound,
                    msg,
                    sendTime,
                    msgType1,
                    msgType2,
                    viewType,
                    movePage,
                    linkNoStr,
                    etcDataStr
            );

            Log.d(TAG, bodyOfMessage);

            // Values are JSON-quoted so that quotes or backslashes in the payload keep the JSON valid
            String jsonString =
                    "{" +
                    "\"title\":" + JSONObject.quote(title) + ", " +
                    "\"msg\":" + JSONObject.quote(msg) + ", " +
                    "\"send_time\":" + JSONObject.quote(sendTime) + ", " +
                    "\"msg_type_1\":" + JSONObject.quote(msgType1) + ", " +
                    "\"msg_type_2\":" + JSONObject.quote(msgType2) + ", " +
                    "\"view_type\":" + JSONObject.quote(viewType) + ", " +
                    "\"move_page\":" + JSONObject.quote(movePage) + ", " +
                    "\"link_no\":" + JSONObject.quote(linkNoStr) + ", " +
                    "\"etc_data\":" + JSONObject.quote(etcDataStr) + ", " +
                    "\"sound_type\":" + JSONObject.quote(sound) +
                    "}";

            // The broadcast goes out for every typed message, before and regardless of whether a
            // notification follows.
            processMessage(this, jsonString);

            // Only an ALARM type, matched ignoring case, with non-empty text raises a
            // notification, and always with showAlert true.
            if (msgType1.equalsIgnoreCase("ALARM") && (msg.length() > 0 && msg != null && !msg.isEmpty())) {
                generateNotification(this,
                        title,
                        msg,
                        movePage,
                        linkNo,
                        sound,
                        true
                );
            }
        }
    }

    /**
     * Builds and posts one notification whose tap opens MainActivity with MOVE_PAGE and LINK_NO
     * extras, then on Android N and later posts a group summary. Text that is null or empty posts
     * nothing.
     */
    private static void generateNotification(Context context,
                                             String title,
                                             String msg,
                                             String movePage,
                                             int linkNo,
                                             String sound,
                                             boolean showAlert)
    {
        if (msg == null || msg.isEmpty()) {
            return;
        }

        int icon = R.drawable.icon;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String appName = context.getString(R.string.app_name);

        // A missing title falls back to the app name, which also names the channel below.
        if (title == null || title.isEmpty())
        {
            title = appName;
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);

        notificationIntent.putExtra("MOVE_PAGE", movePage);
        notificationIntent.putExtra("LINK_NO", linkNo);
        // With CLEAR_TOP and SINGLE_TOP an existing MainActivity on top of the task is reused and
        // gets the extras through a new intent instead of a second instance starting.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Milliseconds cut to an int give a request code that differs between alerts, so their
        // PendingIntents do not overwrite each other; alerts also reuse it as the notification id.
        int requestId = (int) System.currentTimeMillis();
        int flags;
        // Alerts get a one-shot intent; otherwise an existing matching intent is updated. From
        // Android 12 (S) a mutability flag is required, so alerts are immutable and the rest
        // mutable.
        flags = showAlert ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (showAlert)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            else
                flags |= PendingIntent.FLAG_MUTABLE;
        }

        PendingIntent contentIntent =
                PendingIntent.getActivity(context, requestId, notificationIntent, flags);

        // One channel per sound type: "vibrate" gives channel "goodcoin_vibrate" and group
        // "<package>.goodcoin_vibrate"; an empty sound gives "goodcoin_".
        String channelId = "goodcoin_" + sound;
        String groupKey = context.getPackageName() + "." + channelId;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(contentIntent);

        // Grouping needs Android N or later; older versions post the notification without a group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(groupKey);
        }


        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // These builder settings take effect only before Android O; from O on the channel's own
        // sound and vibration apply. "sound" follows the ringer: vibrate mode vibrates, normal
        // mode plays the default sound, silent sets neither; any other value turns sound off.
        if(sound.equals("vibrate")) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        else if(sound.equals("sound")) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            else if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        else {
            builder.setSound(null);	 // SOUND OFF
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is created once per id; if it exists its stored settings are used as-is,
            // so changing the importance or sound here does not reach channels already on the
            // device.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                // 현재 채널 ID가 이미 존재하는지 체크
                String desc = (sound.equals("sound")) ? "IMPORTANCE_HIGH" : (sound.equals("vibrate")) ? "IMPORTANCE_DEFAULT" : "IMPORTANCE_LOW";

                Log.d(TAG, "Create channel : " + desc);

                // Importance follows the sound type: "sound" is HIGH, "vibrate" DEFAULT, anything
                // else LOW.
                NotificationChannel channel =
                        new NotificationChannel(
                                channelId, appName,
                                (sound.equals("sound")) ? NotificationManager.IMPORTANCE_HIGH : (sound.equals("vibrate")) ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);

                channel.setDescription(appName + " channel");
                channel.enableLights(true);

                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                // Both "vibrate" and "sound" channels vibrate in the same pattern; only "vibrate"
                // also removes the channel's sound, while "sound" keeps the default.
                if (sound.equals("vibrate") || sound.equals("sound")) {
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 100, 200});
                    if (sound.equals("vibrate"))
                        channel.setSound(null, null);
                }

                notificationManager.createNotificationChannel(channel);
            }
        }

        // Alerts use the time-based id so each stays on screen separately; with showAlert false
        // the fixed id 1 would replace the previous notification.
        notificationManager.notify(showAlert ? requestId : 1, builder.build());

        // The summary always uses id 0, so each new notification replaces it and it shows the
        // latest title and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.Builder grpBuilder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(icon)
                    .setGroup(groupKey)
                    .setGroupSummary(true);

            notificationManager.notify(0, grpBuilder.build());
        }
    }
    private static void generatePopupDialog(Context context,
                                            String title,
                                            String msg,
                                            int linkNo) {
        isRunning(context);
    }
}
