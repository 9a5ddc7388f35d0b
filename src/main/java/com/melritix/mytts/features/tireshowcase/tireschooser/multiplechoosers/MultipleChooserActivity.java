/*
 * Screen for picking several values of one tire or disk attribute, opened for a result.
 * startWithResult puts the variant list and the current selection under a pair of extra keys that
 * match the chooser type, and uses that type's request code. onCreate builds the presenter and
 * views, then readExtras finds which key pair is present, sets the toolbar title and hands both
 * lists and the chooser type to the presenter. The presenter calls back through showVariants to
 * build the adapter and, on OK, through closeScreen, which returns the selection under the same
 * selected-key the caller used for input. Touches outside a focused text field hide the soft
 * keyboard.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.adapters.MultipleChooserAdapter;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class MultipleChooserActivity extends AppCompatActivity implements MultipleChooserView {
    /**
     * Intent keys holding all offered variants, one per chooser type; only one list key is set per
     * launch.
     */
    public static final String EXTRA_SPEED_INDEX_LIST = "extra_speed_index_list";
    public static final String EXTRA_LOAD_INDEX_LIST = "extra_load_index_list";
    public static final String EXTRA_TIRES_CONDITION_LIST = "extra_tires_condition_list";
    public static final String EXTRA_DISK_TYPE_LIST = "extra_disk_type_list";
    public static final String EXTRA_DISK_CONDITION_LIST = "extra_disk_condition_list";
    public static final String EXTRA_ET_LIST = "extra_et_list";
    public static final String EXTRA_HUB_DIAMETER_LIST = "extra_hub_diameter_list";
    public static final String EXTRA_DISK_WIDTH_LIST = "extra_disk_width_list";
    /**
     * Keys holding the preselected variants; closeScreen also uses them to return the final
     * selection, so a caller reads the result with the key it sent.
     */
    public static final String EXTRA_SELECTED_SPEED_INDEX = "extra_selected_speed_index";
    public static final String EXTRA_SELECTED_LOAD_INDEX = "extra_selected_load_index";
    public static final String EXTRA_SELECTED_TIRES_CONDITION = "extra_selected_tires_condition";
    public static final String EXTRA_SELECTED_DISK_TYPE = "extra_selected_disk_type";
    public static final String EXTRA_SELECTED_DISK_CONDITION = "extra_selected_disk_condition";
    public static final String EXTRA_SELECTED_ET = "extra_selected_et";
    public static final String EXTRA_SELECTED_HUB_DIAMETER = "extra_selected_hub_diameter";
    public static final String EXTRA_SELECTED_DISK_WIDTH = "extra_selected_disk_width";

    /**
     * Chooser type tags passed to startWithResult and kept by the presenter; they are not put into
     * the intent, and readExtras picks the type from which key pair is present.
     */
    public static final String EXTRA_SPEED_INDEX_CHOOSER = "extra_speed_index_chooser";
    public static final String EXTRA_LOAD_INDEX_CHOOSER = "extra_load_index_chooser";
    public static final String EXTRA_TIRES_CONDITION_CHOOSER = "extra_tires_condition_chooser";
    public static final String EXTRA_DISK_TYPE_CHOOSER = "extra_disk_type_chooser";
    public static final String EXTRA_DISK_CONDITION_CHOOSER = "extra_disk_condition_chooser";
    public static final String EXTRA_ET_CHOOSER = "extra_et_chooser";
    public static final String EXTRA_HUB_DIAMETER_CHOOSER = "extra_hub_diameter_chooser";
    public static final String EXTRA_DISK_WIDTH_CHOOSER = "extra_disk_width_chooser";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayout mButtons;
    private MultipleChooserAdapter mAdapter;
    private MultipleChooserPresenter mPresenter;

    /**
     * Each type block adds its own list and selected keys and starts with its own request code. A
     * type matching none of the constants starts nothing. Both lists are cast to ArrayList, so a
     * caller passing another List implementation gets a ClassCastException.
     */
    public static void startWithResult(Activity activity, List<String> variants, List<String> selectedVariants,String type) {
        Intent intent = new Intent(activity, MultipleChooserActivity.class);
        if(type.equals(EXTRA_SPEED_INDEX_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_SPEED_INDEX_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_SPEED_INDEX, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_SPEED_INDEX_CHOOSER);
        }
        if(type.equals(EXTRA_LOAD_INDEX_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_LOAD_INDEX_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_LOAD_INDEX, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_LOAD_INDEX_CHOOSER);
        }
        if(type.equals(EXTRA_TIRES_CONDITION_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_TIRES_CONDITION_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_TIRES_CONDITION, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_TIRE_CONDITION_CHOOSER);
        }
        if(type.equals(EXTRA_DISK_TYPE_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_DISK_TYPE_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_DISK_TYPE, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_DISK_TYPE_CHOOSER);
        }
        if(type.equals(EXTRA_DISK_CONDITION_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_DISK_CONDITION_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_DISK_CONDITION, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_DISK_CONDITION_CHOOSER);
        }
        if(type.equals(EXTRA_ET_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_ET_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_ET, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_ET_CHOOSER);
        }
        if(type.equals(EXTRA_HUB_DIAMETER_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_HUB_DIAMETER_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_HUB_DIAMETER, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_HUB_DIAMETER_CHOOSER);
        }
        if(type.equals(EXTRA_DISK_WIDTH_CHOOSER)) {
            intent.putStringArrayListExtra(EXTRA_DISK_WIDTH_LIST, (ArrayList<String>) variants);
            intent.putStringArrayListExtra(EXTRA_SELECTED_DISK_WIDTH, (ArrayList<String>) selectedVariants);
            activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_DISK_WIDTH_CHOOSER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view_btns);
        // Ties the loader manager to this activity's lifecycle through LoaderLifecycleHandler.
        LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        // The presenter must exist before readExtras, which calls it right away.
        mPresenter = new MultipleChooserPresenter(this);

        // Views must be found before readExtras, because that step sets the toolbar, and
        // showVariants fills mRecyclerView.
        setupViews();
        readExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button, so the screen closes without setting a
        // result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showVariants(List<String> variants, List<String> selectedVariants) {
        // A new adapter is made on every call, with the presenter as its click listener and the
        // presenter's own list objects.
        mAdapter = new MultipleChooserAdapter(mPresenter, variants, selectedVariants);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void closeScreen(List<String> variants, String type) {
        if(type.equals(EXTRA_SPEED_INDEX_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_SPEED_INDEX, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_LOAD_INDEX_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_LOAD_INDEX, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_TIRES_CONDITION_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_TIRES_CONDITION, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_DISK_TYPE_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_DISK_TYPE, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_DISK_CONDITION_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_DISK_CONDITION, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_ET_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_ET, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_HUB_DIAMETER_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_HUB_DIAMETER, (ArrayList<String>) variants));
            finish();
        }
        if(type.equals(EXTRA_DISK_WIDTH_CHOOSER)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_DISK_WIDTH, (ArrayList<String>) variants));
            finish();
        }
    }

    @Override
    public void setScreenTitle(int screenTitle) {
        mToolbar.setTitle(screenTitle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is checked. If an EditText has focus, focus is cleared and
        // the keyboard hidden, and the event is still passed on so the touched view gets it as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void clearSelectedVariants() {
        // The adapter exists only after showVariants has run; with no matching extras it stays
        // null.
        if (mAdapter != null) {
            mAdapter.clearSelectedVariants();
        }
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mButtons = findViewById(R.id.buttons);
        // Both buttons only forward to the presenter, which decides whether to close the screen or
        // clear the selection.
        findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.onClickOk());
        findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.onClickCancel());
    }

    private void readExtras() {
        // With no extras, or no complete key pair, nothing is shown and the presenter keeps null
        // lists.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both keys of a pair must be present. Any extra pair that is also present is handled
            // too, so the last matching block wins, replacing the title and adapter; for example,
            // with both speed and load pairs present, the load chooser is what the screen shows.
            if (extras.containsKey(EXTRA_SPEED_INDEX_LIST) && extras.containsKey(EXTRA_SELECTED_SPEED_INDEX)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_speed_index);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_SPEED_INDEX_LIST), extras.getStringArrayList(EXTRA_SELECTED_SPEED_INDEX), EXTRA_SPEED_INDEX_CHOOSER);
            }
            if (extras.containsKey(EXTRA_LOAD_INDEX_LIST) && extras.containsKey(EXTRA_SELECTED_LOAD_INDEX)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_load_index);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_LOAD_INDEX_LIST), extras.getStringArrayList(EXTRA_SELECTED_LOAD_INDEX), EXTRA_LOAD_INDEX_CHOOSER);
            }
            if (extras.containsKey(EXTRA_TIRES_CONDITION_LIST) && extras.containsKey(EXTRA_SELECTED_TIRES_CONDITION)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_tires_condition);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_TIRES_CONDITION_LIST), extras.getStringArrayList(EXTRA_SELECTED_TIRES_CONDITION), EXTRA_TIRES_CONDITION_CHOOSER);
            }
            if (extras.containsKey(EXTRA_DISK_TYPE_LIST) && extras.containsKey(EXTRA_SELECTED_DISK_TYPE)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_type);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_DISK_TYPE_LIST), extras.getStringArrayList(EXTRA_SELECTED_DISK_TYPE), EXTRA_DISK_TYPE_CHOOSER);
            }
            if (extras.containsKey(EXTRA_DISK_CONDITION_LIST) && extras.containsKey(EXTRA_SELECTED_DISK_CONDITION)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_condition);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_DISK_CONDITION_LIST), extras.getStringArrayList(EXTRA_SELECTED_DISK_CONDITION), EXTRA_DISK_CONDITION_CHOOSER);
            }
            if (extras.containsKey(EXTRA_ET_LIST) && extras.containsKey(EXTRA_SELECTED_ET)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_ET);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_ET_LIST), extras.getStringArrayList(EXTRA_SELECTED_ET), EXTRA_ET_CHOOSER);
            }
            if (extras.containsKey(EXTRA_HUB_DIAMETER_LIST) && extras.containsKey(EXTRA_SELECTED_HUB_DIAMETER)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_hub_diameter);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_HUB_DIAMETER_LIST), extras.getStringArrayList(EXTRA_SELECTED_HUB_DIAMETER), EXTRA_HUB_DIAMETER_CHOOSER);
            }
            if (extras.containsKey(EXTRA_DISK_WIDTH_LIST) && extras.containsKey(EXTRA_SELECTED_DISK_WIDTH)) {
                ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_width);
                mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_DISK_WIDTH_LIST), extras.getStringArrayList(EXTRA_SELECTED_DISK_WIDTH), EXTRA_DISK_WIDTH_CHOOSER);
            }
        }
    }
}
