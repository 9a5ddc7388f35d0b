package com.melritix.mytts.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melritix.mytts.R;
import com.melritix.mytts.base.listener.FragmentActivityCallback;
import com.melritix.mytts.utils.ToolbarUtils;

/**
 * Host of a chooser flow: a toolbar over one fragment container. Its fragments set the title
 * through FragmentActivityCallback; back returns to the previous fragment, then leaves.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity implements FragmentActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_fragment);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.app_name);
    }

    /** Shows the fragment in the container; a fragment it replaces is kept for back. */
    protected void replaceFragment(@NonNull Fragment fragment, @NonNull String tag) {
        FragmentManager manager = getSupportFragmentManager();
        boolean first = manager.findFragmentById(R.id.fragmentContainer) == null;
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, tag);
        if (!first) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void setupToolbar(@StringRes int title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
