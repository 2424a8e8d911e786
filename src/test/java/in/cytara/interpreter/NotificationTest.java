/*
 * Robolectric tests of the app's messaging service. deliver finds the service class that the
 * manifest registers for the messaging event, starts it, and hands it a raw intent on a separate
 * thread, then fails the test if that thread threw. The tests check the notifications posted, or
 * the log written for a new token.
 */
package in.cytara.interpreter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import in.cytara.interpreter.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Takes the one service that the library resolves for MESSAGING_EVENT, as it does, and runs zzc,
     * the library's handleIntent, on a worker thread as it does for every intent that reaches it.
     */
    private static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is resolved by action within this package, so the test follows the manifest
        // instead of naming the class.
        String name = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        FirebaseMessagingService messagingService =
                Robolectric.setupService(Class.forName(name).asSubclass(FirebaseMessagingService.class));
        // A one-slot array lets the lambda on the worker thread pass its exception back to the
        // test thread.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> messagingService.zzc(intent));
        worker.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        worker.start();
        // Joining waits until the service has finished with the intent, so the asserts below see
        // everything it did.
        worker.join();
        if (thrown[0] != null) {
            throw new AssertionError("the service crashed", thrown[0]);
        }
    }

    @Test
    public void aMessagePostsANotificationThatOpensTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Hello").putExtra("gcm.n.body", "Word of the day"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // A message with a title and body in its gcm.n extras posts exactly one notification, on
        // the id_product channel, with that title and text.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("id_product", notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Word of the day", notification.extras.getString(Notification.EXTRA_TEXT));

        // The tap intent holds two intents, and both lead to SplashActivity: the first by explicit
        // class name and the second by resolving.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(SplashActivity.class.getName(), intents[0].getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(intents[1], 0).activityInfo.name);
    }

    @Test
    public void aMessageWithDataAlonePostsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("word", "hola"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Data without a notification title or body posts nothing.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aNewTokenReachesTheResolvedService() throws Exception {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        // The service logs under the tag "token" when a new token arrives.
        assertEquals("new token received", ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
