/*
 * Receives push messages, reads their data fields with defaults for missing ones, and passes those
 * that carry both type fields to CommonUtil.processMessage as a GCMData. For notice-type messages
 * with text, it also posts a status-bar notification that opens MainActivity with the target page
 * and link number. For the popup view type, unless the sub-type is notice-plus-lock, it also
 * starts AlertDialogActivity from the main thread. Sound behavior combines the sound_type field
 * with the device ringer mode and, on Android O and later, a per-sound-type channel that is
 * recreated on each notification.
 */
package kr.evlevan.goodcoin;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mellebex.libs.S_Log;

import java.util.List;

import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.data.GCMData;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 서버에서 보낸 메시지는 remoteMessage 변수에 담겨져 있음
        String msgStr = remoteMessage.getData().get("msg");
        // Missing text fields become empty strings, so later isEmpty and equals checks cannot hit
        // null.
        if (msgStr == null)
            msgStr = "";
        String sendTimeStr = remoteMessage.getData().get("send_time");
        if (sendTimeStr == null)
            sendTimeStr = "";

        String msgType1Str = remoteMessage.getData().get("msg_type_1");
        if (msgType1Str == null)
            msgType1Str = "";
        String msgType2Str = remoteMessage.getData().get("msg_type_2");
        if (msgType2Str == null)
            msgType2Str = "";

        String viewTypeStr = remoteMessage.getData().get("view_type");
        // A missing or empty view type falls back to "popup", which leads to the popup dialog path
        // for notices.
        if (viewTypeStr == null || viewTypeStr.isEmpty())
            viewTypeStr = "popup";
        String movePageStr = remoteMessage.getData().get("move_page");
        if (movePageStr == null)
            movePageStr = "home";
        String linkNoStr = remoteMessage.getData().get("link_no");
        // A missing or empty link number becomes "0", and a value that fails to parse, such as
        // "12a", leaves linkNo at 0.
        if (linkNoStr == null || linkNoStr.isEmpty())
            linkNoStr = "0";
        int linkNo = 0;
        try {
            linkNo = Integer.parseInt(linkNoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String etcDataStr = remoteMessage.getData().get("etc_data");
        if (etcDataStr == null)
            etcDataStr = "";

        String soundStr = remoteMessage.getData().get("sound_type");
        if (soundStr == null)
            soundStr = "";

        // Messages lacking either type field are dropped before any processing, logging or
        // notification.
        if (msgType1Str.isEmpty() || msgType2Str.isEmpty()) {
            return;
        }
        GCMData gcmData = new GCMData(msgStr, sendTimeStr, msgType1Str, msgType2Str, viewTypeStr, movePageStr, linkNo, etcDataStr);

        CommonUtil.processMessage(MyFirebaseMessagingService.this, gcmData, 3);
        // 푸시 메시지 내부의 데이터를 logging 처리하기 위해 로그 출력
        String log = String.format("sound: %s, msg: %s, sendTime: %s, msgType1: %s, msgType2: %s, viewType: %s, movePage: %s, linkNoStr: %s, etcDataStr: %s",
                soundStr, msgStr, sendTimeStr, msgType1Str, msgType2Str, viewTypeStr, movePageStr, linkNoStr, etcDataStr);

        S_Log.d(TAG, log);

        if (gcmData.isMsgTypeNotice() && msgStr.length() > 0) {
            // The topbar flag is set when view_type equals "topbar" ignoring case.
            generateNotification(MyFirebaseMessagingService.this, msgStr, movePageStr, linkNo, soundStr, viewTypeStr.equalsIgnoreCase("topbar"));

            if (!gcmData.isMsgSubTypeNoticePlusLock() && viewTypeStr.equalsIgnoreCase("popup")) {
                final String notiMsg = msgStr;
                final String notiPage = movePageStr;
                final int notiLinkNo = linkNo;
                // onMessageReceived runs off the main thread, so the popup launch is posted to the
                // main looper.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        generatePopupDialog(getApplicationContext(), notiMsg, notiPage, notiLinkNo);
                    }
                });
            }
        }
    }

    // 푸시 알림을 생성하는 메소드
    private static void generateNotification(Context context, String msgStr, String movePageStr, int linkNo, String soundStr, boolean isTopbar) {
        if (msgStr == null || msgStr.isEmpty())
            return;

        // Non-topbar notifications use id 0 and replace each other, while topbar ones take the low
        // 28 bits of the current time, a value from 0 to 268435455, so each stays separate.
        int notificationId = 0;

        long timeMillis = System.currentTimeMillis();
        if (isTopbar)
            notificationId = (int) (timeMillis & 0xfffffff);

        NotificationManager mNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        String notificationName = context.getString(R.string.app_name);

        // The same time-derived value is the PendingIntent request code, so each notification gets
        // its own intent extras.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MOVE_PAGE", movePageStr);
        intent.putExtra("LINK_NO", linkNo);

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top rather than
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 알림 터치시 실행될 Activity 등록
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (timeMillis & 0xfffffff), intent, (isTopbar ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_CANCEL_CURRENT) | PendingIntent.FLAG_IMMUTABLE);

        builder.setTicker(notificationName);

        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setContentTitle(notificationName);
        builder.setContentText(msgStr);

        builder.setContentIntent(pendingIntent);

        AudioManager vibrationOnly = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // "vibrate" always vibrates. "sound" vibrates in vibrate ringer mode, plays the default
        // sound in normal mode and sets nothing in silent mode. Any other value clears the sound.
        if(soundStr.equals("vibrate")){
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }else if(soundStr.equals("sound")){
            if(vibrationOnly.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }else if(vibrationOnly.getRingerMode() != AudioManager.RINGER_MODE_SILENT){
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        } else
            builder.setSound(null);

        // The channel id depends on the sound type and is deleted and recreated each time, because
        // a channel's importance and sound cannot be changed after creation. "sound" maps to high
        // importance, "vibrate" to default and anything else to low.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String urgentID = "goodcoin_" + soundStr;
            if (mNm.getNotificationChannel(urgentID) != null)
                mNm.deleteNotificationChannel(urgentID);
            S_Log.d(TAG, "Create channel : " + (soundStr.equals("sound") ? "IMPORTANCE_HIGH" : soundStr.equals("vibrate") ? "IMPORTANCE_DEFAULT" : "IMPORTANCE_LOW"));
            NotificationChannel ch = new NotificationChannel(urgentID, notificationName, soundStr.equals("sound") ? NotificationManager.IMPORTANCE_HIGH : soundStr.equals("vibrate") ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            if (soundStr.equals("vibrate"))
                ch.setSound(null, null);
            ch.setDescription(notificationName + " channel");
            ch.enableLights(true);
            ch.setShowBadge(true);
            ch.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // Only the sound and vibrate types enable the channel vibration pattern.
            if (soundStr.equals("vibrate") || soundStr.equals("sound")) {
                ch.enableVibration(true);
                long[] vibrate = { 100, 200, 100, 200};
                ch.setVibrationPattern(vibrate);
            }

            mNm.createNotificationChannel(ch);
            builder.setChannelId(urgentID);
        }
        // The id is chosen here so that non-topbar posts overwrite the single slot 0.
        mNm.notify(isTopbar ? notificationId : 0, builder.build());
    }

    private static void generatePopupDialog(Context context, String msgStr, String movePageStr, int linkNo) {
        // Whether a process with the app's name is running is passed to the dialog as the
        // is_running extra.
        boolean isRunningState = isRunning(context);

        Bundle b = new Bundle();
        b.putString("title", context.getString(R.string.app_name));
        b.putString("content", msgStr);
        b.putString("movePage", movePageStr);
        b.putInt("linkNo", linkNo);
        b.putBoolean("is_running", isRunningState);

        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtras(b);

        //PendingIntent의 FLAG_CANCEL_CURRENT / FLAG_NO_CREATE / FLAG_ONE_SHOT / FLAG_UPDATE_CURRENT
		/*
		FLAG_CANCEL_CURRENT - 이전에 생성한 PendingIntent는 취소하고 새롭게 만든다.
		FLAG_NO_CREATE - 이미 생성된 PendingIntent가 없다면 null을 리턴한다. 즉 생성하지 않는다.
		FLAG_ONE_SHOT - 한번 사용하면 다시 사용할 수 없다.
		FLAG_UPDATE_CURRENT - 이미 생성되어 있는 PendingIntent가 있을경우 intent의 Extra Data만 변경한다.
		*/
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Sending the one-shot PendingIntent launches AlertDialogActivity immediately from the
        // service context; a cancelled intent is only logged.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the top task's top activity belongs to another package; an empty task
     * list returns false.
     */
    public static boolean isApplicationInBackground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            final ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans running processes and returns true at the first process whose name matches the package
     * string, or false when none matches.
     */
    public static boolean isRunning(Context context) {
        ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();
        for(int i=0; i<list.size(); i++) {
            ActivityManager.RunningAppProcessInfo rap = list.get(i);
            if (rap.processName.equals("kr.evlevan.goodcoin")) {
                return true;
            }
        }
        return false;
    }
}
