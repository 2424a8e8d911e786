/*
 * Robolectric tests of voice input and of the drawer settings on MainActivity. With RECORD_AUDIO
 * granted, a mic tap starts a SpeechRecognizer and the ripple. The recognizer's results are
 * translated, spoken and listed, while a second tap or an error stops listening. The settings test
 * flips the drawer's switch and check boxes and recreates the activity to check that they stick.
 */
package in.cytara.interpreter;

import static in.cytara.interpreter.TestSupport.lastSpoken;
import static in.cytara.interpreter.TestSupport.recyclerCount;
import static in.cytara.interpreter.TestSupport.row;
import static in.cytara.interpreter.TestSupport.text;
import static in.cytara.interpreter.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

import in.cytara.interpreter.Activities.MainActivity;
import in.cytara.interpreter.Utils.RippleAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /**
     * Draws the ripple layout into a 100 by 100 bitmap and reports whether any circle was painted,
     * which happens only while the ripple animation runs.
     */
    private static boolean drawsRipples(MainActivity activity) {
        RippleAnimation ripple = activity.findViewById(R.id.ripple_background);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ripple.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount() > 0;
    }

    private static MainActivity startWithMicPermission() {
        // The permission is granted before the activity starts, so the mic tap listens instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return TestSupport.startMain().get();
    }

    @Test
    public void recognisedSpeechIsTranslatedSpokenAndSaved() {
        MainActivity activity = startWithMicPermission();
        activity.findViewById(R.id.mic_layout).performClick();
        assertTrue(drawsRipples(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listening_hint).getVisibility());
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer is asked for the source language, English by default.
        assertEquals("en", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("good morning")));
        shadowOf(recognizer).triggerOnResults(results);
        assertFalse(drawsRipples(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.listening_hint).getVisibility());
        // The row appears only once the translation completes, so the test polls instead of
        // asserting at once.
        waitUntil(() -> recyclerCount(activity) == 1);
        assertEquals("buenos días", text(row(activity, 0), R.id.output_text));
        // The recognised text is lowercase and so is its translation, which is spoken right away
        // because auto speak is on by default.
        assertEquals("buenos días", lastSpoken());
    }

    @Test
    public void aSecondTapOrARecognizerErrorStopsListening() {
        MainActivity activity = startWithMicPermission();
        View mic = activity.findViewById(R.id.mic_layout);
        mic.performClick();
        // A second tap while listening stops it, so no ripple is drawn and the hint is hidden.
        mic.performClick();
        assertFalse(drawsRipples(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.listening_hint).getVisibility());

        mic.performClick();
        // An error such as no match also stops listening, and the next tap starts listening again.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse(drawsRipples(activity));
        mic.performClick();
        assertTrue(drawsRipples(activity));
    }

    @Test
    public void withoutThePermissionTheMicAsksForIt() {
        MainActivity activity = TestSupport.startMain().get();
        activity.findViewById(R.id.mic_layout).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the permission, the tap requests exactly RECORD_AUDIO and starts no ripple.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertFalse(drawsRipples(activity));
    }

    @Test
    public void drawerSettingsApplyAndSurviveRecreation() {
        ActivityController<MainActivity> controller = TestSupport.startMain();
        MainActivity activity = controller.get();
        ((SwitchCompat) activity.findViewById(R.id.auto_speak_switch)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.speech_image)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.text_image)).setChecked(false);
        // Turning speech input off removes the mic's click listener, and turning text input off
        // hides the input field and shows dummy_text in its place.
        assertFalse(activity.findViewById(R.id.mic_layout).hasOnClickListeners());
        assertEquals(View.GONE, activity.findViewById(R.id.input_text).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dummy_text).getVisibility());

        // Recreation reloads the settings, so all three controls stay off and their effects
        // remain.
        controller.recreate();
        activity = controller.get();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.auto_speak_switch)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.speech_image)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.text_image)).isChecked());
        assertFalse(activity.findViewById(R.id.mic_layout).hasOnClickListeners());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dummy_text).getVisibility());

        ((CheckBox) activity.findViewById(R.id.text_image)).setChecked(true);
        TestSupport.translate(activity, "Good morning");
        // With auto speak off, a translation made after text input is turned back on is not
        // spoken.
        assertNull(lastSpoken());
    }
}
