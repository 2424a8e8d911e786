/*
 * Shows the splash layout, then after a fixed delay on the main thread starts MainActivity and
 * finishes itself, so Back does not return to the splash.
 */
package in.cytara.interpreter.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import in.cytara.interpreter.R;

/**
 * The launcher: shows the splash layout for a moment, then opens MainActivity and finishes.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * The delay is in milliseconds, as postDelayed takes it: 1.5 seconds.
     */
    private static final int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
