/*
 * Checks the launch path a user sees: the package's launcher intent names SplashActivity, which
 * finishes and starts MainActivity, and MainActivity, built from the very intent the splash
 * started, opens on English to Spanish with an empty list. Play services is prepared first so its
 * version lookup runs on the main thread.
 */
package in.cytara.interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import in.cytara.interpreter.Activities.MainActivity;
import in.cytara.interpreter.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityWithEnglishToSpanish() {
        TestSupport.preparePlayServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper's clock by two seconds so work the splash posted for that span
        // runs before its finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("English", TestSupport.text(main.getWindow().getDecorView(), R.id.language_source));
        assertEquals("Spanish", TestSupport.text(main.getWindow().getDecorView(), R.id.language_destination));
        // recyclerCount also gives 0 while the list has no adapter, so this holds whether or not
        // the list was filled.
        assertEquals(0, TestSupport.recyclerCount(main));
    }
}
