package in.cytara.interpreter.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.cytara.interpreter.Adapters.MenuAdapters.TranslationListAdapter;
import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.R;

import java.util.ArrayList;

/**
 * Lists each language pair in the history; a tap opens that pair's translations.
 */
public class TranslationHistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        db = new Database(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, as translations may have been deleted meanwhile.
        recyclerView.setAdapter(new TranslationListAdapter(this, new ArrayList<>(db.getTranslationHistory())));
    }
}
