/*
 * Runs the translator's main screen. Text typed into the input box, or speech recognised in the
 * source language, is passed to a background AsyncTask that calls Cloud Translate with an API key
 * cached from Firebase. The result is shown, optionally spoken by TextToSpeech, saved to Database,
 * and the history RecyclerView is rebuilt from the database. The language pair and mode toggles
 * persist in the "LangPrefs" preferences. onCreate and onResume both reload the pair, and onResume
 * re-enables the mic only for the source codes in a fixed list. Play Billing and the ad views
 * share a premium flag stored under the key "false" in the default preferences; that flag decides
 * whether ads and the ad-removal row are shown.
 */
package in.cytara.interpreter.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.cytara.interpreter.Adapters.TranslationAdapter;
import in.cytara.interpreter.Database.Database;
import in.cytara.interpreter.Models.Translation;
import in.cytara.interpreter.Models.TranslationModel;
import in.cytara.interpreter.R;
import in.cytara.interpreter.Utils.ConnectionDetector;
import in.cytara.interpreter.Utils.RippleAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, RecognitionListener {
    /**
     * Default preferences. They hold the premium flag under the key "false", whose value "true"
     * hides ads and shows the premium-member row.
     */
    SharedPreferences mSharedPreferences;
    private TextView outputText;
    private TextView sourceLanguage;
    private TextView destinationLanguage;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new TranslationAdapter each time loadData or AsyncTaskTranslated rebuilds
     * the history list.
     */
    private RecyclerView.Adapter recyclerViewAdapter;
    private ArrayList<TranslationModel> mTranslationModels;
    /**
     * Request code for the RECORD_AUDIO permission request in makeRequest, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    ConnectionDetector cd;
    private ImageView swapImage;
    /**
     * Text to translate. It is set on the UI thread before a translation task starts and read by
     * that task's doInBackground on a worker thread.
     */
    private String inputString = null;
    /**
     * Holds the last translation result. doInBackground sets it to null on any exception, and
     * onPostExecute takes null as the failure signal.
     */
    private String translatedString = null;
    Boolean isInternetPresent = false;
    /**
     * The "LangPrefs" file: the source and target names and codes, the autospeak, speechtospeech
     * and texttotext toggles, and "fromwhere".
     */
    SharedPreferences sharedpreferences;
    /**
     * Editor reused for the premium-flag writes in the billing callbacks.
     */
    SharedPreferences.Editor edit;
    private RelativeLayout micLayout;
    private LinearLayout translationLayout;
    private Boolean autoSpeakCheck, speechCheck, textCheck;
    private TextToSpeech tts;
    /**
     * Kept in a field so onResume can remove the watcher it added on the previous resume before
     * adding a new one. Without this, each resume would stack another listener. The watcher added
     * in onCreate is anonymous and stays attached.
     */
    private TextWatcher doneWatcher;
    private TextView sourceTitle, targetTitle;
    /**
     * Display names of the current pair. They are saved into each history row together with the
     * codes.
     */
    private String sourceString, targetString;
    /**
     * Code of the source language. It sets the recognizer language and is the target of the swap
     * re-translation.
     */
    private String sourcecodeString;
    /**
     * Code of the target language. It is the translation target for new input and the TextToSpeech
     * locale set in onInit.
     */
    private String targetCodeString;
    /**
     * The seven lists from here down are parallel: index i in each one describes the same saved
     * translation, filled in database order.
     */
    private ArrayList<String> languageFrom = new ArrayList<>();
    private ArrayList<String> languageFromCode = new ArrayList<>();
    private ArrayList<String> languageTo = new ArrayList<>();
    private ArrayList<String> languageToCode = new ArrayList<>();
    private ArrayList<String> fromText = new ArrayList<>();
    private ArrayList<String> toText = new ArrayList<>();
    ArrayList<Integer> id = new ArrayList<Integer>();
    private TextView doneText, dummyText, listeningText, holdText;
    private EditText txtSpeechInput;
    Database db;
    private ImageView btnSpeak;
    private CheckBox speechImage, textImage;
    private RippleAnimation mRippleAnimation;
    private SwitchCompat mSwitchCompat;
    private LinearLayout rateLayout, shareLayout, premium_memberlayout;
    private NestedScrollView mScrollView;
    /**
     * Listening state: 0 is idle and 1 is listening. A mic tap toggles it, and onEndOfSpeech,
     * onError and onResults reset it to 0.
     */
    private int speechFlag = 0;
    private View view;
    private LinearLayout adremovalLayout;
    /**
     * The ad-removal dialog. It is kept here so the purchase listener in subscriptionModel can
     * dismiss it after a successful purchase.
     */
    AlertDialog dialog;
    /**
     * Current recognizer. speechInput destroys it before creating a new one, so only one
     * recognizer is live at a time.
     */
    private SpeechRecognizer speech = null;
    private Intent intent;
    private FirebaseAnalytics mFirebaseAnalytics;
    AdView adView;
    private InterstitialAd interstitialAd;
    private BillingClient mBillingClient;
    String checkadd = "true";


    /**
     * Builds the screen in a fixed order. Billing and the API-key listener start first, then the
     * stored language pair is loaded with defaults, then the views and their listeners are wired.
     * loadData runs only after db and recyclerView exist, because it reads one and fills the
     * other.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_yellow);
        // Starts the billing connection. Its callbacks arrive asynchronously and update the
        // premium views found further down.
        subscriptionModel();

        premium_memberlayout = findViewById(R.id.premium_member);

        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,"Home Activity",null);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);


        // Listens on the "APIKEY/key" node. Every change in the database overwrites "api_key" in
        // the private "APIKEY" preferences, which both translation tasks read on each run.
        final SharedPreferences apiKeyPreferences = getSharedPreferences("APIKEY", Context.MODE_PRIVATE);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("APIKEY").child("key");
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue().toString();
                SharedPreferences.Editor edit = apiKeyPreferences.edit();
                edit.putString("api_key", value);
                edit.apply();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        adremovalLayout = findViewById(R.id.ad_removal);
        // Exactly one of the two drawer rows is made visible here: the premium-member row when the
        // flag reads "true", otherwise the ad-removal row.
        if(mSharedPreferences.getString("false","").equals("true"))
        {
            premium_memberlayout.setVisibility(View.VISIBLE);
        }else {
            adremovalLayout.setVisibility(View.VISIBLE);
        }
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mRippleAnimation = findViewById(R.id.ripple_background);
        initInterstitialAd();

        // Loads the saved pair. Name and code are defaulted together only when the name is
        // missing, giving English ("en") to Spanish ("es") on first launch.
        sharedpreferences = getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
        sourceString = sharedpreferences.getString("sourcename", null);
        sourcecodeString = sharedpreferences.getString("sourcecode", null);
        targetString = sharedpreferences.getString("targetname", null);
        targetCodeString = sharedpreferences.getString("targetcode", null);

        if (sourceString == null) {
            sourceString = "English";
            sourcecodeString = "en";
        }
        if (targetString == null) {
            targetString = "Spanish";
            targetCodeString = "es";
        }

        sourceTitle = findViewById(R.id.source_title);
        sourceTitle.setText(sourceString);
        targetTitle = findViewById(R.id.target_title);
        targetTitle.setText(targetString);
        // Sends an ordered broadcast asking the speech recognizer for its language details. The
        // reply is collected by a new LanguageDetailsChecker instance.
        Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        sendOrderedBroadcast(detailsIntent, null, new LanguageDetailsChecker(), null, Activity.RESULT_OK, null, null);

        textImage = findViewById(R.id.text_image);
        textImage.setChecked(true);
        doneText = findViewById(R.id.done);
        txtSpeechInput = findViewById(R.id.input_text);
        dummyText = findViewById(R.id.dummy_text);
        outputText = findViewById(R.id.output_text);
        // Shows the Done button only while the input box holds at least one character. All three
        // callbacks apply the same check, so the button follows every edit, including clearing the
        // box.
        txtSpeechInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    doneText.setVisibility(View.VISIBLE);
                } else {
                    doneText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0) {
                    doneText.setVisibility(View.VISIBLE);
                } else {
                    doneText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    doneText.setVisibility(View.VISIBLE);
                } else {
                    doneText.setVisibility(View.GONE);
                }
            }
        });
        // Creates the TextToSpeech engine. onInit later sets its language to the current target
        // code.
        ttsInitialize();
        view = findViewById(R.id.view);
        view.requestFocus();

        mSwitchCompat = findViewById(R.id.auto_speak_switch);
        // Saves the auto-speak choice synchronously with commit and closes the drawer.
        // AsyncTaskTranslated reads "autospeak" (default true) before speaking each result.
        mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putBoolean("autospeak", true);
                    edit.commit();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                } else {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putBoolean("autospeak", false);
                    edit.commit();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                }
            }
        });

        speechImage = findViewById(R.id.speech_image);
        // Starts checked. onResume then replaces this with the stored "speechtospeech" value.
        speechImage.setChecked(true);
        micLayout = findViewById(R.id.mic_layout);
        holdText = findViewById(R.id.hold_text);
        btnSpeak = findViewById(R.id.mic);
        textImage = findViewById(R.id.text_image);
        listeningText = findViewById(R.id.listening_hint);
        db = new Database(this);
        // Done starts a translation of the typed text into the target language through doneTask.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneTask();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fills the history list once at startup. onResume calls loadData again on every return to
        // this screen.
        loadData();

        swapImage = findViewById(R.id.swap);
        // Swaps source and target. It starts from the persisted pair rather than the fields,
        // applying the same English/Spanish defaults. sourceLanguage and destinationLanguage are
        // assigned further down in onCreate, but they are set before any click can reach this
        // handler.
        swapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharedpreferences = getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
                sourceString = sharedpreferences.getString("sourcename", null);
                sourcecodeString = sharedpreferences.getString("sourcecode", null);
                targetString = sharedpreferences.getString("targetname", null);
                targetCodeString = sharedpreferences.getString("targetcode", null);

                if (sourceString == null) {
                    sourceString = "English";
                    sourcecodeString = "en";
                }
                if (targetString == null) {
                    targetString = "Spanish";
                    targetCodeString = "es";
                }


                // Three-step exchange through temporaries. For example, English/en to Spanish/es
                // becomes Spanish/es to English/en on all four labels and in LangPrefs.
                String temporaryLanguageHolderName = sourceString;
                String temporaryLanguageHolderCode = sourcecodeString;

                sourceString = targetString;
                sourcecodeString = targetCodeString;
                targetString = temporaryLanguageHolderName;
                targetCodeString = temporaryLanguageHolderCode;

                sourceTitle.setText(sourceString);
                targetTitle.setText(targetString);
                sourceLanguage.setText(sourceString);
                destinationLanguage.setText(targetString);


                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("sourcename", sourceString);
                editor.putString("sourcecode", sourcecodeString);
                editor.putString("targetname", targetString);
                editor.putString("targetcode", targetCodeString);
                editor.apply();

                // If the box holds text, that text is still in the old source language.
                // AsyncTaskGoogleTranslator translates it into the new source code so the box
                // matches the language now on the source side.
                if (txtSpeechInput.getText().toString().length() > 0) {
                    cd = new ConnectionDetector(MainActivity.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        new AsyncTaskGoogleTranslator().execute();
                    } else {
                        noInternetDialog();
                    }
                    // Hiding the keyboard needs a focused view. If getCurrentFocus returns null,
                    // the exception is caught and only printed.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Re-checks the mic for the new source code when speech mode is on
                // ("speechtospeech", default true). Every listed code calls speechTask. Any code
                // outside the list greys the mic and removes its click listener.
                if (sharedpreferences.getBoolean("speechtospeech", true)) {
                    if (sourcecodeString.equals("af")) {
                        speechTask();
                    } else if (sourcecodeString.equals("am")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ar")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hy")) {
                        speechTask();
                    } else if (sourcecodeString.equals("au")) {
                        speechTask();
                    } else if (sourcecodeString.equals("bn")) {
                        speechTask();
                    } else if (sourcecodeString.equals("bg")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ca")) {
                        speechTask();
                    } else if (sourcecodeString.equals("zh")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("cs")) {
                        speechTask();
                    } else if (sourcecodeString.equals("da")) {
                        speechTask();
                    } else if (sourcecodeString.equals("nl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("en")) {
                        speechTask();
                    } else if (sourcecodeString.equals("tl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("fi")) {
                        speechTask();
                    } else if (sourcecodeString.equals("fr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("gl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("de")) {
                        speechTask();
                    } else if (sourcecodeString.equals("el")) {
                        speechTask();
                    } else if (sourcecodeString.equals("iw")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hi")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hu")) {
                        speechTask();
                    } else if (sourcecodeString.equals("is")) {
                        speechTask();
                    } else if (sourcecodeString.equals("id")) {
                        speechTask();
                    } else if (sourcecodeString.equals("it")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ja")) {
                        speechTask();
                    } else if (sourcecodeString.equals("jw")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ko")) {
                        speechTask();
                    } else if (sourcecodeString.equals("lv")) {
                        speechTask();
                    } else if (sourcecodeString.equals("lt")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ms")) {
                        speechTask();
                    } else if (sourcecodeString.equals("no")) {
                        speechTask();
                    } else if (sourcecodeString.equals("fa")) {
                        speechTask();
                    } else if (sourcecodeString.equals("pl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("pt")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ro")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ru")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sk")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("es")) {
                        speechTask();
                    } else if (sourcecodeString.equals("su")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sw")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sv")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ta")) {
                        speechTask();
                    } else if (sourcecodeString.equals("th")) {
                        speechTask();
                    } else if (sourcecodeString.equals("tr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("uk")) {
                        speechTask();
                    } else if (sourcecodeString.equals("vi")) {
                        speechTask();
                    } else if (sourcecodeString.equals("zu")) {
                        speechTask();
                    } else {
                        // Greyed-out state: disabled background, hold-text colour and no click
                        // listener, so mic taps do nothing.
                        micLayout.setBackground(getResources().getDrawable(R.drawable.button_disable_background));
                        holdText.setTextColor(getResources().getColor(R.color.hold_color));
                        micLayout.setOnClickListener(null);
                    }
                }

            }
        });
        // Opens the history screen after closing the drawer.
        translationLayout = findViewById(R.id.translation_history);
        translationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
                Intent i = new Intent(MainActivity.this, TranslationHistoryActivity.class);
                startActivity(i);
            }
        });

        rateLayout = findViewById(R.id.rate_app);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
                rateApp();
            }
        });

        // Opens the ad-removal purchase dialog from the drawer.
        adremovalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
                addRemoval();
            }
        });

        shareLayout = findViewById(R.id.share_app);
         shareLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 DrawerLayout drawer = findViewById(R.id.drawer_layout);
                 drawer.closeDrawer(Gravity.START);
                 shareApp();
             }
         });




        sourceLanguage = findViewById(R.id.language_source);
        sourceLanguage.setText(sourceString);
        // Stores which side was tapped under "fromwhere" before opening LanguagesActivity. commit
        // writes synchronously, so the value is saved before the new activity starts.
        sourceLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, LanguagesActivity.class);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("fromwhere", "source");
                editor.commit();
                startActivity(i);
            }
        });
        destinationLanguage = findViewById(R.id.language_destination);
        destinationLanguage.setText(targetString);
        destinationLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, LanguagesActivity.class);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("fromwhere", "target");
                editor.commit();
                startActivity(i);
            }
        });
        mScrollView = findViewById(R.id.nestedScroll);
        adView = findViewById(R.id.adView);
        // Every user's banner requests an ad. The listener below decides visibility only once an
        // ad has loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Hides a loaded banner when the premium flag reads "true" and shows it
                    // otherwise. Any exception here is swallowed.
                    if (mSharedPreferences.getString("false","").equals("true"))
                    {
                        adView.setVisibility(View.GONE);
                    }else {
                        adView.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e)
                {

                }

            }
        };
        adView.setAdListener(listener);
    }

    /**
     * Shows the custom ad-removal dialog with a transparent window background. The buy button
     * launches the subscription purchase flow on mBillingClient. The outcome arrives in the
     * PurchasesUpdatedListener built in subscriptionModel, which dismisses this dialog on success.
     */
    private void addRemoval() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view=inflater.inflate(R.layout.ad_removal_dialog,null,true);
        builder.setView(dialog_view);
        builder.setCancelable(true);

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView orBuyNow= dialog_view.findViewById(R.id.remove_ads_btn);
        orBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingFlowParams.Builder builder=BillingFlowParams.newBuilder().setSku("123interpreteradmonthly123").setType(BillingClient.SkuType.SUBS);
                mBillingClient.launchBillingFlow(MainActivity.this,builder.build());

            }
        });


    }

    /**
     * Creates the BillingClient with a purchase listener and connects it. After a purchase, the
     * listener grants premium when the product and package match. On connection, a subscription
     * query clears the flag only when no subscriptions are returned.
     */
    public void subscriptionModel() {
        PurchasesUpdatedListener purchasesUpdatedListener=new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                // Success path. It runs only for an OK response with a non-null list. A user
                // cancel and any other response code each show their own toast.
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    dialog.dismiss();


                    for (Purchase purchase : purchases) {

                        Log.d("billing", "" + purchase);
                        // Takes the purchase's string form, strips the "Purchase. Json: " prefix
                        // and parses the rest as JSON. If it does not parse, the JSONException is
                        // printed and that purchase is skipped.
                        String d = String.valueOf(purchase).replace("Purchase. Json: ", "");


                        try {
                            JSONObject obj = new JSONObject(d);
                            String productId = obj.getString("productId");
                            String packageName = obj.getString("packageName");


                                // Premium is granted only when both the package name and the
                                // subscription product id match. It writes "true" under the key
                                // "false" and hides the ad-removal row and the banner.
                                if(packageName.equals("in.cytara.interpreter") && productId.equals("123interpreteradmonthly123")) {
                                    edit = mSharedPreferences.edit();
                                    edit.putString("false", "true");
                                    edit.commit();
                                    checkadd = sharedpreferences.getString("false","");
                                    premium_memberlayout.setVisibility(View.VISIBLE);
                                    adremovalLayout.setVisibility(View.GONE);
                                    adView.setVisibility(View.GONE);


                                }


                            Log.d("billingProduct", productId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }else if (responseCode==BillingClient.BillingResponse.USER_CANCELED){
                    Toast.makeText(MainActivity.this, "Sorry, you have canceled purchase Subscription.", Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(MainActivity.this, "Sorry, some error occurred.", Toast.LENGTH_SHORT).show();

                }
            }
        };
        mBillingClient=BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Runs only when setup succeeded. The cached subscription purchases are queried
                // synchronously on the connected client.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if (purchase != null) {
                            // Each non-null purchase is passed to consumeAsync. The listener only
                            // logs the response code and token.
                            ConsumeResponseListener listener=new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(int responseCode, String purchaseToken) {
                                    Log.d("billing1", responseCode + " <-------> " + purchasesResult.getPurchasesList() + " <-------> " + purchaseToken);
                                }
                            };
                            mBillingClient.consumeAsync(purchase.getPurchaseToken(),listener);
                        } else {
                            Log.d("billing2", "No subs list");
                        }
                    }

                    // A non-empty list is only parsed and logged here and does not change the
                    // stored flag. An empty list resets the flag to "false" and shows the
                    // ad-removal row and banner again.
                    if (purchasesResult.getPurchasesList().size() > 0) {
                        Log.d("billing3", "" + purchasesResult.getPurchasesList());
                        for (Purchase subscriptionPurchases : purchasesResult.getPurchasesList()) {
                            Log.d("billing", "" + subscriptionPurchases);
                            String d = String.valueOf(subscriptionPurchases).replace("Purchase. Json: ", "");


                            try {
                                JSONObject obj = new JSONObject(d);
                                String productId = obj.getString("productId");
                                String packageName = obj.getString("packageName");


                                    Log.d("billingProduct", productId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                                edit=mSharedPreferences.edit();
                                edit.putString("false","false");
                                edit.commit();

                                premium_memberlayout.setVisibility(View.GONE);
                                adremovalLayout.setVisibility(View.VISIBLE);
                                adView.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only shows a toast. The client is not reconnected here.
                Toast.makeText(MainActivity.this, "Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads one interstitial up front. After it is closed, or if a load fails, another request is
     * made at once, so an ad may be ready at the next qualifying count.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Does nothing unless an ad has finished loading, so a qualifying count can pass with no ad
     * shown.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Opens the app's store page for this package. NO_HISTORY keeps the page out of the back
     * stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
     */
    private void rateApp() {

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK;        //add flags for intent
        i.addFlags(flags);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // If the flagged intent finds no handler, the same URI is tried again without the
            // extra flags.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
        }
    }

    /**
     * Shares the store link for this package as plain text through the system chooser.
     */
    private void shareApp() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
    }


    /**
     * Builds a fresh recognizer for each tap, with this activity as its RecognitionListener. The
     * source code is passed as the language in several extras. speechTask sets speechFlag to 1
     * before calling this, so a tap normally takes the startListening branch.
     */
    private void speechInput() {

        if (speech != null) speech.destroy();
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        speech.setRecognitionListener(this);
        String lang = sourcecodeString;

        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,lang);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,lang);
        intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,lang);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,lang);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());

        intent.putExtra(RecognizerIntent.EXTRA_RESULTS, getResources().getString(R.string.language));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.listening));
        try {
            if (speechFlag == 1) {
                speech.startListening(intent);
                listeningText.setVisibility(View.VISIBLE);
            } else if (speechFlag == 0) {
                speech.stopListening();
                listeningText.setVisibility(View.GONE);
            }
        } catch (ActivityNotFoundException a) {
            mRippleAnimation.stopRippleAnimation();
            listeningText.setVisibility(View.GONE);
            speechFlag = 0;
            Toast.makeText(getApplicationContext(), R.string.language_not_support,
                    Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // Marks listening as finished. The ripple and the hint stay until onResults or onError
        // arrives.
        speechFlag = 0;
    }

    @Override
    public void onError(int error) {
        // Any recognizer error returns the mic to idle: flag 0, ripple stopped, hint hidden.
        speechFlag = 0;
        mRippleAnimation.stopRippleAnimation();
        listeningText.setVisibility(View.GONE);
    }

    @Override
    public void onResults(Bundle results) {
        // Uses only the top-ranked match (index 0) as the text to translate. AsyncTaskTranslated
        // then translates it into the target language if a connection is present.
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        inputString = matches.get(0);
        cd = new ConnectionDetector(MainActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new AsyncTaskTranslated().execute();
        } else {
            noInternetDialog();
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the mic to idle after starting the translation, so another tap can begin a new
        // recognition while the translation runs.
        mRippleAnimation.stopRippleAnimation();
        listeningText.setVisibility(View.GONE);
        speechFlag = 0;
    }


    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    /**
     * Shuts down any previous engine before creating a new one, so repeated calls from onCreate
     * and onResume keep a single engine. The loop probes each available locale for country-level
     * voice support.
     */
    private void ttsInitialize() {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(this, this);
        Locale locales[] = Locale.getAvailableLocales();
        ArrayList<String> languageNames = new ArrayList<String>();
        List<Locale> localeList = new ArrayList<Locale>();
        for (Locale loc : locales) {
            int res = tts.isLanguageAvailable(loc);
            if (res == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                localeList.add(loc);
                languageNames.add(loc.getDisplayLanguage());
            }
        }
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            Locale locale = new Locale(targetCodeString);
            int result = tts.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(MainActivity.this,
                        R.string.language_not_support, Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.e("TTS", "Initialization Failed!");
        }
    }

    /**
     * Re-translation used by the swap button. It moves the box text into inputString, shows it in
     * the output view, and translates it into sourcecodeString, which after a swap is the language
     * now on the source side. Nothing is spoken or saved to history.
     */
    public class AsyncTaskGoogleTranslator extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so inputString is set before the worker
            // reads it.
            inputString = txtSpeechInput.getText().toString();
            txtSpeechInput.setText(null);
            outputText.setText(inputString);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Reads the API key on every run, so a key updated through the Firebase listener
                // takes effect on the next translation.
                SharedPreferences sharedpreferences = getSharedPreferences("APIKEY", Context.MODE_PRIVATE);
                String API_KEY = sharedpreferences.getString("api_key", "");
                Translate translate = TranslateOptions.newBuilder().setApiKey(API_KEY).build().getService();
                com.google.cloud.translate.Translation translation = translate.translate(inputString, Translate.TranslateOption.targetLanguage(sourcecodeString));
                translatedString = translation.getTranslatedText();


            } catch (Exception e) {
                e.printStackTrace();
                translatedString = null;
            }
            // The result is passed back through translatedString, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the original text goes back into the box it was cleared from, and an
            // error toast is shown.
            if (translatedString == null) {
                txtSpeechInput.setText(inputString);
                Toast.makeText(MainActivity.this, "Sorry, some error occurred.", Toast.LENGTH_SHORT).show();
                return;
            }
            txtSpeechInput.setText(translatedString);
        }
    }


    /**
     * Main translation path from doneTask and onResults. The caller must set inputString before
     * execute because there is no onPreExecute. It translates into targetCodeString, then shows
     * and optionally speaks the result, saves it, rebuilds the history and may show an ad or a
     * prompt.
     */
    public class AsyncTaskTranslated extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                SharedPreferences sharedpreferences = getSharedPreferences("APIKEY", Context.MODE_PRIVATE);
                String API_KEY = sharedpreferences.getString("api_key", "");
                Translate translate = TranslateOptions.newBuilder().setApiKey(API_KEY).build().getService();
                com.google.cloud.translate.Translation translation = translate.translate(inputString, Translate.TranslateOption.targetLanguage(targetCodeString));
                translatedString = translation.getTranslatedText();


            } catch (Exception e) {
                e.printStackTrace();
                translatedString = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (translatedString == null) {
                Toast.makeText(MainActivity.this, "Sorry, some error occurred.", Toast.LENGTH_SHORT).show();
                return;
            }
            outputText.setText(translatedString);
            // "autospeak" defaults to true, so results are spoken until the user turns the switch
            // off. QUEUE_FLUSH drops any speech still playing.
            autoSpeakCheck = sharedpreferences.getBoolean("autospeak", true);
            if (autoSpeakCheck) {
                tts.speak(translatedString, TextToSpeech.QUEUE_FLUSH, null);
            }
            // Saves the pair and both texts as a new history row before re-reading all rows. The
            // rebuilt list therefore includes this translation.
            db.addTranslation(new Translation(sourceString, sourcecodeString, targetString, targetCodeString, inputString, translatedString));
            List<Translation> translations = db.getAllTranslations();
            // Same rebuild as loadData: clear the parallel lists, refill them from the database,
            // zip them by index into models and attach a new adapter.
            if (languageFrom != null) {
                languageFrom.clear();
            }
            if (languageFromCode != null) {
                languageFromCode.clear();
            }
            if (languageTo != null) {
                languageTo.clear();
            }
            if (languageToCode != null) {
                languageToCode.clear();
            }
            if (fromText != null) {
                fromText.clear();
            }
            if (toText != null) {
                toText.clear();
            }
            if (id != null) {
                id.clear();
            }

            for (Translation cn : translations) {
                id.add(cn.getId());
                languageFrom.add(cn.getLangFrom());
                languageFromCode.add(cn.getLangFromCode());
                languageTo.add(cn.getLangTo());
                languageToCode.add(cn.getLangToCode());
                fromText.add(cn.getFromText());
                toText.add(cn.getToText());
            }
            mTranslationModels = new ArrayList<>();
            for (int i = 0; i <= languageFrom.size() - 1; i++) {
                mTranslationModels.add(new TranslationModel(languageFrom.get(i),
                        languageFromCode.get(i), languageTo.get(i),
                        languageToCode.get(i), fromText.get(i),
                        toText.get(i), id.get(i)));
            }
            recyclerViewAdapter = new TranslationAdapter(MainActivity.this, mTranslationModels);
            recyclerView.setAdapter(recyclerViewAdapter);
            // Clears the input and output views after saving and moves focus to the placeholder
            // view. The translation remains visible only in the history list.
            txtSpeechInput.setText("");
            outputText.setText("");
            view.requestFocus();
            // Prompts are keyed to the total saved count. At count 55, 55 % 5 == 0 offers an
            // interstitial and 55 % 11 == 0 shows the rate dialog. At 65 the ad and the share
            // dialog appear. At 143 both 11 and 13 divide it, but else-if shows only the rate
            // dialog.
            int count = db.getTranslationsCount();
            if (count % 5 == 0) {
                // Interstitials are skipped when the premium flag reads "true".
                if(!mSharedPreferences.getString("false","").equals("true"))
                {
                    showInterstitialAd();
                }

            }
            if (count % 11 == 0) {
                rateDialog();
            } else if (count % 13 == 0) {
                shareDialog();
            }
        }
    }

    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds state on every return to the screen. The pair is reloaded from LangPrefs with the
     * same defaults so values written while another activity was in front are picked up. The TTS
     * engine is then recreated, the toggles are restored from preferences, the mic is re-evaluated
     * and listeners are re-attached to the current fields.
     */
    @Override
    public void onResume() {
        super.onResume();


        sharedpreferences = getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
        sourceString = sharedpreferences.getString("sourcename", null);
        sourcecodeString = sharedpreferences.getString("sourcecode", null);
        targetString = sharedpreferences.getString("targetname", null);
        targetCodeString = sharedpreferences.getString("targetcode", null);

        if (sourceString == null) {
            sourceString = "English";
            sourcecodeString = "en";
        }
        if (targetString == null) {
            targetString = "Spanish";
            targetCodeString = "es";
        }

        loadData();
        // Recreated after the pair is reloaded, so onInit sets the voice for the current target
        // code.
        ttsInitialize();
        sourceTitle.setText(sourceString);
        targetTitle.setText(targetString);
        sourceLanguage.setText(sourceString);
        sourceLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, LanguagesActivity.class);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("fromwhere", "source");
                editor.commit();
                startActivity(i);
            }
        });
        destinationLanguage.setText(targetString);
        destinationLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, LanguagesActivity.class);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("fromwhere", "target");
                editor.commit();
                startActivity(i);
            }
        });

        Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        sendOrderedBroadcast(detailsIntent, null, new LanguageDetailsChecker(), null, Activity.RESULT_OK, null, null);

        // Restores the stored switch state. The default of true matches the read in
        // AsyncTaskTranslated.
        autoSpeakCheck = sharedpreferences.getBoolean("autospeak", true);
        mSwitchCompat.setChecked(autoSpeakCheck);


        speechCheck = sharedpreferences.getBoolean("speechtospeech", true);
        speechImage.setChecked(speechCheck);
        textCheck = sharedpreferences.getBoolean("texttotext", true);
        textImage.setChecked(textCheck);

        // "texttotext" chooses between the editable input box and the dummy placeholder. Only one
        // of them is visible at a time.
        if (textCheck) {
            txtSpeechInput.setVisibility(View.VISIBLE);
            dummyText.setVisibility(View.GONE);
        } else {
            dummyText.setVisibility(View.VISIBLE);
            txtSpeechInput.setVisibility(View.GONE);
        }
        // Persists the text-mode toggle, swaps which input view is shown and closes the drawer.
        textImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putBoolean("texttotext", true);
                    edit.commit();
                    txtSpeechInput.setVisibility(View.VISIBLE);
                    dummyText.setVisibility(View.GONE);
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                } else {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putBoolean("texttotext", false);
                    edit.commit();
                    dummyText.setVisibility(View.VISIBLE);
                    txtSpeechInput.setVisibility(View.GONE);
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                }
            }
        });
        doneText = findViewById(R.id.done);
        // Removes the watcher added on the previous resume before creating a new one. Without
        // this, each resume would add another.
        txtSpeechInput.removeTextChangedListener(doneWatcher);
        doneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    doneText.setVisibility(View.VISIBLE);
                } else {
                    doneText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0) {
                    doneText.setVisibility(View.VISIBLE);
                } else {
                    doneText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    doneText.setVisibility(View.VISIBLE);
                } else {
                    doneText.setVisibility(View.GONE);
                }
            }
        };
        txtSpeechInput.addTextChangedListener(doneWatcher);
        view = findViewById(R.id.view);
        view.requestFocus();


        // The mic is enabled only when speech mode is on and the source code is one of the listed
        // codes. Otherwise it is greyed out with no click listener. For example, source "en"
        // enables it, while a code outside the list leaves it disabled.
        if (speechCheck) {
            if (sourcecodeString.equals("af")) {
                speechTask();
            } else if (sourcecodeString.equals("am")) {
                speechTask();
            } else if (sourcecodeString.equals("ar")) {
                speechTask();
            } else if (sourcecodeString.equals("hy")) {
                speechTask();
            } else if (sourcecodeString.equals("au")) {
                speechTask();
            } else if (sourcecodeString.equals("bn")) {
                speechTask();
            } else if (sourcecodeString.equals("bg")) {
                speechTask();
            } else if (sourcecodeString.equals("ca")) {
                speechTask();
            } else if (sourcecodeString.equals("zh")) {
                speechTask();
            } else if (sourcecodeString.equals("hr")) {
                speechTask();
            } else if (sourcecodeString.equals("cs")) {
                speechTask();
            } else if (sourcecodeString.equals("da")) {
                speechTask();
            } else if (sourcecodeString.equals("nl")) {
                speechTask();
            } else if (sourcecodeString.equals("en")) {
                speechTask();
            } else if (sourcecodeString.equals("tl")) {
                speechTask();
            } else if (sourcecodeString.equals("fi")) {
                speechTask();
            } else if (sourcecodeString.equals("fr")) {
                speechTask();
            } else if (sourcecodeString.equals("gl")) {
                speechTask();
            } else if (sourcecodeString.equals("de")) {
                speechTask();
            } else if (sourcecodeString.equals("el")) {
                speechTask();
            } else if (sourcecodeString.equals("iw")) {
                speechTask();
            } else if (sourcecodeString.equals("hi")) {
                speechTask();
            } else if (sourcecodeString.equals("hu")) {
                speechTask();
            } else if (sourcecodeString.equals("is")) {
                speechTask();
            } else if (sourcecodeString.equals("id")) {
                speechTask();
            } else if (sourcecodeString.equals("it")) {
                speechTask();
            } else if (sourcecodeString.equals("ja")) {
                speechTask();
            } else if (sourcecodeString.equals("jw")) {
                speechTask();
            } else if (sourcecodeString.equals("ko")) {
                speechTask();
            } else if (sourcecodeString.equals("lv")) {
                speechTask();
            } else if (sourcecodeString.equals("lt")) {
                speechTask();
            } else if (sourcecodeString.equals("ms")) {
                speechTask();
            } else if (sourcecodeString.equals("no")) {
                speechTask();
            } else if (sourcecodeString.equals("fa")) {
                speechTask();
            } else if (sourcecodeString.equals("pl")) {
                speechTask();
            } else if (sourcecodeString.equals("pt")) {
                speechTask();
            } else if (sourcecodeString.equals("ro")) {
                speechTask();
            } else if (sourcecodeString.equals("ru")) {
                speechTask();
            } else if (sourcecodeString.equals("sr")) {
                speechTask();
            } else if (sourcecodeString.equals("sk")) {
                speechTask();
            } else if (sourcecodeString.equals("sl")) {
                speechTask();
            } else if (sourcecodeString.equals("es")) {
                speechTask();
            } else if (sourcecodeString.equals("su")) {
                speechTask();
            } else if (sourcecodeString.equals("sw")) {
                speechTask();
            } else if (sourcecodeString.equals("sv")) {
                speechTask();
            } else if (sourcecodeString.equals("ta")) {
                speechTask();
            } else if (sourcecodeString.equals("th")) {
                speechTask();
            } else if (sourcecodeString.equals("tr")) {
                speechTask();
            } else if (sourcecodeString.equals("uk")) {
                speechTask();
            } else if (sourcecodeString.equals("vi")) {
                speechTask();
            } else if (sourcecodeString.equals("zu")) {
                speechTask();
            } else {
                micLayout.setBackground(getResources().getDrawable(R.drawable.button_disable_background));
                holdText.setTextColor(getResources().getColor(R.color.hold_color));
                micLayout.setOnClickListener(null);
            }
        } else {
            micLayout.setBackground(getResources().getDrawable(R.drawable.button_disable_background));
            holdText.setTextColor(getResources().getColor(R.color.hold_color));
            micLayout.setOnClickListener(null);
        }


        // Persists the speech-mode toggle. When it is switched on, the mic is re-evaluated against
        // the same code list; when it is switched off, the mic is disabled outright. Both paths
        // close the drawer.
        speechImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putBoolean("speechtospeech", true);
                    edit.commit();
                    if (sourcecodeString.equals("af")) {
                        speechTask();
                    } else if (sourcecodeString.equals("am")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ar")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hy")) {
                        speechTask();
                    } else if (sourcecodeString.equals("au")) {
                        speechTask();
                    } else if (sourcecodeString.equals("bn")) {
                        speechTask();
                    } else if (sourcecodeString.equals("bg")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ca")) {
                        speechTask();
                    } else if (sourcecodeString.equals("zh")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("cs")) {
                        speechTask();
                    } else if (sourcecodeString.equals("da")) {
                        speechTask();
                    } else if (sourcecodeString.equals("nl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("en")) {
                        speechTask();
                    } else if (sourcecodeString.equals("tl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("fi")) {
                        speechTask();
                    } else if (sourcecodeString.equals("fr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("gl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("de")) {
                        speechTask();
                    } else if (sourcecodeString.equals("el")) {
                        speechTask();
                    } else if (sourcecodeString.equals("iw")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hi")) {
                        speechTask();
                    } else if (sourcecodeString.equals("hu")) {
                        speechTask();
                    } else if (sourcecodeString.equals("is")) {
                        speechTask();
                    } else if (sourcecodeString.equals("id")) {
                        speechTask();
                    } else if (sourcecodeString.equals("it")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ja")) {
                        speechTask();
                    } else if (sourcecodeString.equals("jw")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ko")) {
                        speechTask();
                    } else if (sourcecodeString.equals("lv")) {
                        speechTask();
                    } else if (sourcecodeString.equals("lt")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ms")) {
                        speechTask();
                    } else if (sourcecodeString.equals("no")) {
                        speechTask();
                    } else if (sourcecodeString.equals("fa")) {
                        speechTask();
                    } else if (sourcecodeString.equals("pl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("pt")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ro")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ru")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sk")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sl")) {
                        speechTask();
                    } else if (sourcecodeString.equals("es")) {
                        speechTask();
                    } else if (sourcecodeString.equals("su")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sw")) {
                        speechTask();
                    } else if (sourcecodeString.equals("sv")) {
                        speechTask();
                    } else if (sourcecodeString.equals("ta")) {
                        speechTask();
                    } else if (sourcecodeString.equals("th")) {
                        speechTask();
                    } else if (sourcecodeString.equals("tr")) {
                        speechTask();
                    } else if (sourcecodeString.equals("uk")) {
                        speechTask();
                    } else if (sourcecodeString.equals("vi")) {
                        speechTask();
                    } else if (sourcecodeString.equals("zu")) {
                        speechTask();
                    } else {
                        micLayout.setBackground(getResources().getDrawable(R.drawable.button_disable_background));
                        holdText.setTextColor(getResources().getColor(R.color.hold_color));
                        micLayout.setOnClickListener(null);
                    }
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                } else {
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putBoolean("speechtospeech", false);
                    edit.commit();
                    micLayout.setBackground(getResources().getDrawable(R.drawable.button_disable_background));
                    holdText.setTextColor(getResources().getColor(R.color.hold_color));
                    micLayout.setOnClickListener(null);
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                }
            }
        });
        db = new Database(this);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneTask();
            }
        });

        // Safe to call here because loadData, run earlier in this method, has just assigned a new
        // adapter.
        recyclerViewAdapter.notifyDataSetChanged();
        view.requestFocus();
    }

    /**
     * Puts the mic in its enabled look and installs the tap handler. A tap scrolls to the bottom,
     * then checks the RECORD_AUDIO permission and a network connection. With both present it
     * toggles between starting and stopping recognition based on speechFlag.
     */
    private void speechTask() {
        micLayout.setBackground(getResources().getDrawable(R.drawable.button_background));
        holdText.setTextColor(getResources().getColor(R.color.colorAccent));
        micLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.fullScroll(View.FOCUS_DOWN);
                int resultCode = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO);
                if (resultCode == PackageManager.PERMISSION_GRANTED) {

                    cd = new ConnectionDetector(MainActivity.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Idle: start the ripple, set the flag to 1 first so speechInput takes its
                        // start branch, and begin listening. Listening: stop the recognizer and
                        // return to idle.
                        if (speechFlag == 0) {
                            mRippleAnimation.startRippleAnimation();
                            speechFlag = 1;
                            listeningText.setVisibility(View.VISIBLE);
                            speechInput();
                        } else if (speechFlag == 1) {
                            speech.stopListening();
                            listeningText.setVisibility(View.GONE);
                            mRippleAnimation.stopRippleAnimation();
                            speechFlag = 0;
                        }
                    } else {
                        noInternetDialog();
                    }
                } else{
                    // Without the permission it only requests it. The tap is not retried after a
                    // grant, so the user must tap again.
                    makeRequest();
                }

            }
        });
    }

    /**
     * Copies the typed text into inputString before AsyncTaskTranslated runs, since that task
     * reads the field. Without a connection it shows the settings dialog instead.
     */
    private void doneTask() {
        inputString = txtSpeechInput.getText().toString();
        cd = new ConnectionDetector(MainActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new AsyncTaskTranslated().execute();
        } else {
            noInternetDialog();
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                REQ_CODE_SPEECH_INPUT);
    }

    /**
     * Only logs the outcome. An empty grantResults array is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (grantResults.length == 0
                        || grantResults[0] !=
                        PackageManager.PERMISSION_GRANTED) {
                    Log.i("tag", "Permission has been denied by user");
                } else {
                    Log.i("tag", "Permission has been granted by user");
                }
                return;
            }
        }
    }

    /**
     * Static so it can be created without an activity instance. Each onReceive stores the
     * recognizer's preferred language and supported-language list in this instance's fields when
     * the result extras contain them.
     */
    public static class LanguageDetailsChecker extends BroadcastReceiver {
        private List<String> supportedLanguages;
        private String languagePreference;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing true makes getResultExtras return an empty Bundle instead of null, so
            // containsKey is safe when the broadcast carries no extras.
            Bundle results = getResultExtras(true);
            if (results.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
                languagePreference =
                        results.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
            }
            if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                supportedLanguages = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
            }
        }
    }

    /**
     * Modal dialog: setCancelable(false) blocks dismissal by back or an outside tap. "Enable"
     * opens the system settings screen in a new task, and "Cancel" just closes the dialog.
     */
    private void noInternetDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.internet_dialog)
                .setTitle("Oops!")
                .setCancelable(false)
                .setPositiveButton(" Enable ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
        builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Modal prompt shown from AsyncTaskTranslated at counts divisible by 11. "Continue" calls
     * rateApp.
     */
    private void rateDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.rate_dialog)
                .setTitle("Rate this app!")
                .setCancelable(false)
                .setPositiveButton(" Continue ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                rateApp();
                            }
                        });
        builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Modal prompt shown at counts divisible by 13 but not 11. "Continue" calls shareApp.
     */
    private void shareDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.share_dialog)
                .setTitle("Share this app!")
                .setCancelable(false)
                .setPositiveButton(" Continue ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                shareApp();
                            }
                        });
        builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Rebuilds the history from the database. The seven parallel lists are cleared, refilled row
     * by row in the order getAllTranslations returns, then zipped by index into TranslationModels
     * for a new adapter. The loop bound i <= size - 1 is the same as i < size: three rows give
     * indices 0 to 2, and an empty database gives an empty adapter.
     */
    private void loadData() {
        if (languageFrom != null) {
            languageFrom.clear();
        }
        if (languageFromCode != null) {
            languageFromCode.clear();
        }
        if (languageTo != null) {
            languageTo.clear();
        }
        if (languageToCode != null) {
            languageToCode.clear();
        }
        if (fromText != null) {
            fromText.clear();
        }
        if (toText != null) {
            toText.clear();
        }
        if (id != null) {
            id.clear();
        }
        List<Translation> translations = db.getAllTranslations();
        for (Translation cn : translations) {
            id.add(cn.getId());
            languageFrom.add(cn.getLangFrom());
            languageFromCode.add(cn.getLangFromCode());
            languageTo.add(cn.getLangTo());
            languageToCode.add(cn.getLangToCode());
            fromText.add(cn.getFromText());
            toText.add(cn.getToText());
        }
        mTranslationModels = new ArrayList<>();
        for (int i = 0; i <= languageFrom.size() - 1; i++) {
            mTranslationModels.add(new TranslationModel(languageFrom.get(i), languageFromCode.get(i), languageTo.get(i),
                    languageToCode.get(i), fromText.get(i), toText.get(i), id.get(i)));
        }
        recyclerViewAdapter = new TranslationAdapter(this, mTranslationModels);
        recyclerView.setAdapter(recyclerViewAdapter);
    }
}
