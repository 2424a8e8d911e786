/*
 * Shows saved translations as cards and gives each card controls to play the translated text
 * aloud, copy it, share it, and adjust the speech rate. Each bind fills in the texts and language
 * names, then attaches fresh listeners that capture that row's values. The seek bar writes this
 * row's rate into the shared speechRate array, indexed by position, and the speaker tap reads it
 * back. The speaker tap creates a TextToSpeech engine and speaks from within its init callback.
 * All rows share one speaker_flag field, which lets only one engine speak at a time until the
 * current utterance finishes or fails. The copy and settings buttons share one slot for the seek
 * bar and the "copied" label, and each hides itself after a delay.
 */
package in.cytara.interpreter.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.Models.TranslationModel;
import in.cytara.interpreter.R;
import in.cytara.interpreter.Utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.ViewHolder> {


    public ArrayList<TranslationModel> mTranslationModelList;
    /**
     * Does nothing. Each control on the card has its own listener, set in onBindViewHolder.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    Context context;
    /**
     * Allocated on the first bind with the list size at that moment, and indexed by row position
     * from then on.
     */
    double[] speechRate;
    /**
     * True while no speech is in progress for any row.
     */
    boolean speaker_flag = true;
    Database db;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    public TranslationAdapter(Context context, ArrayList<TranslationModel> mTranslationModelList) {
        this.mTranslationModelList = mTranslationModelList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_add_card, parent, false);
        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(onClickListener);


        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // One rate per row, kept across binds. Index position holds 0.0 until the seek bar is moved.
        if (speechRate == null) speechRate = new double[mTranslationModelList.size()];

        final TextView input = holder.input.findViewById(R.id.input_text);
        final TextView output = holder.output.findViewById(R.id.output_text);
        final TextView source = holder.source.findViewById(R.id.source_title);
        final TextView target = holder.target.findViewById(R.id.target_title);

        final String inputText = mTranslationModelList.get(position).getFromText();
        final String outputText = mTranslationModelList.get(position).getToText();
        final String langFrom = mTranslationModelList.get(position).getLangFrom();
        final String langTo = mTranslationModelList.get(position).getLangTo();

        input.setText(inputText);
        output.setText(outputText);

        source.setText(langFrom);
        target.setText(langTo);

        final SeekBar seekbar = holder.mSeekBar.findViewById(R.id.seekBar);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress p becomes (p + 1) / 10. For example, 0 gives 0.1, 9 gives 1.0 (normal
                // speed) and 19 gives 2.0.
                speechRate[position] = (((double)progress)+1)/10;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final TextView copiedText = holder.copiedText.findViewById(R.id.copied_text);

        // Cards are recycled, so both views are reset to hidden on every bind. Otherwise a reused
        // card could still show the previous row's seek bar or label.
        seekbar.setVisibility(View.GONE);
        copiedText.setVisibility(View.GONE);

        //SeekBar layout View
        ImageView setting = holder.control.findViewById(R.id.control);
        // Kept as a single object per bind so that removeCallbacks can find and cancel the hide
        // that is already pending.
        final Runnable hideSeekbar = new Runnable() {
            @Override
            public void run() {
                seekbar.setVisibility(View.GONE);
            }
        };
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The seek bar and the "copied" label share one spot, so showing one hides the
                // other. The seek bar hides itself again 10 seconds after the last tap.
                seekbar.setVisibility(View.VISIBLE);
                copiedText.setVisibility(View.GONE);
                // Without this removal, an earlier pending hide would fire and close the seek bar
                // before 10 seconds have passed since the latest tap.
                seekbar.removeCallbacks(hideSeekbar);
                seekbar.postDelayed(hideSeekbar, 10000); //10000 = 10 secconds

            }
        });

        // The target language code is used both to choose the speaker icon and to build the speech
        // locale.
        final String targetCode = mTranslationModelList.get(position).getLangToCode();

        ImageView speaker = holder.speaker.findViewById(R.id.speaker);

        //Speaker Availability Check
        String langToCode = mTranslationModelList.get(position).getLangToCode();
        // Codes in this list only get the greyed speaker icon. The click listener below is
        // attached for every row either way.
        if (langToCode.equals("am") || langToCode.equals("ar") || langToCode.equals("hy") || langToCode.equals("be") || langToCode.equals("bg")
                || langToCode.equals("ka") || langToCode.equals("gu") || langToCode.equals("iw") || langToCode.equals("kn") || langToCode.equals("kk")
                || langToCode.equals("ky") || langToCode.equals("lo") || langToCode.equals("mk") || langToCode.equals("ml") || langToCode.equals("mn")
                || langToCode.equals("my") || langToCode.equals("ps") || langToCode.equals("fa") || langToCode.equals("pa") || langToCode.equals("sd")
                || langToCode.equals("tg") || langToCode.equals("te") || langToCode.equals("ur") || langToCode.equals("yi"))

            speaker.setImageResource(R.drawable.disabled_speaker);
        else
            speaker.setImageResource(R.drawable.ic_speaker);


        speaker.setOnClickListener(new View.OnClickListener() {

            // Belongs to this row's listener and is replaced with a new engine on each accepted
            // tap.
            TextToSpeech texttoSpeech;

            @Override
            public void onClick(View v) {

                // speaker_flag is one field shared by all rows, so a tap on any card is ignored
                // while it is false. It is cleared here and set back to true by onDone, onError or
                // a failed initialisation, each of which also shuts this engine down.
                if (speaker_flag) {

                    speaker_flag = false;

                    texttoSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {

                            if (status == TextToSpeech.SUCCESS) {

                                // Built from the bare language code, so "fr" gives a French locale
                                // with no country.
                                Locale locale = new Locale(targetCode);

                                int result = texttoSpeech.setLanguage(locale);
                                // Uses the rate stored for this row. It stays 0.0 until the row's
                                // seek bar is moved.
                                texttoSpeech.setSpeechRate((float) speechRate[position]);

                                HashMap<String, String> param = new HashMap<>();
                                // The same utterance id is checked in onStart and onDone, so only
                                // this utterance resets the flag and shuts the engine down.
                                param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speechId");

                                // QUEUE_FLUSH drops anything still queued on this engine before
                                // speaking.
                                texttoSpeech.speak(outputText, TextToSpeech.QUEUE_FLUSH, param);

                                // Registered just after speak is called. The completion callbacks
                                // are the only path, other than an init failure, that sets
                                // speaker_flag back to true once speech has started.
                                texttoSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                        if (utteranceId.equals("speechId")) {
                                            speaker_flag = false;
                                        }
                                    }


                                    @Override
                                    public void onDone(String utteranceId) {
                                        if (utteranceId.equals("speechId")) {
                                            speaker_flag = true;
                                            texttoSpeech.shutdown();
                                        }
                                    }

                                    @Override
                                    public void onError(String utteranceId) {
                                        speaker_flag = true;
                                        texttoSpeech.shutdown();
                                    }
                                });


                                // Checked only after speak has already been called, so the toast
                                // reports the problem alongside whatever the engine does with an
                                // unsupported locale.
                                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                                    Toast.makeText(context,R.string.language_not_support,Toast.LENGTH_SHORT).show();

                            } else {
                                // When initialisation fails, nothing is spoken, so the flag is
                                // restored here and the engine is released.
                                speaker_flag = true;
                                texttoSpeech.shutdown();
                            }

                        }
                    });
                }
            }
        });

        ImageView copy = holder.copy.findViewById(R.id.copy);
        final Runnable hideCopiedText = new Runnable() {
            @Override
            public void run() {
                copiedText.setVisibility(View.GONE);
            }
        };
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying takes over the shared slot, hiding the seek bar and showing the label
                // for 10 seconds.
                seekbar.setVisibility(View.GONE);
                copiedText.setVisibility(View.VISIBLE);

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "translatedtext" is the clip's label. Only outputText is copied, not the source
                // text.
                ClipData clip = ClipData.newPlainText("translatedtext", outputText);
                clipboard.setPrimaryClip(clip);

                copiedText.removeCallbacks(hideCopiedText);
                copiedText.postDelayed(hideCopiedText, 10000); //10000 = 10 secconds
            }
        });

        ImageView share = holder.share.findViewById(R.id.share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Share the string
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // For example, langFrom = English, langTo = French, input "hello" and output
                // "bonjour" give "Translation from English to French : ", then "English : hello",
                // "French : bonjour", then the link line.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Translation from " + langFrom + " to " + langTo
                        + " : \n" + langFrom + " : " + inputText + "\n" + langTo + " : " + outputText + "\nTranslated via : \nhttp://share.example/app");
                // Wraps the send intent in a system chooser whose title comes from the share_via
                // string.
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTranslationModelList.size();
    }


    /**
     * Looks up the card's controls once, when the card is inflated. onBindViewHolder then wires
     * them for whichever row the card currently shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView input;
        public TextView output;
        public TextView source;
        public TextView target;
        public AdView mAdView;
        public SeekBar mSeekBar;
        public ImageView control;
        public ImageView copy;
        public ImageView share;
        public ImageView speaker;
        public TextView copiedText;

        public ViewHolder(View v) {
            super(v);

            input = v.findViewById(R.id.input_text);
            output = v.findViewById(R.id.output_text);
            source = v.findViewById(R.id.source_title);
            target = v.findViewById(R.id.target_title);
            mSeekBar = v.findViewById(R.id.seekBar);
            copiedText = v.findViewById(R.id.copied_text);
            control = v.findViewById(R.id.control);
            speaker = v.findViewById(R.id.speaker);
            copy = v.findViewById(R.id.copy);
            share = v.findViewById(R.id.share);

        }
    }


}
