package com.melritix.mytts.utils.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.base.view.LoadingView;

/**
 * A progress indicator over the screen, shown while a request runs; view(...) gives the
 * LoadingView that presenters drive.
 */
public class LoadingDialog extends DialogFragment {

    private static final String TAG = LoadingDialog.class.getName();

    /**
     * Shows one dialog at a time in the given manager. Hiding may be asked more than once, also after
     * the manager is destroyed; it also closes a dialog that the manager restored after a
     * configuration change.
     */
    public static LoadingView view(FragmentManager fragmentManager) {
        return new LoadingView() {
            private DialogFragment mDialog;

            @Override
            public void showLoadingIndicator() {
                if (mDialog == null && fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved()) {
                    mDialog = new LoadingDialog();
                    mDialog.show(fragmentManager, TAG);
                }
            }

            @Override
            public void hideLoadingIndicator() {
                Fragment shown = mDialog != null ? mDialog : fragmentManager.findFragmentByTag(TAG);
                if (shown instanceof DialogFragment && !fragmentManager.isDestroyed()) {
                    ((DialogFragment) shown).dismissAllowingStateLoss();
                }
                mDialog = null;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
