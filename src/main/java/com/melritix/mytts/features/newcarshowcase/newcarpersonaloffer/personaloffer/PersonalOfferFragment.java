/*
 * Hosts the personal offer form for a new car. The user picks a service center through the host
 * activity, enters an email and, when not signed in, a phone number, then confirms. The fragment
 * creates a PersonalOfferPresenter in onCreateView, hands it the bundle arguments and forwards
 * button taps to it. The presenter validates the input, sends the request and reports back through
 * PersonalOfferView, which this fragment implements by updating its views or delegating to the
 * host. The host must implement NewCarPersonalOfferHostCallback, which also receives the toolbar
 * title.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.personaloffer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.NewCarPersonalOfferHostCallback;
import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.models.NewShowroomListInside;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.AddCarItemActionButton;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

import java.util.ArrayList;
import java.util.List;

public class PersonalOfferFragment extends Fragment implements PersonalOfferView {

    private static final String EXTRA_AUTOID = "extra_auto_id";
    private static final String EXTRA_NEWSHOWROOM = "extra_new_showroom";
    private static final String EXTRA_NEWSHOWROOM_CITY_NAME = "extra_new_showroom_city_name";
    private static final String EXTRA_NEWSHOWROOM_LISTS = "extra_new_showroom_lists";

    private NewCarPersonalOfferHostCallback mHostCallback;
    private PersonalOfferPresenter mPresenter;
    private LoadingView mLoadingView;

    private AddCarItemActionButton mServiceCenter;
    private TextInputLayout mEmailLayout;
    private TextInputLayout mPhoneNumberTil;
    private PhoneNumberEditText mPhoneNumberEt;

    private boolean isPhoneCorrect;

    /**
     * Arguments for a form tied to one showroom. readExtras passes all three values to the
     * presenter, which shows the address at once. putInt unboxes autoId, so it must not be null.
     */
    public static PersonalOfferFragment newInstance(NewShowroom newShowroom, String cityName, Integer autoId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_NEWSHOWROOM, newShowroom);
        bundle.putString(EXTRA_NEWSHOWROOM_CITY_NAME, cityName);
        bundle.putInt(EXTRA_AUTOID, autoId);

        final PersonalOfferFragment fragment = new PersonalOfferFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The cast needs the list to actually be an ArrayList, or it throws ClassCastException. autoId
     * must not be null, for the same unboxing reason as the other overload.
     */
    public static PersonalOfferFragment newInstance(List<NewShowroomListInside> newShowroomList, Integer autoId) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_NEWSHOWROOM_LISTS, (ArrayList<NewShowroomListInside>) newShowroomList);
        bundle.putInt(EXTRA_AUTOID, autoId);

        final PersonalOfferFragment fragment = new PersonalOfferFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Rejects a host without the callback at attach time, rather than at the first toolbar or
        // navigation call.
        if (!(context instanceof NewCarPersonalOfferHostCallback)) {
            throw new IllegalArgumentException(context.toString() +
                    " must implement PromotionPersonalOfferHostCallback");
        }

        mHostCallback = (NewCarPersonalOfferHostCallback) context;
    }

    @Override
    public void onDestroyView() {
        // Pairs with addTextChangedListener in setupViews, which runs on every onCreateView, so
        // each view gets the watcher exactly once.
        mPhoneNumberEt.removeTextChangedListener(textWatcherPhone);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared once the fragment is detached, so any later call through it would throw
        // NullPointerException.
        mHostCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_new_showcase_personal_offer, container, false);

        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        // The presenter shows progress through this fragment and reports request errors through
        // RxError.view(this).
        mPresenter = new PersonalOfferPresenter(this, lifecycleHandler, RxError.view(this));

        setupViews(view);

        mHostCallback.setupToolbar(getString(R.string.promotion_personal_offer_title));

        // Must run after setupViews, because the showroom overload of saveSelectedScreenData
        // writes the address into mServiceCenter, which is still null before then.
        readExtras();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume, so a user who signs in elsewhere and returns no longer sees
        // the phone field.
        if(!PrefsUtils.isSignedIn(requireContext())) {
            mPhoneNumberTil.setVisibility(View.VISIBLE);
        } else {
            mPhoneNumberTil.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkIfPhoneIsRequired() {
        // Uses the same sign-in test as onResume, so the presenter validates the phone only while
        // the phone field is visible.
        return !PrefsUtils.isSignedIn(requireContext());
    }

    @Override
    public void setPhoneErrorState(int messageResId) {
        ViewUtils.setTextInputErrorState(mPhoneNumberTil, messageResId, requireContext());
    }

    @Override
    public void setPhoneNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mPhoneNumberTil);
    }

    @Override
    public void onServiceCenterChooserClick() {
        mHostCallback.handleOnServiceCenterChooserClick();
    }

    @Override
    public void setServiceCenterAddress(String address) {
        mServiceCenter.setData(address);
    }

    @Override
    public void onPersonalOfferSend() {
        // Called by the presenter only after the request succeeds; the host decides what happens
        // next.
        mHostCallback.onPersonalOfferSend();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    private void setupViews(View view) {
        mServiceCenter = view.findViewById(R.id.btnServiceCenter);
        // The lambda reads mPresenter when clicked, and the presenter only routes the choice back
        // through onServiceCenterChooserClick to the host.
        mServiceCenter.setOnClickListener(view1 -> mPresenter.onServiceCenterChooserClick());

        // The email layout is tilEmail; the text of etEmail is sent as the email.
        mEmailLayout = view.findViewById(R.id.tilEmail);
        EditText emailEt = view.findViewById(R.id.etEmail);

        mPhoneNumberTil = view.findViewById(R.id.tilPhoneNumber);

        mPhoneNumberEt = view.findViewById(R.id.etPhoneNumber);
        mPhoneNumberEt.addTextChangedListener(textWatcherPhone);

        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
           // The email is sent exactly as typed and the phone comes from
           // getNotFormattedPhoneNumber; the presenter formats the phone for the server and
           // validates both.
           mPresenter.handleConfirmClick(emailEt.getText().toString(), mPhoneNumberEt.getNotFormattedPhoneNumber());
        });
    }

    private void readExtras() {
        final Bundle args = getArguments();

        // Both newInstance overloads store the auto id, so this branch runs for either one. When a
        // showroom was given, the next branch stores the same id again.
        if (args != null && args.containsKey(EXTRA_AUTOID)) {
            mPresenter.saveSelectedScreenData(args.getInt(EXTRA_AUTOID));
        }

        // newInstance(NewShowroom newShowroom, String cityName, Integer autoId) :
        if (args != null && args.containsKey(EXTRA_NEWSHOWROOM) && args.containsKey(EXTRA_NEWSHOWROOM_CITY_NAME)
                && args.containsKey(EXTRA_AUTOID)) {
            // getParcelable must return a non-null showroom, because the presenter reads its
            // address immediately.
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_NEWSHOWROOM), args.getString(EXTRA_NEWSHOWROOM_CITY_NAME),
                    args.getInt(EXTRA_AUTOID));
        }

    }

    private TextWatcher textWatcherPhone = new TextWatcherImpl() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, so 18 or more characters of the field's current text hide the
            // keyboard and set isPhoneCorrect, and any shorter text clears it.
            if (s.length() >= 18) {
                showCheckInPhoneInput();
                isPhoneCorrect = true;
            } else {
                isPhoneCorrect = false;
                hideCheckInPhoneInput();
            }
        }
    };

    private void showCheckInPhoneInput() {
        // requireActivity throws if the fragment is detached; the watcher that calls this is
        // removed in onDestroyView.
        KeyboardUtil.hideKeyboard(requireActivity());
    }

    private void hideCheckInPhoneInput() {
    }
}
