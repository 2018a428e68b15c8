/*
 * Posts the ongoing foreground notification for a service and switches its text between a
 * listening state and a low-volume warning. One lazily created instance holds a single
 * NotificationCompat.Builder. The constructor configures it once with the channel, group, priority
 * and icon. Each show method then only resets the tap intent, title and text before rebuilding and
 * calling startForeground with the same id, so the current notification is replaced rather than
 * stacked. updateLevel remembers the last level, so repeating a level posts nothing.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.brisatix.rennevel.ui.setting.sound.SoundSettingActivity;
import com.brisatix.util.app.BaseApplication;

public class ForegroundNotifier {
    public static ForegroundNotifier sInstance;

    public ForegroundNotifier() {
        context = BaseApplication.getInstance();
        // Android O and later need a notification channel, so the builder is created with one
        // there; earlier versions use the channel-less constructor.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createBuilderForO()
                : new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroupSummary(false);
            builder.setGroup("sound");
        }
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        // The launcher drawable is resolved by name at runtime; getIdentifier yields 0 when no
        // drawable of that name exists.
        builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName()));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationCompat.Builder createBuilderForO() {
        String channelId = "sound prompt";
        String channelName = "语音提醒服务";
        // IMPORTANCE_LOW lets the channel show without making a sound.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * The first call builds the notifier, and on O and later registers the channel; later calls
     * reuse the same builder and its settings.
     */
    public static ForegroundNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new ForegroundNotifier();
        }
        return sInstance;
    }

    /**
     * Both notification variants share this id, which is what lets each startForeground call
     * overwrite the previous content.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 1234;

    public Notification notification;
    public NotificationCompat.Builder builder;
    /**
     * -1 is not a ServiceMessage level, so the first updateLevel with LISTENING or LOW_VOLUME
     * always gets past the equality check.
     */
    public int currentLevel = -1;
    public Context context;

    private void showListeningNotification(Service service) {
        Intent intent = new Intent(service, SoundSettingActivity.class);
        // Tapping the notification opens the sound settings screen.
        PendingIntent pdi = PendingIntent.getActivity(service, 0, intent, 0);
        builder.setContentIntent(pdi);
        builder.setContentTitle("好店通语音播报正在为您服务");
        builder.setContentText("不漏单、防逃单");
        notification = builder.build();
        service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }

    /**
     * For example, updateLevel(s, 1) shows the listening text, a second updateLevel(s, 1) returns
     * at once, and updateLevel(s, 3) swaps in the low-volume text; an unrecognised level is stored
     * but posts nothing.
     */
    public void updateLevel(Service service, int level) {
        if (currentLevel == level) return;
        currentLevel = level;
        switch (level) {
            case ServiceMessage.MSG_LISTENING:
                showListeningNotification(service);
                break;
            case ServiceMessage.MSG_LOW_VOLUME:
                showLowVolumeNotification(service);
                break;
        }
    }


    /**
     * Calling this directly does not change currentLevel, unlike going through updateLevel.
     */
    public void showLowVolumeNotification(Service service) {
        Intent intent = new Intent(service, SoundSettingActivity.class);
        PendingIntent pdi = PendingIntent.getActivity(service, 0, intent, 0);
        builder.setContentIntent(pdi);
        builder.setContentTitle("音量过低，可能无法听到收款语音");
        builder.setContentText("请调高媒体音量");
        notification = builder.build();
        service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }
}
