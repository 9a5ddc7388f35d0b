/*
 * Hosts the bonus user info flow. onCreate inflates the layout, sets up the toolbar and creates a
 * presenter whose dispatchCreate calls back openBonusUserInfoScreen, placing BonusUserInfoFragment
 * in fragmentContainer. Fragments are added to the back stack under a tag. Back and up navigation
 * pop entries until one remains, then finish the activity instead of leaving an empty container.
 * The activity also acts as the fragment's callback for opening the level info activity.
 */
package com.melritix.mytts.features.bonususerinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bonusinfo.BonusInfoActivity;
import com.melritix.mytts.features.bonususerinfo.bonususerinfo.BonusUserInfoFragment;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class BonusUserInfoHostActivity extends AppCompatActivity implements BonusUserInfoHostView, BonusUserInfoHostCallback {

    private BonusUserInfoHostPresenter mPresenter;
    private View mContainer;
    private ActionBar mActionBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BonusUserInfoHostActivity.class));
    }

    /**
     * Uses the fragment's context so the activity can be launched from within a fragment.
     */
    public static void start(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), BonusUserInfoHostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bonus_user_info_host);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        mPresenter = new BonusUserInfoHostPresenter(this, lifecycleHandler);

        // Must come before setupToolbar, because setupToolbar dereferences mActionBar, which is
        // assigned here.
        setupViews();

        setupToolbar(" ");

        // Runs on every onCreate, including recreation. replaceFragment's same-class check keeps a
        // restored BonusUserInfoFragment from being replaced by a duplicate.
        mPresenter.dispatchCreate();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mContainer = findViewById(R.id.fragmentContainer);
    }

    @Override
    public void openBonusUserInfoScreen() {
        replaceFragment(new BonusUserInfoFragment(), "BonusUserInfoFragment");
    }

    @Override
    public void openBonusLevelInfoScreen(int levelCard) {
        BonusInfoActivity.start(this, levelCard);
    }

    private void replaceFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Ignores a request for a fragment of the class already shown in the container.
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            return;
        }
        // If the tag is already on the back stack, pops back through it inclusively so the new
        // fragment takes its place rather than stacking a second entry.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Even the first fragment gets a back stack entry, so it counts as 1 in onBackPressed.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }


    /**
     * Assumes setupViews found a support action bar; otherwise mActionBar is null here.
     */
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same back stack rules as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Example: with 2 entries one is popped, leaving 1. With 1 entry the activity finishes, so
        // the last fragment is never popped into an empty container. With 0 entries the default
        // behaviour applies.
        int fragmentSize = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentSize > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (fragmentSize == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
