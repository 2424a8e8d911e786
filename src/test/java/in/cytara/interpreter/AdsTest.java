/*
 * Robolectric tests of the ad-removal purchase and of the drawer's rate and share links on
 * MainActivity. BillingClient.setPurchasesGoThrough decides whether the purchase flow succeeds.
 * Each test starts the main screen, taps through the remove-ads dialog, and checks which of the
 * premium badge, the removal button and the ad view are shown.
 */
package in.cytara.interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import in.cytara.interpreter.Activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        // The switch is static and outlives a test, so it is reset to false after each one to keep
        // later tests on the failing path.
        BillingClient.setPurchasesGoThrough(false);
    }

    /**
     * A premium user sees the member badge, while the removal button and the ad are hidden; a free
     * user sees the exact opposite.
     */
    private static void assertPremium(MainActivity activity, boolean premium) {
        assertEquals(premium ? View.VISIBLE : View.GONE, activity.findViewById(R.id.premium_member).getVisibility());
        assertEquals(premium ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ad_removal).getVisibility());
        assertEquals(premium ? View.GONE : View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    private static void buyAdRemoval(MainActivity activity) {
        activity.findViewById(R.id.ad_removal).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.remove_ads_btn).performClick();
        // Runs the callbacks the purchase flow posted to the main looper, so its outcome is
        // applied before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adRemovalFlowEndsUnpaidWithoutAPurchase() {
        MainActivity activity = TestSupport.startMain().get();
        assertPremium(activity, false);
        buyAdRemoval(activity);
        assertEquals("Sorry, some error occurred.", ShadowToast.getTextOfLatestToast());
        assertPremium(activity, false);
        // After the failed flow, nothing may be stored as "true" under the key "false" in the
        // default preferences.
        assertNotEquals("true", PreferenceManager.getDefaultSharedPreferences(activity).getString("false", ""));
    }

    @Test
    public void aPurchaseMakesTheUserPremiumAcrossRecreation() {
        BillingClient.setPurchasesGoThrough(true);
        ActivityController<MainActivity> controller = TestSupport.startMain();
        buyAdRemoval(controller.get());
        assertPremium(controller.get(), true);

        // Recreating the activity shows that the premium state is restored in the new instance and
        // not only held in the old instance's views.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertPremium(controller.get(), true);
    }

    @Test
    public void drawerRatesAndSharesTheApp() {
        MainActivity activity = TestSupport.startMain().get();
        String storePage = "https://play.google.com/store/apps/details?id=in.cytara.interpreter&hl=en";
        activity.findViewById(R.id.rate_app).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage, rate.getDataString());

        activity.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share button starts a chooser, and the shared text is in the Intent wrapped in its
        // EXTRA_INTENT.
        assertEquals(storePage, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
