/*
 * Single-choice screen that shows a list of string variants for one of nine tire or disk filters
 * and returns the tapped variant to the caller. startWithResult puts the list under a per-type
 * list key and starts the screen with a per-type request code. onCreate builds the presenter and
 * views, then readExtras finds which list key is present, sets the toolbar title and passes the
 * list and type to ChooserPresenter. The presenter calls back showVariants to install a
 * ChooserAdapter; a chosen variant comes back through the presenter to closeScreen, which puts it
 * under the type's selected key and finishes with RESULT_OK.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers.adapters.ChooserAdapter;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class ChooserActivity extends AppCompatActivity implements ChooserView {
  /**
   * Each type has three keys: a _LIST key for the incoming variants, a _CHOOSER value naming the
   * type, which this class uses only as the chooserType argument, and a _SELECTED key for the
   * returned value.
   */
  public static final String EXTRA_CITY_LIST = "extra_city_list";
  public static final String EXTRA_SEASON_LIST = "extra_season_list";
  public static final String EXTRA_CITY_CHOOSER = "extra_city_chooser";
  public static final String EXTRA_SEASON_CHOOSER = "extra_season_chooser";
  public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
  public static final String EXTRA_SELECTED_SEASON = "extra_selected_season";
  public static final String EXTRA_WITH_DISK_LIST = "extra_with_disk_list";
  public static final String EXTRA_WITH_DISK_CHOOSER = "extra_with_disk_chooser";
  public static final String EXTRA_SELECTED_WITH_DISK = "extra_selected_with_disk";
  public static final String EXTRA_SPINES_LIST = "extra_spines_list";
  public static final String EXTRA_SPINES_CHOOSER = "extra_spines_chooser";
  public static final String EXTRA_SELECTED_SPINES = "extra_selected_spines";
  public static final String EXTRA_WIDTH_LIST = "extra_width_list";
  public static final String EXTRA_WIDTH_CHOOSER = "extra_width_chooser";
  public static final String EXTRA_SELECTED_WIDTH = "extra_selected_width";
  public static final String EXTRA_HEIGHT_LIST = "extra_height_list";
  public static final String EXTRA_HEIGHT_CHOOSER = "extra_height_chooser";
  public static final String EXTRA_SELECTED_HEIGHT = "extra_selected_height";
  public static final String EXTRA_DIAMETER_LIST = "extra_diameter_list";
  public static final String EXTRA_DIAMETER_CHOOSER = "extra_diameter_chooser";
  public static final String EXTRA_SELECTED_DIAMETER = "extra_selected_diameter";
  public static final String EXTRA_HOLES_QUANTITY_LIST = "extra_holes_quantity_list";
  public static final String EXTRA_HOLES_QUANTITY_CHOOSER = "extra_holes_quantity_chooser";
  public static final String EXTRA_SELECTED_HOLES_QUANTITY = "extra_selected_holes_quantity";
  public static final String EXTRA_PCD_LIST = "extra_pcd_list";
  public static final String EXTRA_PCD_CHOOSER = "extra_pcd_chooser";
  public static final String EXTRA_SELECTED_PCD = "extra_selected_pcd";
  private RecyclerView mRecyclerView;
  private Toolbar mToolbar;
  private ChooserPresenter mPresenter;

  /**
   * chooserType must be one of the _CHOOSER constants; any other value starts nothing, and null
   * throws NullPointerException at the first equals. The cast requires variants to be an ArrayList
   * at runtime, otherwise it throws ClassCastException.
   */
  public static void startWithResult(Activity activity, List<String> variants,
                                     String chooserType) {
    Intent intent = new Intent(activity, ChooserActivity.class);
    // The checks are separate ifs rather than else-if, but the constants are distinct strings, so
    // at most one branch matches.
    if (chooserType.equals(EXTRA_CITY_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_CITY_LIST, (ArrayList<String>) variants);
      // Each type has its own request code, so the caller can tell which chooser a result came
      // from.
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_CITY_CHOOSER);
    }
    if (chooserType.equals(EXTRA_SEASON_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_SEASON_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_SEASON_CHOOSER);
    }
    if (chooserType.equals(EXTRA_WITH_DISK_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_WITH_DISK_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_WITH_DISK_CHOOSER);
    }
    if (chooserType.equals(EXTRA_SPINES_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_SPINES_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_SPINES_CHOOSER);
    }
    if (chooserType.equals(EXTRA_WIDTH_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_WIDTH_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_WIDTH_CHOOSER);
    }
    if (chooserType.equals(EXTRA_HEIGHT_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_HEIGHT_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_HEIGHT_CHOOSER);
    }
    if (chooserType.equals(EXTRA_DIAMETER_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_DIAMETER_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_DIAMETER_CHOOSER);
    }
    if (chooserType.equals(EXTRA_HOLES_QUANTITY_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_HOLES_QUANTITY_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_HOLES_QUANTITY_CHOOSER);
    }
    if (chooserType.equals(EXTRA_PCD_CHOOSER)) {
      intent.putStringArrayListExtra(EXTRA_PCD_LIST, (ArrayList<String>) variants);
      activity.startActivityForResult(intent, RequestCode.TIRESHOWCASE_PCD_CHOOSER);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_recycler_view_with_network_stub);
    LoaderLifecycleHandler.create(this, getSupportLoaderManager());
    // The presenter must exist and setupViews must run before readExtras, because readExtras calls
    // the presenter, which calls back showVariants and sets an adapter on mRecyclerView.
    mPresenter = new ChooserPresenter(this);
    setupViews();
    readExtras();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow acts like back. No setResult is called on this path, so the caller
    // gets RESULT_CANCELED and no selected value.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void showVariants(List<String> variants) {
    // Builds a fresh adapter on each call and passes it the presenter, which implements
    // ChooserAdapter.VariantChosenClickListener.
    mRecyclerView.setAdapter(new ChooserAdapter(mPresenter, variants));
  }

  @Override
  public void closeScreen(String variantChoosen, String chooserType) {
    // Maps chooserType to its _SELECTED key. For example, EXTRA_WIDTH_CHOOSER with variant "205"
    // returns an Intent with extra_selected_width set to "205". An unknown type sets no result and
    // leaves the screen open.
    if (chooserType.equals(EXTRA_CITY_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_CITY, variantChoosen));
      // finish does not return early from this method, but only one branch can match, so a second
      // result is never set.
      finish();
    }
    if (chooserType.equals(EXTRA_SEASON_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_SEASON, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_WITH_DISK_CHOOSER)) {
      setResult(Activity.RESULT_OK,
          new Intent().putExtra(EXTRA_SELECTED_WITH_DISK, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_SPINES_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_SPINES, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_WIDTH_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_WIDTH, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_HEIGHT_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_HEIGHT, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_DIAMETER_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_DIAMETER, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_HOLES_QUANTITY_CHOOSER)) {
      setResult(Activity.RESULT_OK,
          new Intent().putExtra(EXTRA_SELECTED_HOLES_QUANTITY, variantChoosen));
      finish();
    }
    if (chooserType.equals(EXTRA_PCD_CHOOSER)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_PCD, variantChoosen));
      finish();
    }
  }

  private void setupViews() {
    mToolbar = findViewById(R.id.toolbar);
    mRecyclerView = findViewById(R.id.recyclerView);
    // A vertical LinearLayoutManager is set here, before any adapter arrives from readExtras.
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  /**
   * Without extras nothing is shown: the list stays empty, the toolbar gets no title and the
   * presenter keeps a null type.
   */
  private void readExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // The type is chosen by whether the key is present, not by the list's contents, so an empty
      // list still sets the title and shows an empty screen. If several list keys were present,
      // each block would run and the last one would win for the presenter's type and the adapter.
      // startWithResult puts only one.
      if (extras.containsKey(EXTRA_CITY_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_city);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_CITY_LIST),
            EXTRA_CITY_CHOOSER);
      }
      if (extras.containsKey(EXTRA_SEASON_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_season);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_SEASON_LIST),
            EXTRA_SEASON_CHOOSER);
      }
      if (extras.containsKey(EXTRA_WITH_DISK_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_with_disk);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_WITH_DISK_LIST),
            EXTRA_WITH_DISK_CHOOSER);
      }
      if (extras.containsKey(EXTRA_SPINES_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_spines);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_SPINES_LIST),
            EXTRA_SPINES_CHOOSER);
      }
      if (extras.containsKey(EXTRA_WIDTH_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_width);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_WIDTH_LIST),
            EXTRA_WIDTH_CHOOSER);
      }
      if (extras.containsKey(EXTRA_HEIGHT_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_height);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_HEIGHT_LIST),
            EXTRA_HEIGHT_CHOOSER);
      }
      if (extras.containsKey(EXTRA_DIAMETER_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_diameter);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_DIAMETER_LIST),
            EXTRA_DIAMETER_CHOOSER);
      }
      if (extras.containsKey(EXTRA_HOLES_QUANTITY_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_holes_quantity);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_HOLES_QUANTITY_LIST),
            EXTRA_HOLES_QUANTITY_CHOOSER);
      }
      if (extras.containsKey(EXTRA_PCD_LIST)) {
        ToolbarUtils.setupToolbar(this, mToolbar, R.string.tire_showcase_disk_PCD);
        mPresenter.saveVariantsAndShow(extras.getStringArrayList(EXTRA_PCD_LIST), EXTRA_PCD_CHOOSER);
      }
    }
  }
}
