/*
 * Receives the FCM token-refresh callback, hands the new token to sendRegistrationToServer and
 * logs that a token arrived, without the token value; FCMNotificationIntentService extends it.
 */
package in.cytara.interpreter.Services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFireBaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = MyFireBaseInstanceIDService.class
            .getSimpleName();

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        sendRegistrationToServer(s);
        Log.e("token", "new token received");
    }



    private void sendRegistrationToServer(String token) {

    }
}
