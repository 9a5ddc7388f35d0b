package com.melritix.mytts.features.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritix.mytts.BuildConfig;
import com.melritix.mytts.R;
import com.melritix.mytts.utils.ToolbarUtils;

/**
 * About the app: what it does, its version and the dealer's hot line.
 */
public class AboutActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.about_title);
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
