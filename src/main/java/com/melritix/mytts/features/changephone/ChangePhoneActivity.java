package com.melritix.mytts.features.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.IntentsUtils;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

/**
 * Change of the phone number: the number is the account's login and the server has no call to
 * change it, so the screen shows the current number and dials the hot line, where it is changed.
 */
public class ChangePhoneActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_phone);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.change_phone_title);
        ((TextView) findViewById(R.id.tvPhone)).setText(
                PhoneFormatterUtils.getFormattedPhoneNumber(PrefsUtils.getNotFormattedPhoneNumber(this)));
        findViewById(R.id.btnCall).setOnClickListener(v ->
                startActivity(IntentsUtils.buildDialIntent(getString(R.string.hot_line_phone_not_formatted))));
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
