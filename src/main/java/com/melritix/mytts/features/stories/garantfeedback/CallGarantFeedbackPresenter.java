/*
 * Validates the name and phone from the feedback screen and sends them through the cars
 * repository. The request is composed with a loading indicator, the lifecycle handler's reload
 * under R.id.call_garant_feedback and a send-button toggle. Success opens the success screen, and
 * errors go to RxDecor.errorWithReturnOption, whose repeat path comes back through onRepeatClicked
 * and the view's resendRequest.
 */
package com.melritix.mytts.features.stories.garantfeedback;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

import rx.Observable;

@SuppressWarnings("FieldCanBeLocal")
public class CallGarantFeedbackPresenter
        implements NetworkConnectionErrorClickListener {
    private CallGarantFeedbackView mView;
    private NetworkConnectionErrorView mConnectionErrorView;
    private ErrorView mErrorView;
    private LifecycleHandler mLifecycleHandler;
    private String mPhone;
    private String mName;

    public CallGarantFeedbackPresenter(CallGarantFeedbackView view,
                                       LifecycleHandler lifecycleHandler,
                                       ErrorView errorView,
                                       NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        mView.resendRequest();
    }

    private static <T> Observable.Transformer<T, T> sendPhoneButtonStateHandler(CallGarantFeedbackView view) {
        // Disables the button on subscribe and enables it again on completion, termination or
        // unsubscribe, so one of these hooks restores it however the request ends.
        return observable -> observable.doOnSubscribe(() -> view.enableSendPhoneButton(false))
                .doOnCompleted(() -> view.enableSendPhoneButton(true))
                .doOnUnsubscribe(() -> view.enableSendPhoneButton(true))
                .doOnTerminate(() -> view.enableSendPhoneButton(true));
    }

    public void sentFeedbackRequest(String name, String callableNumber) {
        mPhone = callableNumber;
        // A null or empty number is rejected before formatting, with the same message as a failed
        // format check.
        if (mPhone == null || mPhone.isEmpty()) {
            mView.setPhoneErrorState(R.string.phone_input_invalid_phone_number);
            return;
        }
        // Names longer than 60 characters are cut to the first 60; a null or empty name leaves
        // mName as it was, from an earlier call or from saveName.
        if (name != null && !name.isEmpty()) mName = name.length() > 60 ? name.substring(0, 60) : name;
        // Validation runs on the server-side formatted number, not on the raw one, so the check
        // and the request use the same string.
        String formattedPhoneNumber = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(mPhone);
        if (!validatePhoneNumber(formattedPhoneNumber)) {
            return;
        }
        RepositoryProvider.provideCarsRepository().callGarantFeedback(mName, formattedPhoneNumber)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.call_garant_feedback))
                .compose(sendPhoneButtonStateHandler(mView))
                .subscribe(
                        (BaseBody body) -> mView.showSuccessfulFeedbackScreen(),
                        RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView)
                );
    }

    private boolean validatePhoneNumber(String phone) {
        if (!ValidationUtils.isPhoneForServerSide(phone)) {
            mView.setPhoneErrorState(R.string.phone_input_invalid_phone_number);
            return false;
        }
        mView.setPhoneNormalState();
        return true;
    }

    public void saveName(String name) {
        mName = name;
    }

    public void savePhone(String phone) {
        mPhone = phone;
    }
}
