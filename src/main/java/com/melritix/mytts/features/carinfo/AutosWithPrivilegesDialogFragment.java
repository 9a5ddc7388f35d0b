/*
 * Shows the user's cars that have privileges in a bottom sheet and lets the user remove the
 * privilege from one of them. The view is built in onCreateView, and the presenter is created in
 * onViewCreated, so the widgets exist before the presenter's first callbacks. Loading results come
 * back through the AutosWithPrivilegesView methods. Those methods switch between the list state
 * and the empty state, and each state rewires the single bottom button. A tap on a car updates
 * both the adapter selection and the presenter's selected car. Removal goes through a confirmation
 * dialog to the presenter. Its success dialog posts a fragment result to the parent manager.
 */
package com.melritix.mytts.features.carinfo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carinfo.adapters.AutoWithPrivilegesAdapter;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AutosWithPrivilegesDialogFragment extends BottomSheetDialogFragment implements AutosWithPrivilegesView, AutoWithPrivilegesAdapter.AutoWithPrivilegesClickListener {

    private LoadingView mLoadingView;

    /**
     * Null until onViewCreated; the confirmation dialog's continue button and onAutoClick both
     * call it, so they rely on the view having been created first.
     */
    private AutosWithPrivilegesPresenter mPresenter;
    private Button mDeleteBtn;
    private RecyclerView mAutosWithPrivilegesRv;
    /**
     * Stays null until the first non-empty list arrives; refreshAutoList treats null as "no list
     * was ever shown" and falls back to the empty state.
     */
    private AutoWithPrivilegesAdapter mAutoWithPrivilegesAdapter;
    private TextView mTitleTv;
    private TextView mNoPrivilegesTitleTv;
    private TextView mNoPrivilegesDescriptionTv;
    /**
     * Built on the first delete tap and reused afterwards; dismissed in onDestroyView.
     */
    private AlertDialog mLosePrivilegesDialog;
    /**
     * Replaced on each call to showSuccessPrivilegesRemovalDialog, so only the most recent one is
     * dismissed in onDestroyView.
     */
    private Dialog mSuccessPrivilegesRemovalDialog;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied;
        // bindView must run here because the presenter's callbacks touch these widgets.
        View view = View.inflate(getContext(), R.layout.fmt_staff_current_privileges_info, null);
        bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires on every global layout pass until it is removed in onDestroyView; each pass looks
        // up the sheet behaviour and applies the expanded, zero-peek configuration.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The presenter needs this fragment's LoaderManager for its lifecycle handler, so it can
        // only be created once the fragment is attached.
        mPresenter = new AutosWithPrivilegesPresenter(this, lifecycleHandler, RxError.view(this));
        // Starts the car list request right away; the loading indicator comes from mLoadingView,
        // which must therefore be set on the line above.
        mPresenter.dispatchCreate();
    }

    @Override
    public void onDestroyView() {
        // getView() can already be null here, so the listener is removed only when a view exists.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        // Both dialogs use the fragment's context and are closed with the view so that neither
        // stays on screen after the sheet is gone.
        if (mSuccessPrivilegesRemovalDialog != null) {
            mSuccessPrivilegesRemovalDialog.dismiss();
        }
        if (mLosePrivilegesDialog != null) {
            mLosePrivilegesDialog.dismiss();
        }
        super.onDestroyView();
    }

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // The peek height is set to 0, so a collapsed sheet is fully hidden; dismissing turns
            // a swipe down into closing the fragment.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        // getDialog() is null before the dialog exists or after it is torn down, and then the pass
        // does nothing.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the container id used by the Material BottomSheetDialog, and
            // its behaviour is read from that view.
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(0);
            }
        }
    };

    public void show(FragmentManager fragmentManager) {
        // Uses the class name as the fragment tag.
        super.show(fragmentManager, AutosWithPrivilegesDialogFragment.class.getName());
    }

    @Override
    public void showSuccessPrivilegesRemovalDialog(String message) {
        // Rebuilt every time so the shown text and the result check match the current message
        mSuccessPrivilegesRemovalDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, (di, i) -> {
                    // The result is posted only when the text equals the presenter's success
                    // constant; API error texts shown through this same dialog just close it. For
                    // example, after a successful removal the parent receives key
                    // "privilegeService" with privilegeStatus "auto is removed".
                    if (message.equals(AutosWithPrivilegesPresenter.SUCCESS_UNBINDING_MESSAGE)) {
                        Bundle result = new Bundle();
                        result.putString("privilegeStatus", "auto is removed");
                        getParentFragmentManager().setFragmentResult("privilegeService", result);
                    }
                    di.dismiss();
                })
                .create();
        mSuccessPrivilegesRemovalDialog.show();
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
    public void showUserAutosWithPrivileges(List<UserPrivilegesAuto> autosWithPrivileges) {
        // Resets visibility and points the button back at removal, which matters after an earlier
        // empty state had turned it into a close button.
        hideEmptyAutoList();
        // Every full load creates a new adapter that replaces the previous one, together with its
        // selection.
        mAutoWithPrivilegesAdapter = new AutoWithPrivilegesAdapter(autosWithPrivileges, this);
        mAutosWithPrivilegesRv.setAdapter(mAutoWithPrivilegesAdapter);
    }

    @Override
    public void refreshAutoList(List<UserPrivilegesAuto> autosWithPrivileges) {
        // A non-null adapter means a list was shown before, so only its data is swapped.
        if (mAutoWithPrivilegesAdapter != null) {
            hideEmptyAutoList();
            mAutoWithPrivilegesAdapter.refreshList(autosWithPrivileges);
        } else {
            showEmptyAutoList();
        }
    }

    @Override
    public void onAutoClick(UserPrivilegesAuto entity, int position) {
        if (mAutoWithPrivilegesAdapter != null) {
            // Highlights the row in the adapter, while the presenter stores the entity that a
            // later removal will act on.
            mAutoWithPrivilegesAdapter.setSelection(position);
        }
        // The presenter's selected car decides which car onRemoveAutoClick removes.
        mPresenter.setSelectedAuto(entity);
    }

    @Override
    public void showEmptyAutoList() {
        mAutosWithPrivilegesRv.setVisibility(View.GONE);
        mNoPrivilegesTitleTv.setVisibility(View.VISIBLE);
        mNoPrivilegesDescriptionTv.setVisibility(View.VISIBLE);
        mTitleTv.setVisibility(View.INVISIBLE);
        // With no cars there is nothing to delete, so the same button is relabelled and simply
        // closes the sheet.
        mDeleteBtn.setText(R.string.button_alright);
        mDeleteBtn.setOnClickListener((view) -> dismiss());
    }

    private void hideEmptyAutoList() {
        mAutosWithPrivilegesRv.setVisibility(View.VISIBLE);
        mNoPrivilegesTitleTv.setVisibility(View.GONE);
        mNoPrivilegesDescriptionTv.setVisibility(View.GONE);
        mTitleTv.setVisibility(View.VISIBLE);
        mDeleteBtn.setText(R.string.car_appraisal_delete_appraisal_dialog_yes);
        // Reverses the button change made by showEmptyAutoList.
        mDeleteBtn.setOnClickListener((view) -> onRemovePrivilegesFromAutoClick());
    }

    private void onRemovePrivilegesFromAutoClick() {
        // Built lazily because requireContext() needs the fragment to be attached.
        if (mLosePrivilegesDialog == null) {
            mLosePrivilegesDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(R.string.garage_new_design_lose_privileges)
                    .setPositiveButton(R.string.continue_operation, (di, i) -> mPresenter.onRemoveAutoClick())
                    .setNegativeButton(R.string.button_cancel, (di, i) -> di.dismiss())
                    .create();
        }
        mLosePrivilegesDialog.show();
    }

    private void bindView(View view) {
        mTitleTv = view.findViewById(R.id.tvTitle);
        mDeleteBtn = view.findViewById(R.id.btnDelete);
        // This initial listener matches the one set in hideEmptyAutoList, so the button starts in
        // list mode until the presenter reports otherwise.
        mDeleteBtn.setOnClickListener((v) -> onRemovePrivilegesFromAutoClick());
        View readOrderBtn = view.findViewById(R.id.tvReadOrderBtn);
        // Opens a fixed PDF address through any app that handles ACTION_VIEW.
        readOrderBtn.setOnClickListener((v) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dealer.example/upload/mobile/prikaz_o_lgotah.pdf"))));
        mNoPrivilegesDescriptionTv = view.findViewById(R.id.tvNoPrivilegesDescription);
        mNoPrivilegesTitleTv = view.findViewById(R.id.tvNoPrivilegesTitle);
        mAutosWithPrivilegesRv = view.findViewById(R.id.rvAutosWithPrivileges);
        // Uses a vertical linear list; adapters are attached later, when data arrives.
        mAutosWithPrivilegesRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        View closeBtn = view.findViewById(R.id.ivClose);
        closeBtn.setOnClickListener((v) -> dismiss());
    }
}
