/*
 * Shows the release-notes layout as a separate screen that returns no result; the OK button only
 * finishes it.
 */
package com.melritix.mytts.features.whatsnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;

/**
 * Активити с описанием новой версии приложения
 */
public class WhatsNewActivity extends AppCompatActivity {

    /**
     * Uses the fragment's context, so the fragment must be attached when this is called.
     */
    public static void start(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), WhatsNewActivity.class));
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WhatsNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_whats_new);

        setupViews();
    }

    private void setupViews() {
        findViewById(R.id.btnOk).setOnClickListener(v -> {
            finish();
        });
    }
}
