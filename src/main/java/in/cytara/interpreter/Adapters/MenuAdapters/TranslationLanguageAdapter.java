/*
 * Shows saved translation records as cards in a RecyclerView and gives each card controls for
 * speech, copy, share and delete. onBindViewHolder reads the record at position i. Every listener
 * it sets captures that position, together with the output text and target language code from the
 * same bind. The rate seek bar writes into the shared speechRate array, and the speaker listener
 * reads that array only after its text-to-speech engine has initialised. The rate bar and the
 * copied notice each hide themselves on a posted timer, and showing either one hides the other.
 * Delete removes the row from the database first, then from the backing list, and then notifies
 * the adapter.
 */
package in.cytara.interpreter.Adapters.MenuAdapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.Models.TranslationModel;
import in.cytara.interpreter.R;

import java.util.ArrayList;
import java.util.Locale;

public class TranslationLanguageAdapter extends RecyclerView.Adapter<TranslationLanguageAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, not a copy. getItemCount and every bind
     * read this list, and the delete listener removes entries from it directly.
     */
    public ArrayList<TranslationModel> mTranslationModelList;
    /**
     * Attached to every inflated card root. Its onClick body is empty, so taps on the card
     * background do nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Looks up each card view once, when the holder is created, so later binds reuse these
     * references instead of searching the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView input, output, source, target, copiedText;
        public SeekBar mSeekBar;
        public ImageView speaker, image_delete, copy, share, control;
        public AdView mAdView;

        public ViewHolder(View mView) {
            super(mView);
            input = mView.findViewById(R.id.input_text);
            output = mView.findViewById(R.id.output_text);
            source = mView.findViewById(R.id.source_title);
            target = mView.findViewById(R.id.target_title);
            mSeekBar = mView.findViewById(R.id.seekBar);
            copiedText = mView.findViewById(R.id.copied_text);
            control = mView.findViewById(R.id.control);
            speaker = mView.findViewById(R.id.speaker);
            copy = mView.findViewById(R.id.copy);
            share = mView.findViewById(R.id.share);
            mAdView = mView.findViewById(R.id.adView);
            image_delete = mView.findViewById(R.id.image_delete);
        }
    }

    /**
     * Used to build speech engines, read the clipboard service, show toasts and start the share
     * chooser.
     */
    Context context;
    /**
     * Replaced with a new helper on every bind. Delete listeners read this field at the moment
     * they are tapped.
     */
    Database db;
    double[] speechRate;

    /**
     * Stores only the list and the context. The database helper and the rate array are created in
     * onBindViewHolder.
     */
    public TranslationLanguageAdapter(Context context, ArrayList<TranslationModel> translationModelList) {
        this.mTranslationModelList = translationModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing the parent
        // still gives the card the right layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delete_particular_card, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(onClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder mViewHolder, final int i) {

        db = new Database(context);
        // One rate per row, kept across binds, so that every index i that the seek bar and speech
        // listeners use is in range. Until the bar is moved, speechRate[i] is 0.0.
        if (speechRate == null) speechRate = new double[mTranslationModelList.size()];

        // findViewById on a view returns that view when its own id matches, so each of these
        // locals is the holder's own view.
        final TextView input = mViewHolder.input.findViewById(R.id.input_text);
        final TextView output = mViewHolder.output.findViewById(R.id.output_text);
        final TextView source = mViewHolder.source.findViewById(R.id.source_title);
        final TextView target = mViewHolder.target.findViewById(R.id.target_title);
        String fromText = mTranslationModelList.get(i).getFromText();
        final String outputText = mTranslationModelList.get(i).getToText();
        String langFrom = mTranslationModelList.get(i).getLangFrom();
        String langTo = mTranslationModelList.get(i).getLangTo();
        input.setText(fromText);
        output.setText(outputText);

        source.setText(langFrom);
        target.setText(langTo);
        final SeekBar seekbar = mViewHolder.mSeekBar.findViewById(R.id.seekBar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Maps bar progress to a rate. Progress 0 gives 0.1 and progress 9 gives 1.0, the
                // normal speed. The value is stored under position i, and the speaker reads it on
                // its next tap.
                speechRate[i] = (progress + 1.0) / 10.0;
            }

            public void onStartTrackingTouch(SeekBar seek) {
            }

            public void onStopTrackingTouch(SeekBar seek) {
            }
        });
        final TextView copiedText = mViewHolder.copiedText.findViewById(R.id.copied_text);
        // Both start hidden on every bind, because a recycled holder may still show the bar or the
        // notice from the row it held before.
        seekbar.setVisibility(View.GONE);
        copiedText.setVisibility(View.GONE);
        ImageView control = mViewHolder.control.findViewById(R.id.control);
        // removeCallbacks matches by instance, so this single Runnable is used both to post the
        // hide and to cancel it.
        final Runnable hideSeekbar = new Runnable() {
            @Override
            public void run() {
                seekbar.setVisibility(View.GONE);
            }
        };
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbar.setVisibility(View.VISIBLE);
                copiedText.setVisibility(View.GONE);
                // The bar hides itself 10000 ms (10 s) after the last tap, which drops any earlier
                // timer.
                seekbar.removeCallbacks(hideSeekbar);
                seekbar.postDelayed(hideSeekbar, 10000);
            }
        });
        // Passed to new Locale, which takes the whole code as the language part.
        final String targetCode = mTranslationModelList.get(i).getLangToCode();
        ImageView speaker = mViewHolder.speaker.findViewById(R.id.speaker);
        speaker.setOnClickListener(new View.OnClickListener() {
            // Each bind creates its own listener, so this field holds the engine started by the
            // previous tap on this card.
            TextToSpeech textoSpeech;

            @Override
            public void onClick(View v) {
                // Each tap builds a new engine and shuts down the one before it. Speaking happens
                // only in onInit after SUCCESS, because the engine cannot be used before it has
                // initialised.
                if (textoSpeech != null) textoSpeech.shutdown();
                textoSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            Locale locale = new Locale(targetCode);
                            int result = textoSpeech.setLanguage(locale);
                            textoSpeech.setSpeechRate((float) speechRate[i]);
                            // QUEUE_FLUSH drops anything still queued on this engine before the
                            // output text is spoken.
                            textoSpeech.speak(outputText, TextToSpeech.QUEUE_FLUSH, null);

                            // setLanguage returns one of these two codes when the locale has no
                            // voice data or is not supported. Either one shows a short toast.
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(context, R.string.language_not_support, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        ImageView copy = mViewHolder.copy.findViewById(R.id.copy);
        // Kept as one instance so that the copy listener can cancel the pending hide before
        // posting a new one.
        final Runnable hideCopiedText = new Runnable() {
            @Override
            public void run() {
                copiedText.setVisibility(View.GONE);
            }
        };
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the rate bar, so only the copied notice shows after a copy.
                seekbar.setVisibility(View.GONE);
                copiedText.setVisibility(View.VISIBLE);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The label only describes the clip. The text placed on the clipboard is the
                // translated output alone.
                ClipData clip = ClipData.newPlainText("translatedtext", outputText);
                clipboard.setPrimaryClip(clip);
                // The copied notice hides 10000 ms (10 s) after the last tap.
                copiedText.removeCallbacks(hideCopiedText);
                copiedText.postDelayed(hideCopiedText, 10000);
            }
        });

        ImageView share = mViewHolder.share.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain and EXTRA_TEXT offers the translation to apps that
                // accept shared text. createChooser shows the picker, titled with share_via, on
                // every tap.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, outputText);
                context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_via)));
            }
        });

        mViewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The database delete uses the record's stored id. The position i only indexes the
                // list.
                int id= mTranslationModelList.get(i).getId();
                db.deleteRow(id);
                // notifyItemRemoved animates the row out. notifyDataSetChanged then rebinds every
                // row, so each listener captures its new position.
                mTranslationModelList.remove(i);
                notifyItemRemoved(i);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shrinks by one each time the delete listener removes a row.
        return mTranslationModelList.size();
    }
}
