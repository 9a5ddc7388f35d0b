/*
 * Asks the user to turn on app notifications in a bottom sheet with a push switch and a button
 * that opens the system notification settings for this app. A global layout listener forces the
 * sheet expanded, and the sheet closes when it collapses. Each switch change goes to
 * GarageNotificationDialogPresenter together with whether notifications are enabled in system
 * settings. The presenter answers through this class's view methods, which show loading, show
 * toasts or reset the switch. The stored push status is reset to off each time the view is
 * created.
 */
package com.melritix.mytts.features.garagenew.dialogfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

/**
 * Диалог с просьбой включить уведомления приложения
 */
public class GarageNotificationDialogFragment extends BottomSheetDialogFragment implements GarageNotificationDialogView {

    private GarageNotificationDialogPresenter mPresenter;

    private LoadingView mLoadingView;
    private PrefsRepository mPrefsRepository;

    /**
     * Assigned in setupViews; setPushChecked needs it assigned first.
     */
    private SwitchCompat mPushStatus;

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Same expand-on-layout approach as the update dialog: the null checks skip layout passes
     * before the dialog or its sheet frame exists.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            () -> {
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                if (dialog != null) {
                    FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        behavior.setPeekHeight(0);
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_activate_notifications_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs before the presenter is created. This works because the switch listener
        // reads mPresenter only when the switch changes.
        setupViews(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        // The loading dialog is hosted in the child fragment manager, so it belongs to this dialog
        // fragment.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new GarageNotificationDialogPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                new PrefsRepository(requireContext()));

        // Writes false on every view creation, so the stored status starts off. The presenter's
        // own flag also starts false, which keeps the two in step until a server call succeeds.
        mPrefsRepository = new PrefsRepository(requireContext());
        // По дефолту выключаем
        mPrefsRepository.savePushStatus(false);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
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
    public void showToast(int res) {
        ViewUtils.showLongToast(requireContext(), res);
    }

    @Override
    public void setPushChecked(boolean isPushChecked) {
        // System settings override the requested value: if notifications are off there, the switch
        // is shown unchecked whatever was asked.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            isPushChecked = false;
        }
        mPushStatus.setChecked(isPushChecked);
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, GarageNotificationDialogFragment.class.getName());
    }

    private void openApplicationNotificationsSettingsScreen() {
        Intent showAppIntent = new Intent();
        // Uses the app notification settings action and puts the package under several keys,
        // because different settings screens read different extras.
        showAppIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

        showAppIntent.putExtra("app_package", requireContext().getPackageName());
        showAppIntent.putExtra("app_uid", requireContext().getApplicationInfo().uid);

        showAppIntent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().getPackageName());

        startActivity(showAppIntent);
    }

    private void setupViews(View view) {
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvActivateNotifications).setOnClickListener(dialogView -> openApplicationNotificationsSettingsScreen());

        mPushStatus = view.findViewById(R.id.svPushStatus);
        // Every check change reaches the presenter, including changes made from code by
        // setPushChecked. The presenter returns early when the value matches its last saved one,
        // which stops the loop.
        mPushStatus.setOnCheckedChangeListener((swCheck, checked) ->
                mPresenter.handlePushStatusChange(
                        NotificationManagerCompat.from(requireContext()).areNotificationsEnabled(),
                        checked
                )
        );
    }
}
