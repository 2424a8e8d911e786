/*
 * Robolectric tests of translation cards on the main screen and in the history screens.
 * Translations made on MainActivity are followed into TranslationHistoryActivity and
 * TranslationListActivity by catching each started intent and building the next activity from it.
 * The helpers drive a card's copy, speak, share and speed controls, then read back the clipboard,
 * the spoken text, the chooser and the rate handed to the TextToSpeech engine.
 */
package in.cytara.interpreter;

import static in.cytara.interpreter.TestSupport.lastSpoken;
import static in.cytara.interpreter.TestSupport.recyclerCount;
import static in.cytara.interpreter.TestSupport.row;
import static in.cytara.interpreter.TestSupport.text;
import static in.cytara.interpreter.TestSupport.translate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import in.cytara.interpreter.Activities.MainActivity;
import in.cytara.interpreter.Activities.TranslationHistoryActivity;
import in.cytara.interpreter.Activities.TranslationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Copy, share and speak on a card; returns the text the share chooser carries. */
    private static String useCardActions(Activity activity, View card, String translated) {
        // The control button reveals the card's speed seek bar.
        card.findViewById(R.id.control).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.seekBar).getVisibility());

        card.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(translated, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows the card's copied label.
        assertEquals(View.VISIBLE, card.findViewById(R.id.copied_text).getVisibility());

        card.findViewById(R.id.speaker).performClick();
        // The engine reports that it is ready, as the device's does.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(translated, lastSpoken());

        card.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the Intent the chooser wraps, not in the chooser itself.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Sets the second card's rate, rebinds the first as scrolling back does, then speaks the second: its rate. */
    private static int rateSpokenAfterRebind(Activity activity) {
        ((SeekBar) row(activity, 1).findViewById(R.id.seekBar)).setProgress(14);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().notifyItemChanged(0);
        row(activity, 1).findViewById(R.id.speaker).performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // TextToSpeech has no public getter for the speech rate, so the rate is read from the
        // engine's private mParams Bundle.
        return ReflectionHelpers.<Bundle>getField(engine, "mParams").getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    @Test
    public void pairsListTheirTranslationsWhichCanBeDeleted() {
        MainActivity main = TestSupport.startMain().get();
        translate(main, "Good morning");
        translate(main, "Thank you");
        // Swapping makes Spanish the source, so the third translation forms a second pair.
        main.findViewById(R.id.swap).performClick();
        translate(main, "Buenos días");

        main.findViewById(R.id.translation_history).performClick();
        TranslationHistoryActivity history = Robolectric.buildActivity(TranslationHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, recyclerCount(history));
        View pair = row(history, 0);
        assertEquals("English", text(pair, R.id.source_language));
        assertEquals("Spanish", text(pair, R.id.target_language));

        pair.performClick();
        // Tapping a pair opens its translation list, and the intent is kept so the screen can be
        // rebuilt later.
        Intent opened = shadowOf(history).getNextStartedActivity();
        TranslationListActivity translations = Robolectric.buildActivity(TranslationListActivity.class, opened).setup().get();
        assertEquals(2, recyclerCount(translations));
        assertEquals("Good morning", text(row(translations, 0), R.id.input_text));
        // The second card is spoken at 150 here and on the main screen, so both card lists must
        // give the same rate after the first card is rebound.
        assertEquals(150, rateSpokenAfterRebind(translations));
        row(translations, 0).findViewById(R.id.image_delete).performClick();
        // Deleting a card removes it from the list at once, and the next card moves up to row 0.
        assertEquals(1, recyclerCount(translations));
        assertEquals("Thank you", text(row(translations, 0), R.id.input_text));

        // A fresh screen built from the same intent shows one row, so the delete reached the
        // database and not only the adapter.
        TranslationListActivity reopened = Robolectric.buildActivity(TranslationListActivity.class, opened).setup().get();
        assertEquals(1, recyclerCount(reopened));
        // Cards in this list share the bare translation, unlike main-screen cards, whose share
        // text names both languages and both texts.
        assertEquals("Gracias", useCardActions(reopened, row(reopened, 0), "Gracias"));
    }

    @Test
    public void mainListCardsCopySpeakAndShare() {
        MainActivity main = TestSupport.startMain().get();
        translate(main, "Good morning");
        translate(main, "Thank you");
        // Main-screen cards share a template: the language pair, the source line, the target line
        // and a link to the app.
        assertEquals("Translation from English to Spanish : \nEnglish : Good morning\nSpanish : Buenos días"
                        + "\nTranslated via : \nhttp://share.example/app",
                useCardActions(main, row(main, 0), "Buenos días"));

        // The utterance ends: its engine is shut down and the speaker takes taps again.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(engine).isShutdown());
        assertEquals(150, rateSpokenAfterRebind(main));
    }
}
