/*
 * Shows a sequence of intro pages taken from two string arrays, moving one page forward on each
 * tap of the next button, and then opens the main screen. The optional referrer string given to
 * startAndClosePrevious travels in the intent. It is read only at the end, when it is sent in a
 * request just before the main screen replaces this one.
 */
package com.melritix.mytts.features.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritix.mytts.R;
import com.melritix.mytts.api.TemporaryHttpRequest;
import com.melritix.mytts.features.main.MainActivity;

/**
 * First-launch introduction: a few pages of what the app does, then the main screen. An install
 * referrer handed in is reported on the way out, as the start screen reports it.
 */
public class OnboardingActivity extends AppCompatActivity {

    private static final String EXTRA_REFERRER = "referrer";

    private String[] mTitles;
    private String[] mTexts;
    /**
     * Index of the page on screen. It starts at 0 and indexes both mTitles and mTexts, so the two
     * arrays are always read at the same position.
     */
    private int mPage;

    public static void startAndClosePrevious(Activity activity) {
        startAndClosePrevious(activity, null);
    }

    public static void startAndClosePrevious(Activity activity, String referrerUrl) {
        // NEW_TASK together with CLEAR_TASK removes every earlier screen, so back from here leaves
        // the app. A null referrer is stored as a null extra and reads back as null.
        activity.startActivity(new Intent(activity, OnboardingActivity.class).putExtra(EXTRA_REFERRER, referrerUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_onboarding);
        mTitles = getResources().getStringArray(R.array.onboarding_titles);
        mTexts = getResources().getStringArray(R.array.onboarding_texts);
        findViewById(R.id.btnNext).setOnClickListener(v -> {
            // Pre-increment: with three titles, taps move the page from 0 to 1 to 2, and the third
            // tap makes mPage 3, which is not below 3, so onboarding ends.
            if (++mPage < mTitles.length) {
                showPage();
            } else {
                finishOnboarding();
            }
        });
        showPage();
    }

    private void showPage() {
        ((TextView) findViewById(R.id.tvTitle)).setText(mTitles[mPage]);
        ((TextView) findViewById(R.id.tvText)).setText(mTexts[mPage]);
        ((Button) findViewById(R.id.btnNext)).setText(mPage == mTitles.length - 1 ? R.string.onboarding_start : R.string.onboarding_next);
    }

    private void finishOnboarding() {
        String referrerUrl = getIntent().getStringExtra(EXTRA_REFERRER);
        // Without a referrer, no request is sent.
        if (referrerUrl != null) {
            new TemporaryHttpRequest().execute("https://referrer.example/json.php", "referrerUrl", referrerUrl);
        }
        // Replaces this screen and any others, so back from the main screen does not return to
        // onboarding.
        MainActivity.startAndClosePrevious(this);
    }
}
