/*
 * Posts an Android notification built from push fields. For styleType 0, execute builds and posts
 * a standard notification at once. For 1, it downloads imageUrl in an ImageDownloadTask and posts
 * a big-picture notification from the main thread once the bitmap arrives. Both paths share
 * createBuilder for the channel, getResourceId for icons, buildContentIntent for the tap target
 * and nextNotificationId for ids. execute must run first because it fills res and packageName,
 * which the icon lookup reads. messageId and payload reach the tap intent only if their setters
 * run before execute.
 */
package app.push.action;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.brisatix.pushservice.pushsdk.BrisatixPushActivity;

import app.push.util.PushUtils;
import timber.log.Timber;

import java.util.List;

public class NotificationAction extends BaseAction {

    public static final String TAG = "h";
    public String icon;
    public String ticker;
    public String contentTitle;
    public String content;
    public String pendingUrl;
    public int requestCode;
    /**
     * Shared by all instances. nextNotificationId keeps it between 256 and 300, so once 45 ids are
     * used, a new notification replaces the one posted under the same id earlier.
     */
    public static int notificationId = 256;
    public String sound;
    public int styleType;
    public String imageUrl;
    public Resources res;
    public String packageName;

    public String messageId;
    public String payload;

    public NotificationAction(List<String> dependencies, String ticker_,
                       String contentTitle_, String content_,
                       String pendingUrl_, String sound,
                       String icon, int requestCode_,
                       int styleType, String imageUrl) {
        super(dependencies);
        this.icon = icon;
        this.ticker = ticker_;
        this.contentTitle = contentTitle_;
        this.content = content_;
        this.pendingUrl = pendingUrl_;
        this.requestCode = requestCode_;
        this.sound = sound;
        this.styleType = styleType;
        this.imageUrl = imageUrl;
    }

    @Override
    public void execute(Context context) {
        Context appContext = context.getApplicationContext();
        res = appContext.getResources();
        packageName = appContext.getPackageName();

        // styleType values other than 0 and 1 fall through both branches and post nothing.
        if (styleType == 0) {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;

            builder = createBuilder(appContext, notificationManager,"push", "push channel");
            int drawableId = getResourceId(icon);

            Timber.tag(TAG).d("get resource drawable " + icon + " from " + packageName +"; resId = " + drawableId);

            // A name found in neither drawable nor mipmap gives 0, and then the app's ic_launcher
            // is used.
            if (drawableId != 0) {
                builder.setSmallIcon(drawableId);
            } else {
                builder.setSmallIcon(getResourceId("ic_launcher"));
            }
            builder.setContentTitle(contentTitle)
                    .setContentText(content)
                    .setAutoCancel(true);

            // Empty strings are treated like null for ticker, sound, pendingUrl and imageUrl.
            if (ticker != null && !"".equals(ticker)) {
                builder.setTicker(ticker);
            }
            if (sound != null && !"".equals(sound)) {
                // A custom sound keeps every other default but turns the default sound off, so the
                // sound set next is the one played.
                builder.setDefaults(Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND);
                // The literal *DEFAULT* selects the system's default notification sound; any other
                // text is parsed as a sound Uri.
                if ("*DEFAULT*".equals(sound)) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (uri != null) {
                        builder.setSound(uri);
                    }
                } else {
                    builder.setSound(Uri.parse(sound));
                }
            }
            if (pendingUrl != null && !"".equals(pendingUrl)) {
                builder.setContentIntent(buildContentIntent(context));
                // PRIORITY_MAX matters on versions before Android O; from O onward the channel's
                // IMPORTANCE_HIGH governs.
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                // This replaces, rather than adds to, the defaults set above, so default lights
                // are dropped.
                builder.setDefaults((sound != null && !"".equals(sound))
                        ? Notification.DEFAULT_VIBRATE
                        : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else {
                // Without a URL, a tap opens BrisatixPushActivity with no extras. With
                // FLAG_UPDATE_CURRENT and the same requestCode, these notifications share one
                // PendingIntent.
                Intent defaultIntent = new Intent(context, BrisatixPushActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context,requestCode,
                        defaultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }

            Notification notification = builder.build();
            int id = nextNotificationId();
            notificationManager.notify(id, notification);
        } else if (styleType == 1) {
            if(imageUrl !=null && !"".equals(imageUrl)) {
                ImageDownloadTask img = new ImageDownloadTask(appContext);
                img.execute(imageUrl);
            } else {
                Timber.tag(TAG).d("Image Url Null or Empty");
            }
        }
    }

    private NotificationCompat.Builder createBuilder(Context appContext,NotificationManager notificationManager,final String id,final CharSequence name) {
        NotificationCompat.Builder builder = null;
        // Channels exist from Android O on. There the builder is tied to the channel id; earlier
        // versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            //设置是否应绕过请勿打扰模式
            notificationChannel.setBypassDnd(true);
            // Creating a channel whose id already exists is allowed, but importance, lights and
            // the other settings above take effect only the first time the channel is created.
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(appContext, id);
        } else {
            builder = new NotificationCompat.Builder(appContext);

        }
        return builder;
    }

    /**
     * Downloads the image off the main thread and posts the notification from onPostExecute on the
     * main thread; only the first URL given is used.
     */
    public class ImageDownloadTask extends AsyncTask<String,Integer,Bitmap>{

        public Context context;

        public ImageDownloadTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Timber.tag(TAG).d("[downloadImageTask->]doInBackground %s", urls[0]);
            return PushUtils.downloadBitmap(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            notifyBigImage(this.context,bitmap);
        }
    }

    /**
     * Builds the big-picture notification on its own channel. Any exception while building or
     * posting is printed, and then no notification appears.
     */
    private void notifyBigImage(Context context, Bitmap bitmap) {
        try {
            //构建通知
            Timber.tag(TAG).d("bigImage download complete, building notification");
            Context appContext = context.getApplicationContext();
            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = null;
            builder = createBuilder(appContext, nm,"bigImage", "bigImage Channel");

            if (this.ticker != null && !"".equals(this.ticker)) {
                builder.setTicker(ticker);
            }
            // setWhen stamps the time the download finished, not the time execute ran.
            builder.setSmallIcon(getResourceId(this.icon))
                    .setContentText(this.content)
                    .setContentTitle(this.contentTitle)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

            style.bigPicture(bitmap);
            builder.setStyle(style);
            // Only a non-empty URL gives this notification a tap target; this path sets no default
            // activity.
            if (this.pendingUrl != null && !"".equals(this.pendingUrl)) {

                builder.setContentIntent(buildContentIntent(context));
            }
            Notification notification = builder.build();

            int id = nextNotificationId();
            nm.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int nextNotificationId() {
        // Ids run from 256 to 300. With notificationId at 300, the offset is 44, so 300 is
        // returned and the field becomes 301. The next call sees offset 45, resets the field to
        // 256 and returns 256.
        int lastReal = notificationId - 256;
        if (lastReal == 45) {
            notificationId = 256;
        }
        Timber.tag(TAG).d("notificationId = " + notificationId );
        return notificationId++;
    }

    private PendingIntent buildContentIntent(Context context) {
        Intent intent = new Intent(context, BrisatixPushActivity.class);
        intent.putExtra("openurl", this.pendingUrl);
        Bundle bundle = new Bundle();
        bundle.putString("from", "PUSH");
        bundle.putString("push_title", this.contentTitle);
        bundle.putString("push_content", this.content);
        bundle.putString("push_message_id", this.messageId);
        bundle.putString("push_payload", this.payload);
        intent.putExtras(bundle);
        // A fresh action makes each Intent differ under Intent.filterEquals. FLAG_UPDATE_CURRENT
        // then gives each notification its own PendingIntent instead of overwriting the extras of
        // earlier ones that share requestCode.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private int getResourceId(String name) {
        // Looks in drawable first, then mipmap; 0 means neither holds the name. It relies on res
        // and packageName set by execute.
        int resId =  this.res.getIdentifier(name, "drawable", packageName);
        return (resId == 0) ? this.res.getIdentifier(name,"mipmap",packageName) : resId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * messageId and payload are not included.
     */
    @Override
    public String toString() {
        return "NotificationAction{" +
                "icon='" + icon + '\'' +
                ", ticker='" + ticker + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", content='" + content + '\'' +
                ", pendingUrl='" + pendingUrl + '\'' +
                ", requestCode=" + requestCode +
                ", sound='" + sound + '\'' +
                ", styleType=" + styleType +
                ", imageUrl='" + imageUrl + '\'' +
                ", res=" + res +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
