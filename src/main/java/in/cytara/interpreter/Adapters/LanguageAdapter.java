/*
 * Shows the list of languages the user can pick as the source or target of a translation, and
 * saves the pick. Each bind reads the saved choices from the "LangPrefs" preferences, colours the
 * row that matches the language already chosen for the side being edited, and sets the microphone
 * and speaker icons by checking the row's code against fixed code lists. Tapping a row saves its
 * name and code for that side and closes LanguagesActivity. The "fromwhere" key must already hold
 * "source" or "target" when rows bind, because both the colouring and the tap handling call equals
 * on it.
 */
package in.cytara.interpreter.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.cytara.interpreter.Activities.LanguagesActivity;
import in.cytara.interpreter.Models.LanguageModel;
import in.cytara.interpreter.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {


    /**
     * Does nothing. Row taps are handled by the listener that onBindViewHolder sets on each row's
     * language_layout.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * The rows' data. updateList replaces this reference, so the adapter always reads whichever
     * list was set last.
     */
    public ArrayList<LanguageModel> mLanguageModelList;
    Context context;
    /**
     * These three fields are overwritten on every bind. The tap listeners read the fields rather
     * than copies, so a tap uses the values from the latest bind of any row.
     */
    private String fromwhere;
    private String sourcenameString;
    private String targetnameString;
    SharedPreferences sharedpreferences;

    public LanguageAdapter(Context context, ArrayList<LanguageModel> mLanguageModelList) {
        this.mLanguageModelList = mLanguageModelList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_card, parent, false);
        ViewHolder vh = new ViewHolder(v);

        v.setOnClickListener(onClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The preferences are read again on every bind, so rebinding the list shows the pair that
        // was saved most recently.
        sharedpreferences = context.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
        fromwhere = sharedpreferences.getString("fromwhere", null);
        // Until a pair is saved, MainActivity's default pair English -> Spanish holds.
        sourcenameString = sharedpreferences.getString("sourcename", "English");
        targetnameString = sharedpreferences.getString("targetname", "Spanish");

        TextView langname = holder.langname.findViewById(R.id.language_title);
        final String langCode = mLanguageModelList.get(position).getLangCode();
        final String langName = mLanguageModelList.get(position).getLangName();

        // For example, with fromwhere "source" and sourcename "English", only the English row gets
        // colorAccent and every other row is white. The target side works the same way against
        // targetname.
        if (fromwhere.equals("source") && langName.equals(sourcenameString)) {
            langname.setText(langName);
            langname.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else if (fromwhere.equals("target") && langName.equals(targetnameString)) {
            langname.setText(langName);
            langname.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            langname.setText(langName);
            langname.setTextColor(context.getResources().getColor(R.color.white));
        }

        ImageView input = holder.input.findViewById(R.id.input_icon);
        ImageView output = holder.output.findViewById(R.id.output_icon);


        //Microphone Availability Check
        if (langCode.equals("af") || langCode.equals("am") || langCode.equals("ar") || langCode.equals("hy") || langCode.equals("au")
                || langCode.equals("bn") || langCode.equals("bg") || langCode.equals("ca") || langCode.equals("zh") || langCode.equals("hr")
                || langCode.equals("cs") || langCode.equals("da") || langCode.equals("nl") || langCode.equals("en") || langCode.equals("tl")
                || langCode.equals("fi") || langCode.equals("fr") || langCode.equals("gl") || langCode.equals("de") || langCode.equals("el")
                || langCode.equals("iw") || langCode.equals("hi") || langCode.equals("hu") || langCode.equals("is") || langCode.equals("id")
                || langCode.equals("it") || langCode.equals("ja") || langCode.equals("jw") || langCode.equals("ko") || langCode.equals("lv")
                || langCode.equals("lt") || langCode.equals("ms") || langCode.equals("no") || langCode.equals("fa") || langCode.equals("pl")
                || langCode.equals("pt") || langCode.equals("ro") || langCode.equals("ru") || langCode.equals("sr") || langCode.equals("sk")) {
            // Codes in this first list get the microphone icon. The else-if below holds the rest
            // of the same list, so "es" also gets the mic icon, while a code in neither list, such
            // as "kn", gets mic_off.
            input.setImageResource(R.drawable.mic);
        } else if (langCode.equals("sl") || langCode.equals("es") || langCode.equals("su") || langCode.equals("sw") || langCode.equals("sv")
                || langCode.equals("ta") || langCode.equals("th") || langCode.equals("tr") || langCode.equals("uk") || langCode.equals("vi")
                || langCode.equals("zu")) {
            input.setImageResource(R.drawable.mic);
        } else
            input.setImageResource(R.drawable.mic_off);


        //Speaker Availability Check
        if (langCode.equals("am") || langCode.equals("ar") || langCode.equals("hy") || langCode.equals("be") || langCode.equals("bg")
                || langCode.equals("ka") || langCode.equals("gu") || langCode.equals("iw") || langCode.equals("kn") || langCode.equals("kk")
                || langCode.equals("ky") || langCode.equals("lo") || langCode.equals("mk") || langCode.equals("ml") || langCode.equals("mn")
                || langCode.equals("my") || langCode.equals("ps") || langCode.equals("fa") || langCode.equals("pa") || langCode.equals("sd")
                || langCode.equals("tg") || langCode.equals("te") || langCode.equals("ur") || langCode.equals("yi"))

            output.setImageResource(R.drawable.ic_speaker_off);
        else
            output.setImageResource(R.drawable.ic_speaker);


        // A new listener is attached on every bind, so it captures this row's langName and
        // langCode even when the card is recycled.
        LinearLayout langlayout = holder.langlayout.findViewById(R.id.language_layout);
        langlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor;

                // The language already chosen for the other side is refused. For example, with
                // target "Spanish", tapping Spanish on the source side only shows the toast and
                // leaves the screen open. Any other choice saves both the name and the code and
                // finishes the activity.
                if (fromwhere.equals("source")) {

                    if (langName.equals(targetnameString))
                        Toast.makeText(context, R.string.source_destination, Toast.LENGTH_SHORT).show();

                    else {
                        editor = sharedpreferences.edit();
                        editor.putString("sourcename", langName);
                        editor.putString("sourcecode", langCode);
                        editor.apply();

                        ((LanguagesActivity) context).finish();
                    }
                } else if (fromwhere.equals("target")) {

                    if (langName.equals(sourcenameString))
                        Toast.makeText(context, R.string.source_destination, Toast.LENGTH_SHORT).show();

                    else {
                        editor = sharedpreferences.edit();
                        editor.putString("targetname", langName);
                        editor.putString("targetcode", langCode);
                        editor.apply();

                        ((LanguagesActivity) context).finish();
                    }

                }
                // Runs after either branch, including after the refusal toast, and toggles the
                // soft keyboard.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mLanguageModelList.size();
    }

    /**
     * Takes the given list as it is and redraws every row, since any row may have changed.
     */
    public void updateList(ArrayList<LanguageModel> updatedList) {
        mLanguageModelList = updatedList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each card's child views once, when the card is inflated, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView langname;
        public ImageView input;
        public ImageView output;
        public LinearLayout langlayout;


        public ViewHolder(View v) {
            super(v);

            langname = v.findViewById(R.id.language_title);
            input = v.findViewById(R.id.input_icon);
            output = v.findViewById(R.id.output_icon);
            langlayout = v.findViewById(R.id.language_layout);
        }
    }


}
