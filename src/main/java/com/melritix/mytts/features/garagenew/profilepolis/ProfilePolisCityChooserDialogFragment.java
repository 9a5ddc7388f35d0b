/*
 * Runs a two-step bottom-sheet chooser: the user first picks a city, then a service centre in it,
 * and accepting opens the polis request dialog for the car. show() stores the car uid and centre
 * list in the arguments. onViewCreated reads them, builds the presenter, binds views and lets the
 * presenter push a list with one entry per city. Taps are forwarded to the presenter as the chosen
 * city or platform and enable Accept. Accept asks the presenter either to narrow the list to that
 * city or to open the request, and the sheet is kept fully expanded, with collapsing it closing
 * the dialog.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garagenew.adapters.OkisAdapter;
import com.melritix.mytts.models.CityOkis;

import java.util.ArrayList;
import java.util.List;

public class ProfilePolisCityChooserDialogFragment extends BottomSheetDialogFragment implements ProfilePolisCityChooserDialogView,  OkisAdapter.OkisClickListener {

    private static final String EXTRA_AUTO_UID = "extra_auto_uid";
    private static final String EXTRA_CITY_OKIS_LIST = "extra_city_okis_list";

    private TextView mTitleTv;
    private List<CityOkis> mCityOkisList;
    private RecyclerView mOkisCentersRv;
    private TextView mAcceptBtnTv;
    private OkisAdapter mOkisAdapter;
    private Button mRevertBtn;
    private ProfilePolisCityChooserDialogPresenter mPresenter;
    private String mAutoUid;
    private ProfilePolisRequestDialogFragment mProfilePolisRequestDialogFragment;
    /**
     * Peek height is set to 0, so collapsed means hidden; dismissing on STATE_COLLAPSED makes a
     * swipe down close the dialog instead of leaving an empty sheet.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {
        }
    };

    /**
     * This runs after layout, when the dialog's design_bottom_sheet container exists; the dialog
     * and container are null-checked because the listener can fire when either is absent.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheetLayout = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetLayout != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheetLayout);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };

    /**
     * The car uid and the list go into the arguments, so a fragment that the system recreates
     * (after a rotation, say) reads them again in onViewCreated.
     */
    public void show(FragmentManager fragmentManager, String autoUid, List<CityOkis> cityOkisList) {
        Bundle args = new Bundle();
        args.putString(EXTRA_AUTO_UID, autoUid);
        // The list is copied into an ArrayList since the bundle call needs one, which also lets
        // callers pass any List.
        args.putParcelableArrayList(EXTRA_CITY_OKIS_LIST, new ArrayList<>(cityOkisList));
        setArguments(args);
        super.show(fragmentManager, ProfilePolisCityChooserDialogFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fmt_polis_request_city_chooser, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout listener is added first, so the sheet is expanded on the first layout pass;
        // it is removed again in onDestroyView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mCityOkisList = requireArguments().getParcelableArrayList(EXTRA_CITY_OKIS_LIST);
        mAutoUid = requireArguments().getString(EXTRA_AUTO_UID);
        mPresenter = new ProfilePolisCityChooserDialogPresenter(this, mCityOkisList, mAutoUid);
        // setupViews must run before dispatchCreate because the presenter's first call sets an
        // adapter on mOkisCentersRv.
        setupViews(view);
        mPresenter.dispatchCreate();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Removing the listener stops it from running against a view that is being torn down.
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void showErrorToast(int messageId) {
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showOkisVariants(List<CityOkis> okisCities) {
        // A fresh adapter is built for the first list; later filters and resets reuse it through
        // onCityChosen and onResetClick.
        mOkisAdapter = new OkisAdapter(okisCities, this);
        mOkisCentersRv.setAdapter(mOkisAdapter);
    }

    @Override
    public void showFilteredByCityOkisVariants(List<CityOkis> okisVariants) {
        // This is skipped when no adapter exists, which happens if the presenter found no city to
        // show. Accept is disabled because nothing in the new centre list is selected yet, and the
        // title switches to the platform heading.
        if (mOkisAdapter != null) {
            disableAcceptButton();
            mOkisAdapter.onCityChosen(okisVariants);
            mTitleTv.setText(requireContext().getString(R.string.profile_polis_platform));
        }
    }

    @Override
    public void onResetClick(List<CityOkis> okisVariants) {
        if (mOkisAdapter != null) {
            mOkisAdapter.onResetClick(okisVariants);
            disableAcceptButton();
        }

    }

    @Override
    public void openProfilePolisRequestDialog(String autoUid, CityOkis selectedCentre) {
        // One request dialog is kept and reused; if it is already added, a repeated Accept tap
        // returns early instead of showing it twice.
        if (mProfilePolisRequestDialogFragment == null) {
            mProfilePolisRequestDialogFragment = new ProfilePolisRequestDialogFragment();
        }

        if (mProfilePolisRequestDialogFragment.isAdded()) {
            return;
        }

        // It is shown through the parent fragment manager so it outlives this chooser, which
        // dismisses itself right after.
        mProfilePolisRequestDialogFragment.show(getParentFragmentManager(), autoUid, 0, selectedCentre.getUid());
        dismiss();
    }

    @Override
    public void onOkisCityClick(CityOkis cityOkis, int selectedItemPosition) {
        // Any tapped row makes Accept available; the row is then highlighted through the adapter
        // and recorded as the chosen city.
        enableAcceptButton();
        if (mOkisAdapter != null) {
            mOkisAdapter.setSelection(selectedItemPosition);
        }
        mPresenter.setChosenCity(cityOkis);
    }

    @Override
    public void onOkisCenterClick(CityOkis cityOkis, int selectedItemPosition) {
        enableAcceptButton();
        mPresenter.setChosenPlatform(cityOkis);
        if (mOkisAdapter != null) {
            mOkisAdapter.setSelection(selectedItemPosition);
        }
    }

    /**
     * A disabled Accept is also dimmed to 40% opacity; enableAcceptButton restores full opacity.
     */
    private void disableAcceptButton() {
        mAcceptBtnTv.setEnabled(false);
        mAcceptBtnTv.setAlpha(0.4f);
    }

    private void enableAcceptButton() {
        mAcceptBtnTv.setEnabled(true);
        mAcceptBtnTv.setAlpha(1f);
    }

    private void setupViews(View view) {
        mTitleTv = view.findViewById(R.id.tvTitle);
        mAcceptBtnTv = view.findViewById(R.id.btnAccept);
        // Accept starts disabled so nothing can be accepted before a row is tapped.
        mAcceptBtnTv.setEnabled(false);
        mAcceptBtnTv.setAlpha(0.4f);
        mAcceptBtnTv.setOnClickListener(view1 -> mPresenter.onAcceptClick());
        mOkisCentersRv = view.findViewById(R.id.rvOkisList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOkisCentersRv.setLayoutManager(layoutManager);
        mRevertBtn = view.findViewById(R.id.btnRevert);
        mRevertBtn.setOnClickListener(view1 -> {
            // The title goes back to the city heading, matching the deduplicated city list the
            // presenter sends back on reset.
            mTitleTv.setText(requireContext().getString(R.string.add_car_city));
            mPresenter.onResetClick();
        });

        View mCloseIv = view.findViewById(R.id.ivClose);
        mCloseIv.setOnClickListener(view1 -> dismiss());
    }
}
