/*
 * Confirmation screen shown after a callback request is sent; its only action, the return-home
 * button, calls MainActivity.startAndClosePrevious.
 */
package com.melritix.mytts.features.stories.garantfeedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.melritix.mytts.R;
import com.melritix.mytts.features.main.MainActivity;

public class SuccessfulFeedbackActivity extends AppCompatActivity {
    private Button mReturnHomeBtn;

    /**
     * Starts the screen with a bare intent and no extras; CallGarantFeedbackActivity finishes
     * itself right after calling this.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SuccessfulFeedbackActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stories_successful_feedback);
        setupViews();
    }

    private void returnToMainScreen() {
        MainActivity.startAndClosePrevious(this);
    }

    private void setupViews() {
        mReturnHomeBtn = findViewById(R.id.btnReturnHome);
        mReturnHomeBtn.setOnClickListener(view -> returnToMainScreen());
    }
}
