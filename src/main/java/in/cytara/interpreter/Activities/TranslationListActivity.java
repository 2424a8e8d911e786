/*
 * Reads the language pair from the launching intent once in onCreate, then on each onResume
 * queries the database for that pair's translations and binds them through a new
 * TranslationLanguageAdapter. Reloading in onResume means the list reflects the database each time
 * the screen comes back to the foreground.
 */
package in.cytara.interpreter.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.cytara.interpreter.Adapters.MenuAdapters.TranslationLanguageAdapter;
import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.Models.Translation;
import in.cytara.interpreter.Models.TranslationModel;
import in.cytara.interpreter.R;
import in.cytara.interpreter.Utils.Constants;

import java.util.ArrayList;

/**
 * Lists the translations of the language pair given in the extras lang_from and lang_to, each with
 * a delete button.
 */
public class TranslationListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Database db;
    private String langFrom, langTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        db = new Database(this);
        // Both names stay fixed for the activity's life and act as the filter for every later
        // query.
        langFrom = getIntent().getStringExtra(Constants.LANGUAGEFROM);
        langTo = getIntent().getStringExtra(Constants.LANGUAGETO);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<TranslationModel> translationModels = new ArrayList<>();
        for (Translation cn : db.getSelectedTranslations(langFrom, langTo)) {
            // The model takes the six text fields plus the row id, so each card still knows which
            // database record it came from.
            translationModels.add(new TranslationModel(cn.getLangFrom(), cn.getLangFromCode(), cn.getLangTo(),
                    cn.getLangToCode(), cn.getFromText(), cn.getToText(), cn.getId()));
        }
        recyclerView.setAdapter(new TranslationLanguageAdapter(this, translationModels));
    }
}
