/*
 * Robolectric tests of the language picker as reached from MainActivity. Each test taps the main
 * screen's source or target language, builds LanguagesActivity from the intent that tap started,
 * and then searches and taps a row. Results are read from the picker itself, from the LangPrefs
 * preferences, and from the main screen after a pause and resume.
 */
package in.cytara.interpreter;

import static in.cytara.interpreter.TestSupport.recyclerCount;
import static in.cytara.interpreter.TestSupport.row;
import static in.cytara.interpreter.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import in.cytara.interpreter.Activities.LanguagesActivity;
import in.cytara.interpreter.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    /** Opens the picker from the main screen's source or target language, as a user taps it. */
    private static LanguagesActivity openPicker(MainActivity main, int languageView) {
        main.findViewById(languageView).performClick();
        // The picker is built from the very intent the tap started, so it gets everything the main
        // screen passed along.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LanguagesActivity.class, intent).setup().get();
    }

    /** Searches the language and taps its row. */
    private static void pick(LanguagesActivity picker, String language) {
        ((EditText) picker.findViewById(R.id.search)).setText(language);
        // After filtering, the wanted language is the first row.
        row(picker, 0).performClick();
    }

    @Test
    public void pickedTargetIsSavedAndShownOnTheMainScreen() {
        ActivityController<MainActivity> main = TestSupport.startMain();
        LanguagesActivity picker = openPicker(main.get(), R.id.language_destination);
        pick(picker, "French");
        assertTrue(picker.isFinishing());
        // The pick is saved as a code, "fr", under targetcode in LangPrefs.
        assertEquals("fr", main.get().getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).getString("targetcode", null));

        // The chosen name appears on the main screen once it resumes.
        main.pause().resume();
        assertEquals("French", text(main.get().getWindow().getDecorView(), R.id.language_destination));
    }

    @Test
    public void theOtherSidesLanguageIsRefused() {
        LanguagesActivity picker = openPicker(TestSupport.startMain().get(), R.id.language_destination);
        // English is already the source, so choosing it as target shows the source_destination
        // message and keeps the picker open.
        pick(picker, "English");
        assertEquals(picker.getString(R.string.source_destination), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void searchFiltersByName() {
        LanguagesActivity picker = openPicker(TestSupport.startMain().get(), R.id.language_source);
        // There are 68 languages unfiltered, and the lowercase "ger" matches only "German" because
        // both sides are lowercased.
        assertEquals(68, recyclerCount(picker));
        ((EditText) picker.findViewById(R.id.search)).setText("ger");
        assertEquals(1, recyclerCount(picker));
        assertEquals("German", text(row(picker, 0), R.id.language_title));
    }

    @Test
    public void iconsTellSpeechInputAndOutput() {
        LanguagesActivity picker = openPicker(TestSupport.startMain().get(), R.id.language_source);
        ((EditText) picker.findViewById(R.id.search)).setText("Belarusian");
        View belarusian = row(picker, 0);
        // Belarusian gets the mic_off and ic_speaker_off icons, which mark a language without
        // speech input or output, while French gets the plain ones.
        assertEquals(R.drawable.mic_off, shadowOf(((ImageView) belarusian.findViewById(R.id.input_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_speaker_off, shadowOf(((ImageView) belarusian.findViewById(R.id.output_icon)).getDrawable()).getCreatedFromResId());

        ((EditText) picker.findViewById(R.id.search)).setText("French");
        View french = row(picker, 0);
        assertEquals(R.drawable.mic, shadowOf(((ImageView) french.findViewById(R.id.input_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_speaker, shadowOf(((ImageView) french.findViewById(R.id.output_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSourceWithoutSpeechInputDisablesTheMic() {
        ActivityController<MainActivity> main = TestSupport.startMain();
        // The mic takes taps while English is the source, and choosing Belarusian, which has no
        // speech input, removes its click listener once the main screen resumes.
        assertTrue(main.get().findViewById(R.id.mic_layout).hasOnClickListeners());
        pick(openPicker(main.get(), R.id.language_source), "Belarusian");
        main.pause().resume();
        assertFalse(main.get().findViewById(R.id.mic_layout).hasOnClickListeners());
    }
}
