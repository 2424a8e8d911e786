/*
 * Shows each language pair as a card with source and target names, and opens
 * TranslationListActivity when a card is tapped. The bind sets both titles from the model at
 * position i. The click listener reads that same position again when tapped and passes both names
 * as intent extras.
 */
package in.cytara.interpreter.Adapters.MenuAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.cytara.interpreter.Activities.TranslationListActivity;
import in.cytara.interpreter.Models.MenuModels.TranslationListModel;
import in.cytara.interpreter.R;

import java.util.ArrayList;

public class TranslationListAdapter extends RecyclerView.Adapter<TranslationListAdapter.ViewHolder> {
    public ArrayList<TranslationListModel> mTranslationListModel;
    /**
     * Attached to every card root with an empty body, so only the inner layout reacts to taps.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView langfrom, langto;
        public LinearLayout translationlayout;


        public ViewHolder(View mView) {
            super(mView);

            langfrom = mView.findViewById(R.id.source_language);
            langto = mView.findViewById(R.id.target_language);
            translationlayout = mView.findViewById(R.id.translation_layout);


        }
    }

    Context context;

    /**
     * Keeps the caller's list itself. The context is used later to build and start the intent.
     */
    public TranslationListAdapter(Context context, ArrayList<TranslationListModel> mTranslationListModel) {
        this.mTranslationListModel = mTranslationListModel;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.translation_list_card, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(onClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder mViewHolder, final int i) {

        // Each lookup returns the holder's own view, because that view's id matches.
        final TextView langfrom = mViewHolder.langfrom.findViewById(R.id.source_language);
        final TextView langto = mViewHolder.langto.findViewById(R.id.target_language);
        final LinearLayout layout = mViewHolder.translationlayout.findViewById(R.id.translation_layout);
        langfrom.setText(mTranslationListModel.get(i).getLangFrom());
        langto.setText(mTranslationListModel.get(i).getLangTo());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the adapter's context. The extras carry the pair's language names,
                // not their codes.
                Intent intent = new Intent(context, TranslationListActivity.class);
                intent.putExtra("lang_from", mTranslationListModel.get(i).getLangFrom());
                intent.putExtra("lang_to", mTranslationListModel.get(i).getLangTo());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One card per entry in the list passed to the constructor.
        return mTranslationListModel.size();
    }
}
