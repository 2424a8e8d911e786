/*
 * Drives MainActivity through TestSupport as a user would: typed text is translated, spoken, saved
 * and listed; swap exchanges the pair; a failed translation or a lost network saves nothing; and
 * the eleventh and thirteenth translations bring the rating and share dialogs. Each test starts
 * with startMain, so the API key and store answers have arrived before any click, and waits on the
 * main looper for the answer that comes back asynchronously.
 */
package in.cytara.interpreter;

import static in.cytara.interpreter.TestSupport.dialogMessage;
import static in.cytara.interpreter.TestSupport.lastSpoken;
import static in.cytara.interpreter.TestSupport.recyclerCount;
import static in.cytara.interpreter.TestSupport.row;
import static in.cytara.interpreter.TestSupport.text;
import static in.cytara.interpreter.TestSupport.translate;
import static in.cytara.interpreter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import in.cytara.interpreter.Activities.MainActivity;
import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.Models.Translation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    @Test
    public void typedTextIsTranslatedSpokenSavedAndListed() {
        ActivityController<MainActivity> controller = TestSupport.startMain();
        MainActivity activity = controller.get();
        translate(activity, "Good morning");

        // row lays the list out first, because a RecyclerView that was never laid out has no row
        // views to find.
        View card = row(activity, 0);
        assertEquals("Good morning", text(card, R.id.input_text));
        assertEquals("Buenos días", text(card, R.id.output_text));
        assertEquals("English", text(card, R.id.source_title));
        assertEquals("Spanish", text(card, R.id.target_title));
        // lastSpoken reads the text-to-speech engine created last, so this checks that the output,
        // not the input, was spoken.
        assertEquals("Buenos días", lastSpoken());

        // Recreating builds a new activity and list, so a count of 1 shows the translation was
        // saved and read back.
        controller.recreate();
        assertEquals(1, recyclerCount(controller.get()));
    }

    @Test
    public void swapExchangesThePairAndConvertsTypedText() {
        MainActivity activity = TestSupport.startMain().get();
        EditText input = activity.findViewById(R.id.input_text);
        input.setText("Good morning");
        activity.findViewById(R.id.swap).performClick();
        // Swap converts the typed text through the service, so the test waits for the Spanish
        // instead of asserting at once.
        waitUntil(() -> input.getText().toString().equals("Buenos días"));
        assertEquals("Spanish", text(activity.getWindow().getDecorView(), R.id.language_source));
        assertEquals("English", text(activity.getWindow().getDecorView(), R.id.language_destination));

        // Translating the Spanish back, the card's output must be the original phrase: Buenos días
        // gives Good morning.
        translate(activity, input.getText().toString());
        View card = row(activity, 0);
        assertEquals("Spanish", text(card, R.id.source_title));
        assertEquals("Good morning", text(card, R.id.output_text));
    }

    @Test
    public void aFailedTranslationIsShownAsAnErrorNeitherSpokenNorSaved() {
        // The translation service has no French.
        RuntimeEnvironment.getApplication().getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).edit()
                .putString("targetname", "French").putString("targetcode", "fr").commit();
        MainActivity activity = TestSupport.startMain().get();
        ((EditText) activity.findViewById(R.id.input_text)).setText("Good morning");
        activity.findViewById(R.id.done).performClick();
        // Waits for either outcome, so a translation that wrongly succeeds fails the assertions
        // below instead of timing out.
        waitUntil(() -> ShadowToast.getLatestToast() != null || recyclerCount(activity) > 0);

        assertEquals("Sorry, some error occurred.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Database(activity).getTranslationsCount());
        assertNull(lastSpoken());
        assertEquals("Good morning", text(activity.getWindow().getDecorView(), R.id.input_text));
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNothingIsSaved() {
        MainActivity activity = TestSupport.startMain().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The dialog is checked right after the click with no looper idling, so it must be shown
        // synchronously.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.input_text)).setText("Good morning");
        activity.findViewById(R.id.done).performClick();

        assertEquals(activity.getString(R.string.internet_dialog), dialogMessage());
        assertEquals(0, new Database(activity).getTranslationsCount());
    }

    @Test
    public void eleventhTranslationAsksForARatingAndThirteenthForAShare() {
        MainActivity activity = TestSupport.startMain().get();
        Database db = new Database(activity);
        // Ten stored rows make the typed translation the eleventh.
        for (int i = 0; i < 10; i++) {
            db.addTranslation(new Translation("English", "en", "Spanish", "es", "yes", "sí"));
        }
        translate(activity, "Thank you");
        assertEquals(activity.getString(R.string.rate_dialog), dialogMessage());

        // Ten stored, one typed, one stored: the next typed one is the thirteenth.
        db.addTranslation(new Translation("English", "en", "Spanish", "es", "yes", "sí"));
        translate(activity, "Thank you");
        assertEquals(activity.getString(R.string.share_dialog), dialogMessage());
    }
}
