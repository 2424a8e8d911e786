/*
 * Builds the language list from two string arrays, shows it in a RecyclerView through
 * LanguageAdapter, and narrows it as the user types in the search field. The full list stays in
 * mLanguageModels, and each keystroke builds a fresh filtered list from it and hands that to the
 * adapter, so deleting characters brings languages back.
 */
package in.cytara.interpreter.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.cytara.interpreter.Adapters.LanguageAdapter;
import in.cytara.interpreter.Models.LanguageModel;
import in.cytara.interpreter.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the languages for the side saved under "fromwhere"; LanguageAdapter saves the pick and closes
 * this screen. The search field filters the list by name.
 */
public class LanguagesActivity extends AppCompatActivity {
    /**
     * Holds every language in resource order and is only ever added to in onCreate, so filtering
     * always starts from the whole set.
     */
    private ArrayList<LanguageModel> mLanguageModels = new ArrayList<>();
    private LanguageAdapter languageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        // Names and codes pair by index, so codes[i] is the code of names[i] and the codes array
        // must be at least as long as the names array.
        String[] names = getResources().getStringArray(R.array.language_names);
        String[] codes = getResources().getStringArray(R.array.language_codes);
        for (int i = 0; i < names.length; i++) {
            mLanguageModels.add(new LanguageModel(codes[i], names[i]));
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this, mLanguageModels);
        recyclerView.setAdapter(languageAdapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed and lowercased with the root locale, so an empty or blank
                // query matches every language, since any string contains the empty string.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                ArrayList<LanguageModel> filtered = new ArrayList<>();
                for (LanguageModel language : mLanguageModels) {
                    // Both sides are lowercased, so the query "ger" matches "German" by its
                    // substring.
                    if (language.getLangName().toLowerCase(Locale.ROOT).contains(query)) {
                        filtered.add(language);
                    }
                }
                languageAdapter.updateList(filtered);
            }
        });
    }
}
