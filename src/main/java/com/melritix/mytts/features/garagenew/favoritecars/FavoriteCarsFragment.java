/*
 * Shows the same favourite cars list as a fragment inside MainActivity, again as the
 * FavoriteCarsView for FavoriteCarsPresenter. Each time its view is created, it finds the views,
 * hides the host's current action bar and installs its own toolbar. It then builds the loading
 * view, lifecycle handler, presenter and network stub helper, and starts the load with
 * dispatchCreate(). The host must implement MainHostCallback, and its showLogo() is called when
 * the fragment detaches. The list and the two stubs share the screen by visibility, and a
 * confirmed delete goes through the presenter back to updateDataSet.
 */
package com.melritix.mytts.features.garagenew.favoritecars;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarForSaleDescriptionActivity;
import com.melritix.mytts.features.garagenew.adapters.FavoriteCarsAdapter;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.FavoriteCar;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;
import java.util.Objects;

/**
 * Реализация экрана избранных авто
 */

public class FavoriteCarsFragment extends Fragment implements FavoriteCarsView {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private View mEmptyStub;
    private FavoriteCarsAdapter mAdapter;
    private FavoriteCarsPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null between the two.
     */
    private MainHostCallback mHostCallback;
    /**
     * Non-null only while a delete dialog is held; its buttons and its dismiss listener clear it.
     */
    private AlertDialog mDeleteFavoriteCarDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_favorite_cars, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews(view);
        setupToolbar();

        // Uses the parent fragment manager, the one that holds this fragment.
        mLoadingView = LoadingDialog.view(getParentFragmentManager());

        // The loaders are scoped to this fragment, not to the host activity.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));

        // A new presenter is built for every created view, so each one starts with an empty car
        // list and its own lifecycle handler.
        mPresenter = new FavoriteCarsPresenter(this,
                lifecycleHandler,
                RxError.view(this),
                this,
                RepositoryProvider.provideDatabaseRepository(requireContext()),
                requireContext());

        // The stub helper works on this fragment's root view, not on the whole window.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);
        // This call goes last because a load can call showNetworkErrorStub, which needs
        // mConnectionStubHelper.
        mPresenter.dispatchCreate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with IllegalArgumentException when the host lacks MainHostCallback, so
        // later code can rely on mHostCallback.
        if (context instanceof MainHostCallback) {
            mHostCallback = (MainHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MainHostCallback");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        // mHostCallback cannot be null here, because onAttach would have thrown. showLogo() runs
        // before the field is cleared.
        mHostCallback.showLogo();
        mHostCallback = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes items added by the host or other fragments, leaving only the title and up arrow
        // set in setupToolbar.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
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
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchEmptyStub() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openNewCarDescriptionsScreen(Long carId) {
        // requireActivity() throws if the fragment is no longer attached.
        CarForSaleDescriptionActivity.startWithResult(requireActivity(), carId, true);
    }

    @Override
    public void openUsedCarDescriptionsScreen(Long carId) {
        CarForSaleDescriptionActivity.startWithResult(requireActivity(), carId);
    }

    /**
     * Same rule as the activity: a dialog is held only while it is open, and is shown again with
     * the arguments it captured first.
     */
    @Override
    public void openDeleteDialog(Long carId, FavoriteCar favoriteCar, int position) {
        if (mDeleteFavoriteCarDialog == null) {
            mDeleteFavoriteCarDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(R.string.favorite_cars_delete_question)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        // Uses the arguments captured when this dialog was first built.
                        mPresenter.deleteFavoriteCar(carId, favoriteCar, position);
                        dialog.dismiss();
                        mDeleteFavoriteCarDialog = null;
                    })
                    .setNegativeButton(R.string.button_no, (dialog, which) -> {
                        dialog.dismiss();
                        mDeleteFavoriteCarDialog = null;
                    })
                    .setOnDismissListener(dialog -> mDeleteFavoriteCarDialog = null)
                    .create();
        }
        mDeleteFavoriteCarDialog.show();
    }

    @Override
    public void showFavoriteCars(List<FavoriteCar> favoriteCars,
                                 List<ShowcaseFavoriteCars> favoriteCarsInDb) {
        if (!favoriteCars.isEmpty()) {
            hideSearchEmptyStub();
            // After the view is recreated, the new RecyclerView has no adapter while mAdapter
            // still holds the old one. For example, on return from the back stack getAdapter() is
            // null, null != mAdapter, and a new adapter is built and set.
            if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
                mAdapter = new FavoriteCarsAdapter(requireContext(), mPresenter, favoriteCars, mPresenter, favoriteCarsInDb);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.changeDataSet(favoriteCars, favoriteCarsInDb);
            }
        } else {
            showSearchEmptyStub();
        }
    }

    @Override
    public void updateDataSet(FavoriteCar favoriteCar, int position) {
        // Called only after a confirmed delete that began from an adapter click, so an adapter is
        // set by then.
        mAdapter.updateDataSet(favoriteCar, position);
    }

    private void setupViews(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mEmptyStub = view.findViewById(R.id.llSearchEmptyStub);
        TextView emptyStubTextView = view.findViewById(R.id.tvEmptyStub);
        emptyStubTextView.setText(getString(R.string.favorite_cars_empty_stub));
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    private void setupToolbar() {
        // The host's current action bar is hidden before this fragment's toolbar takes its place.
        if (((AppCompatActivity) requireActivity()).getSupportActionBar() != null) {
            Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).hide();
        }
        ((MainActivity) requireActivity()).setSupportActionBar(mToolbar);
        ActionBar supportActionBar = ((MainActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.favorite_cars_title);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
