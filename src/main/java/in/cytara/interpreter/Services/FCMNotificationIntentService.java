/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens the
 * splash screen when tapped. On every message, handleOreo first registers the notification channel
 * on API 26 and above. Then generateNotification takes the title and body from the message's
 * notification payload, and customerNotification builds and posts the notification. The channel id
 * in the builder and in handleOreo must match, or the notification is not shown on those releases.
 */
package in.cytara.interpreter.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import in.cytara.interpreter.Activities.SplashActivity;
import in.cytara.interpreter.R;

public class FCMNotificationIntentService extends MyFireBaseInstanceIDService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // This runs before posting because on API 26 and above a notification whose channel does
        // not exist is not shown.
        handleOreo();
        generateNotification(getApplicationContext(), remoteMessage);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    private void generateNotification(Context mContext, RemoteMessage remoteMessage) {
        // The title and body come from the message's notification payload. A message with data
        // alone has none, and posts nothing.
        if (remoteMessage.getNotification() == null) return;
        customerNotification(mContext, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    private void customerNotification(Context context, String title, String body) {

        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intent = new Intent("in.cytara.interpreter.Activities.SplashActivity");
        // getActivities launches the intents as a stack: the last intent in the array is shown,
        // with the earlier one beneath it. FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{resultIntent, intent}, PendingIntent.FLAG_ONE_SHOT);

        String CHANNEL_ID = "id_product";// The id of the channel.

        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(body);
        } else {
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            mBuilder.setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body);
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(uri);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and above the channel created in handleOreo governs sound and vibration, so
        // these builder settings take effect on older releases.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setAutoCancel(true);
        // Without BigTextStyle a long body shows as one truncated line; when the notification is
        // expanded, the whole text appears.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        // The notification id is always 0, so a new message replaces any earlier notification
        // still showing instead of stacking beside it.
        mNotificationManager.notify(0, mBuilder.build());


    }

    public void handleOreo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = "id_product";// The id of the channel.
            CharSequence name = "Interpreter";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            // The pattern is in milliseconds and alternates off and on, starting with a delay:
            // wait 100, vibrate 200, pause 300, vibrate 400, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // If a channel with this id already exists, the call does not reset its importance or
            // the other settings the user can change.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
