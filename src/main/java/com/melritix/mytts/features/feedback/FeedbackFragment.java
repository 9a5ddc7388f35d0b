/*
 * Runs the feedback screen. onCreateView wires three buttons and the toolbar, and the options menu
 * adds a call item. Clicks go to a FeedbackPresenter, which calls back through FeedbackView to
 * show a call confirmation dialog, start a call through CallHelper, or open the polls or
 * promotions activity. The presenter and CallHelper are only created in onViewCreated, so click
 * handlers and the permission callback rely on it having run. The call dialog is built once,
 * reused, and dismissed when the view is torn down.
 */
package com.melritix.mytts.features.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.feedbackpolls.FeedbackPollsActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;

public class FeedbackFragment extends Fragment implements FeedbackView {

    private FeedbackPresenter mPresenter;
    private CallHelper mCallHelper;

    private Dialog mCallPhoneDialog;
    private BottomSheetDialog mCallBottomDialog;
    private Toolbar mToolbar;

    private LoadingView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the call item would not appear in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_feedback, container, false);
        setupViews(view);
        // Must come after setupViews, because setupToolbar reads mToolbar, which is only found
        // there.
        setupToolbar();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLoadingView = LoadingDialog.view(requireFragmentManager());

        mPresenter = new FeedbackPresenter(this);
        // The fragment goes in as the second argument, and it is a RuntimePermissionsView through
        // FeedbackView, so CallHelper can reach the two permission hooks in the region below.
        mCallHelper = new CallHelper(requireContext(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code and grant results are handed over unfiltered, so matching them to a request
        // is left to CallHelper.
        mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.feedback, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The call item passes the hot line title and unformatted number from resources to the
        // presenter, which only shows the confirmation dialog; the call starts from the dialog's
        // positive button. Any other item returns false and is not handled here.
        if (item.getItemId() == R.id.action_feedback_call) {
            mPresenter.onPhoneClick(getResources().getString(R.string.call_hot_line), getResources().getString(R.string.hot_line_phone_not_formatted));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Null when the dialog was never requested; dismissing here keeps a showing dialog from
        // outliving the fragment's view.
        if (mCallPhoneDialog != null) {
            mCallPhoneDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void callPhoneNumber(String phoneNumber) {
        mCallHelper.callNumber(phoneNumber);
    }

    @Override
    public void showPhoneDialog(String title, String phone) {
        // Built lazily on the first request and then reused, so later calls show the first title
        // and number again, and the positive button keeps the phone captured on that first build.
        if (mCallPhoneDialog == null) {
            mCallPhoneDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(title)
                    .setMessage(phone)
                    .setPositiveButton(R.string.feedback_call_phone_dialog_positive, (di, i) -> {
                        // Confirmation goes back through the presenter, which calls
                        // callPhoneNumber with the same number.
                        mPresenter.onCallClick(phone);
                        di.dismiss();
                    })
                    .setNegativeButton(R.string.feedback_call_phone_dialog_negative, (di, i) -> {
                        di.dismiss();
                    })
                    .create();
        }

        mCallPhoneDialog.show();
    }

    @Override
    public void openFeedbackPollsScreen() {
        FeedbackPollsActivity.start(requireContext());
    }

    @Override
    public void openPromotionsScreen() {
        PromotionsHostActivity.start(requireContext());
    }

    //region ============ RuntimePermissionsView ==============
    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // Uses the fragment's own requestPermissions so the result is delivered to this fragment's
        // onRequestPermissionsResult and reaches CallHelper.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }
    //endregion

    @Override
    public void showSnackbar(int titleRes) {
        // getView is null before onCreateView and after onDestroyView, and a Snackbar needs a view
        // to anchor to, so the message is dropped then.
        if (getView() != null) {
            Snackbar.make(getView(), titleRes, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void setupViews(View view) {
        mToolbar = view.findViewById(R.id.toolbar);


        view.findViewById(R.id.btnPolls).setOnClickListener(view1 -> mPresenter.handleFeedbackPollsClick());
        // The chat button only shows a toast and never reaches the presenter.
        view.findViewById(R.id.btnFeedbackChat).setOnClickListener(view1 -> ViewUtils.showShortToast(requireContext(), R.string.message_section_is_under_construction));
        view.findViewById(R.id.btnPromotions).setOnClickListener(view1 -> mPresenter.handlePromotionsClick());
    }

    /**
     * Requires the host to be an AppCompatActivity; the cast throws ClassCastException otherwise.
     */
    private void setupToolbar() {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
    }
}
