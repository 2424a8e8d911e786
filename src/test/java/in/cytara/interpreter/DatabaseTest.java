/*
 * Exercises Database against Robolectric's application context. It inserts rows through
 * addTranslation, then reads them back whole, grouped by language pair and filtered by pair, and
 * checks counts, updates, deletes and id numbering. Ids start at 1 in each test, so every test
 * begins on an empty table.
 */
package in.cytara.interpreter;

import static org.junit.Assert.assertEquals;

import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.Models.MenuModels.TranslationListModel;
import in.cytara.interpreter.Models.Translation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * This is a field initialiser, and JUnit creates a new test instance per method, so each test
     * method gets its own Database.
     */
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    private void add(String from, String fromCode, String to, String toCode, String fromText, String toText) {
        db.addTranslation(new Translation(from, fromCode, to, toCode, fromText, toText));
    }

    @Test
    public void readsTranslationsWholeAndByPair() {
        add("Spanish", "es", "English", "en", "Hola", "Hello");
        add("English", "en", "Spanish", "es", "Good morning", "Buenos días");
        add("English", "en", "Spanish", "es", "Thank you", "Gracias");

        List<Translation> all = db.getAllTranslations();
        assertEquals(3, all.size());
        Translation first = all.get(0);
        assertEquals(1, first.getId());
        assertEquals("Spanish", first.getLangFrom());
        assertEquals("es", first.getLangFromCode());
        assertEquals("English", first.getLangTo());
        assertEquals("en", first.getLangToCode());
        assertEquals("Hola", first.getFromText());
        assertEquals("Hello", first.getToText());

        List<TranslationListModel> pairs = db.getTranslationHistory();
        // Three rows over two pairs give two history entries, and the English-source pair comes
        // first although the Spanish row was inserted first.
        assertEquals(2, pairs.size());
        assertEquals("English", pairs.get(0).getLangFrom());
        assertEquals("Spanish", pairs.get(1).getLangFrom());

        List<Translation> englishToSpanish = db.getSelectedTranslations("English", "Spanish");
        assertEquals(2, englishToSpanish.size());
        // Rows of a pair come back in insertion order, since "Thank you" was added after "Good
        // morning".
        assertEquals("Gracias", englishToSpanish.get(1).getToText());
        assertEquals(3, db.getTranslationsCount());
        assertEquals(2, db.getLanguageTranslationsCount("English", "Spanish"));
        assertEquals(0, db.getLanguageTranslationsCount("Spanish", "French"));
    }

    @Test
    public void updatesAndDeletes() {
        add("English", "en", "Spanish", "es", "Good morning", "Buenos días");
        add("English", "en", "Spanish", "es", "Thank you", "Gracias");
        add("English", "en", "Spanish", "es", "Yes", "Sí");

        Translation changed = db.getAllTranslations().get(0);
        changed.setToText("Buen día");
        // updateTranslation returns the number of rows changed: 1 for the existing id and 0 for id
        // 99, which no row has.
        assertEquals(1, db.updateTranslation(changed));
        assertEquals("Buen día", db.getAllTranslations().get(0).getToText());
        assertEquals(0, db.updateTranslation(new Translation(99, "English", "en", "Spanish", "es", "a", "b")));

        db.deleteTranslation(changed);
        db.deleteRow(2);
        // Deleting an id that does not exist changes nothing and throws nothing, so after ids 1
        // and 2 are removed only id 3 is left.
        db.deleteRow(99);
        List<Translation> left = db.getAllTranslations();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).getId());

        db.deleteAllData();
        assertEquals(0, db.getTranslationsCount());
        add("English", "en", "Spanish", "es", "No", "No");
        // Ids keep counting after deleteAllData, so the next insert gets 4, not 1.
        assertEquals(4, db.getAllTranslations().get(0).getId());
    }
}
