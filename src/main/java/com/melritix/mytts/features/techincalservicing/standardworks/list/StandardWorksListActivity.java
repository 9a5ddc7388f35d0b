/*
 * Lets the user pick standard works for a car, see their combined price and add free text, then
 * returns everything to the calling fragment. The presenter loads the works list. Results from the
 * per-work screen arrive in onActivityResult, pass through the presenter and come back as
 * putSelectedWorks calls that fill three maps keyed by item position. Those maps, together with
 * the comment field, decide which parts of the result panel show: the total price and the
 * without-price label. When the screen is reopened with earlier selections, readExtras replays
 * them through the presenter, and closeScreenWithResult sends the maps, text and total back.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.standardworks.description.StandardWorksActivity;
import com.melritix.mytts.features.techincalservicing.standardworks.list.adapter.StandardWorksAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class StandardWorksListActivity extends AppCompatActivity implements StandardWorksListView {
    /**
     * The start methods, readExtras and the result intent share these keys, so a result built by
     * closeScreenWithResult can be passed unchanged into the third start method.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_SELECTED_WORK = "extra_selected_work";
    private static final String EXTRA_SELECTED_WORK_WITHOUT_PRICE = "extra_selected_work_without_price";
    private static final String EXTRA_STANDARD_TOTAL_PRICE = "extra_standard_total_price";
    private StandardWorksListPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private EditText mStandardOperations;
    private StandardWorksAdapter mAdapter;
    private TextView mStandardOperationsError;
    private View mContentContainer;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private Car mCarInfo;
    private ConstraintLayout mResultLayout;
    private String mStandardOperationsValue = "";
    private TextView mTotalPrice;
    private TextView mTotalPriceLabel;
    private TextView mWithoutPrice;
    /**
     * Price per selected item, keyed by the bare position such as "3". Works without a price are
     * stored as 0, so they count as selected but add nothing. This same instance is handed to the
     * adapter.
     */
    private HashMap<String, Integer> mSelectedPrice = new HashMap<>();
    /**
     * Chosen specification per item, keyed by "A" plus the position, e.g. "A3". The presenter
     * strips that first character when replaying saved entries.
     */
    private HashMap<String, WorkSpecificationsResponse> mSelectedWork = new HashMap<>();
    /**
     * Names of works without a price, using the same "A"-prefixed keys.
     */
    private HashMap<String, String> mSelectedWorkWithoutPrice = new HashMap<>();
    private Disposable mDisposable;
    /**
     * True when the screen was reopened with earlier selections; the result panel then stays
     * visible even after every selection and the text are cleared.
     */
    private boolean isBack = false;
    private ActionBar mActionBar;
    /**
     * Last sum computed by setTotalPrice. The text watcher reads it to decide whether the price
     * row shows, and it is returned as the total extra.
     */
    private int mTotalSum = 0;

    /**
     * All three starters use request code 9934 and must supply a car, because readExtras throws
     * without one.
     */
    public static void startForResult(Fragment fragment, Car car) {
        Intent intent = new Intent(fragment.requireContext(), StandardWorksListActivity.class);
        intent.putExtra(EXTRA_CAR_INFO, car);
        fragment.startActivityForResult(intent, RequestCode.STANDARD_WORKS);
    }

    public static void startForResult(Fragment fragment, Car car, String standardOperations) {
        Intent intent = new Intent(fragment.requireContext(), StandardWorksListActivity.class);
        intent.putExtra(EXTRA_CAR_INFO, car);
        intent.putExtra(EXTRA_STANDARD_OPERATIONS, standardOperations);
        fragment.startActivityForResult(intent, RequestCode.STANDARD_WORKS);
    }

    /**
     * Reopens the screen with selections taken from an earlier result. All four extras must be
     * present for readExtras to restore them; otherwise a narrower branch is taken.
     */
    public static void startForResult(Fragment fragment, Car car, HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                      HashMap<String, String> standardWorkWithoutPriceList, String standardOperations) {
        Intent intent = new Intent(fragment.requireContext(), StandardWorksListActivity.class);
        intent.putExtra(EXTRA_CAR_INFO, car);
        intent.putExtra(EXTRA_SELECTED_WORK, standardWorkList);
        intent.putExtra(EXTRA_SELECTED_WORK_WITHOUT_PRICE, standardWorkWithoutPriceList);
        intent.putExtra(EXTRA_STANDARD_OPERATIONS, standardOperations);
        fragment.startActivityForResult(intent, RequestCode.STANDARD_WORKS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_standart_works_list);
        // Views must be bound before readExtras runs, because it writes into the comment field and
        // the result panel.
        setupViews();

        final FragmentManager fManager = getSupportFragmentManager();
        mLoadingView = LoadingDialog.view(fManager);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity serves as the presenter's view, error view and connection error view.
        mPresenter = new StandardWorksListPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        // Runs last because it calls into the presenter, which may start the works request.
        readExtras();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 9988 that carry data are handled; all others are ignored.
        if (requestCode == RequestCode.STANDARD_OPERATION && data != null) {
            // Without extra_special_operations the item is a named work with no price: its price
            // cell is cleared and the name is recorded at price 0. Otherwise the chosen
            // specification is priced and recorded. Wherever a price cell is updated, the position
            // extra must parse as an int.
            if (data.getParcelableExtra("extra_special_operations") == null) {
                mPresenter.addStandardOperationsInfo(data.getStringExtra("extra_item_position"),
                        data.getStringExtra("extra_standard_works_name"));
                mPresenter.addOtherStandardOperationsFromCart(data.getStringExtra("extra_item_position"),
                        data.getStringExtra("extra_standard_works_name"));
            } else {
                mPresenter.addStandardOperationsInfo(data.getParcelableExtra("extra_special_operations"),
                        data.getStringExtra("extra_item_position"),
                        data.getParcelableExtra("extra_specification"));
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showStandardWorksList(final List<GetStandardWorksResponse> getStandardWorksResponse) {
        // A new adapter is built on each load and given the same mSelectedPrice instance that
        // putSelectedWorks and deleteSelectedWorks change.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new StandardWorksAdapter(getStandardWorksResponse, this, mSelectedPrice);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setStandardOperationsNormalState() {
        mStandardOperationsError.setVisibility(View.GONE);
    }

    @Override
    public void saveStandardOperations(final String standardOperations) {

    }

    @Override
    public void setStandardWorkPrice(String total, final int position) {
        // Price updates that arrive before the list has loaded, while mAdapter is still null, are
        // dropped.
        if (mAdapter != null) {
            mAdapter.setTotalPrice(total, position);
        }
    }

    @Override
    public void setEconomWorkPrice(String total, final int position) {
        if (mAdapter != null) {
            mAdapter.setTotalPrice(total, position);
        }
    }

    @Override
    public void setWorkWithoutDetailsPrice(final String total, final int position) {
        mAdapter.setTotalPrice(total, position);
    }

    @Override
    public void putSelectedWorks(String position, WorkSpecificationsResponse works) {
        // Picking a work for a position that is already present overwrites its price and
        // specification, so each position counts once. For example, a 1500 work at position "2"
        // gives {"2":1500} and {"A2":works}, and the total shows 1500.
        mSelectedPrice.put(position, works.getTotal());
        mSelectedWork.put("A" + position, works);
        showResultLayout();
        setTotalPrice();
    }

    @Override
    public void putSelectedWorks(String position, String works) {
        // A priceless work marks its position with 0 and shows the without-price label; the total
        // is not recomputed here.
        mSelectedPrice.put(position, 0);
        mSelectedWorkWithoutPrice.put("A" + position, works);
        showWithoutPrice();
        showResultLayout();
    }

    @Override
    public void deleteSelectedWorks(final String position) {
        mSelectedPrice.remove(position);
        mSelectedWork.remove("A" + position);
        mSelectedWorkWithoutPrice.remove("A" + position);
        // The panel is hidden only when no priced or priceless works remain, the comment is empty
        // and the screen was not reopened with earlier selections.
        if (mSelectedWork.isEmpty() && mSelectedWorkWithoutPrice.isEmpty() && mStandardOperations.getText().toString().equals("") && !isBack) {
            hideResultLayout();
        }
        // The without-price label stays while either a priceless work or any comment text is
        // present.
        if (mSelectedWorkWithoutPrice.isEmpty() && mStandardOperations.getText().toString().equals("")) {
            hideWithoutPrice();
        }
        setTotalPrice();
    }

    /**
     * Sums every entry. For example, {"1":1500,"4":0} gives 1500 and shows the price row, while an
     * empty or all-zero map gives 0 and hides it. The sum is cached in mTotalSum.
     */
    private void setTotalPrice() {
        int totalPrice = 0;
        for (Integer price : mSelectedPrice.values()) {
            totalPrice += price;
        }
        String totalPriceStr = String.valueOf(totalPrice);
        mTotalSum = totalPrice;
        mTotalPrice.setText(totalPriceStr);
        if (totalPrice != 0) {
            showTotalPrice();
        } else {
            hideTotalPrice();
        }
    }

    @Override
    public void closeScreenWithResult() {
        // Reads the comment text at the moment of leaving. Both maps go out as Serializable
        // HashMaps under the keys the third start method expects.
        mStandardOperationsValue = mStandardOperations.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STANDARD_OPERATIONS, mStandardOperationsValue);
        intent.putExtra(EXTRA_SELECTED_WORK, mSelectedWork);
        intent.putExtra(EXTRA_SELECTED_WORK_WITHOUT_PRICE, mSelectedWorkWithoutPrice);
        intent.putExtra(EXTRA_STANDARD_TOTAL_PRICE, mTotalSum);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // On any touch-down while an EditText has focus, focus is dropped and the keyboard is
        // closed. The event is still passed on, so the tap itself is handled normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    public void setStandardOperations(String standardOperations) {
        mStandardOperations.setText(standardOperations);
        // Places the cursor after the inserted text.
        mStandardOperations.setSelection(standardOperations.length());
    }

    @Override
    public void openStandardOperationsScreen(String uidStandardWork, String standardWorksName, int selectedItemPosition) {
        // Passes the item position and the car stored by readExtras along with the work's uid and
        // name.
        StandardWorksActivity.startForResult(this, uidStandardWork, standardWorksName, mCarInfo, selectedItemPosition);
    }

    @Override
    public void hideStandardWorkList() {
        mRecyclerView.setVisibility(View.GONE);
    }

    public void showResultLayout() {
        mResultLayout.setVisibility(View.VISIBLE);
    }

    public void hideResultLayout() {
        mResultLayout.setVisibility(View.GONE);
    }

    public void showTotalPrice() {
        mTotalPriceLabel.setVisibility(View.VISIBLE);
        mTotalPrice.setVisibility(View.VISIBLE);
    }

    public void hideTotalPrice() {
        mTotalPriceLabel.setVisibility(View.GONE);
        mTotalPrice.setVisibility(View.GONE);
    }

    public void showWithoutPrice() {
        mWithoutPrice.setVisibility(View.VISIBLE);
    }

    public void hideWithoutPrice() {
        mWithoutPrice.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden while the stub shows and restored when the stub goes away.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels the text observable, whose cancellable removes the watcher from the
        // comment field.
        mDisposable.dispose();
    }

    private void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mResultLayout = findViewById(R.id.resultLayout);
        mRecyclerView = findViewById(R.id.rvStandardWorks);
        mStandardOperations = findViewById(R.id.etComment);
        mContentContainer = findViewById(R.id.contentContainer);
        mTotalPrice = findViewById(R.id.tvResultValue);
        mTotalPriceLabel = findViewById(R.id.tvResultLabel);
        mWithoutPrice = findViewById(R.id.tvResultWithoutPrice);
        findViewById(R.id.btnNext).setOnClickListener(view -> mPresenter.handleOnNextButton());
        // Wraps the comment field's text watcher in an Observable. The subscription has no
        // consumer; the watcher's branches do the work, and disposing removes the watcher.
        mDisposable = Observable.create(emitter -> {
            TextWatcher textWatcher = new TextWatcherImpl() {
                @Override
                public void afterTextChanged(final Editable editable) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(editable.toString());
                    }
                    // Empty text hides the panel only when nothing priced or priceless is selected
                    // and the screen is not a reopen; it also hides the without-price label when no
                    // priceless work remains.
                    if (editable.toString().isEmpty()) {
                        if (mTotalSum == 0 && mSelectedWorkWithoutPrice.isEmpty() && !isBack) {
                            mResultLayout.setVisibility(View.GONE);
                        }
                        if (mSelectedWorkWithoutPrice.isEmpty()) {
                            hideWithoutPrice();
                        }
                    } else {
                        // Any text shows the panel and the without-price label, and whether the
                        // price row shows depends on mTotalSum.
                        mResultLayout.setVisibility(View.VISIBLE);
                        showWithoutPrice();
                        if (mTotalSum == 0) {
                            hideTotalPrice();
                        } else {
                            showTotalPrice();
                        }
                    }
                }
            };
            emitter.setCancellable(() -> mStandardOperations.removeTextChangedListener(textWatcher));
            mStandardOperations.addTextChangedListener(textWatcher);
        }).subscribe();
    }

    private void readExtras() {
        final Bundle bundle = getIntent().getExtras();
        // Branches go from the most complete set of extras to the least, so a full reopen is
        // checked first; a bundle with no car throws.
        if (bundle != null && bundle.containsKey(EXTRA_CAR_INFO) && bundle.containsKey(EXTRA_SELECTED_WORK)
                && bundle.containsKey(EXTRA_SELECTED_WORK_WITHOUT_PRICE) && bundle.containsKey(EXTRA_STANDARD_OPERATIONS)) {
            // isBack is set before the replay so that the panel logic already treats this as a
            // reopen.
            isBack = true;
            mCarInfo = bundle.getParcelable(EXTRA_CAR_INFO);
            // saveScreenInfo also starts the works request, or hides the list when
            // isCarIn1cDatabase is false.
            mPresenter.saveScreenInfo(mCarInfo);
            // The restored maps replace the empty defaults. The presenter then replays each entry
            // through putSelectedWorks, which re-adds it under the same "A" key and rebuilds
            // mSelectedPrice.
            mSelectedWork = (HashMap<String, WorkSpecificationsResponse>) bundle.getSerializable(EXTRA_SELECTED_WORK);
            mPresenter.addSavedStandardOperationsInfo(mSelectedWork);
            mSelectedWorkWithoutPrice = (HashMap<String, String>) bundle.getSerializable(EXTRA_SELECTED_WORK_WITHOUT_PRICE);
            mPresenter.addSavedStandardOperationsWithoutPriceInfo(mSelectedWorkWithoutPrice);
            mStandardOperationsValue = bundle.getString(EXTRA_STANDARD_OPERATIONS);
            // Setting the text fires the watcher, which shows the panel when the text is not
            // empty.
            setSavedStandardOperations();
        } else if (bundle != null && bundle.containsKey(EXTRA_CAR_INFO) && bundle.containsKey(EXTRA_STANDARD_OPERATIONS)) {
            mCarInfo = bundle.getParcelable(EXTRA_CAR_INFO);
            mPresenter.saveScreenInfo(mCarInfo);
            mStandardOperationsValue = bundle.getString(EXTRA_STANDARD_OPERATIONS);
            setSavedStandardOperations();
        } else if (bundle != null && bundle.containsKey(EXTRA_CAR_INFO)) {
            mCarInfo = bundle.getParcelable(EXTRA_CAR_INFO);
            mPresenter.saveScreenInfo(mCarInfo);
        } else {
            throw new IllegalArgumentException("Activity should be started using the static start() method");
        }

    }

    private void setSavedStandardOperations() {
        mStandardOperations.setText(mStandardOperationsValue);
    }
}
