/*
 * Validates the personal offer form and sends it as a new-car feedback request. The view first
 * stores the auto id through saveSelectedScreenData, and the showroom and city too when one was
 * given. On confirm, handleConfirmClick formats the phone and checks the email with a hand-written
 * state machine. It checks the phone only when the view says a phone is required. It then sends
 * the request with or without showroom details, depending on whether a showroom was stored.
 * Progress goes to the view, request errors go to the ErrorView, and success calls
 * onPersonalOfferSend.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.personaloffer;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

public class PersonalOfferPresenter {

    private final PersonalOfferView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    /**
     * Null until the showroom overload of saveSelectedScreenData runs; while it is null,
     * handleConfirmClick sends no showroom fields.
     */
    private NewShowroom mNewShowroom;
    private String mCityName;
    private Integer mAutoId;

    public PersonalOfferPresenter(PersonalOfferView view, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }

    public void onServiceCenterChooserClick() {
        mView.onServiceCenterChooserClick();
    }

    public void saveSelectedScreenData(NewShowroom newShowroom, String cityName, Integer autoId) {
        mNewShowroom = newShowroom;
        mCityName = cityName;
        mAutoId = autoId;

        // newShowroom must not be null, since its address is read here to label the service center
        // button.
        mView.setServiceCenterAddress(newShowroom.getAddress());
    }

    public void handleConfirmClick(String email, String phone) {
        // A null phone is passed on as an empty string instead of being formatted.
        String formattedPhone = "";
        if (phone != null) {
            formattedPhone = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(phone);
        }

        // The && short-circuits, so when the email fails the phone is never checked and its field
        // keeps its previous error or normal state.
        if (validateEmail(email) && validatePhoneNumber(formattedPhone)) {
            // Both branches use the same loading wrapper, get_promotions_feedback lifecycle id,
            // success call and error handling; they differ only in the showroom uid, city, address
            // and email.
            if (validateCarShowroom(mNewShowroom)) {
                RepositoryProvider.provideNewCarShowcaseRepository()
                        .getNewAutoFeedback(mAutoId, email, mNewShowroom.getUid(), mCityName, mNewShowroom.getAddress(), mNewShowroom.getEmail(), formattedPhone)
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_promotions_feedback))
                        .subscribe($ -> mView.onPersonalOfferSend(), RxDecor.errorWithReturnOption(mErrorView));
            } else {
                // Without a stored showroom, those four fields are sent as null and only the auto
                // id, email and phone carry data.
                RepositoryProvider.provideNewCarShowcaseRepository()
                        .getNewAutoFeedback(mAutoId, email, null, null, null, null, formattedPhone)
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_promotions_feedback))
                        .subscribe($ -> mView.onPersonalOfferSend(), RxDecor.errorWithReturnOption(mErrorView));
            }
        }

    }

    private boolean validateEmail(String email) {
        final char[] s = email.toCharArray();

        if (s.length == 0) {
            mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_empty);
            return false;
        }

        int dots = 0;
        // Set only when '@' ends the local part; state 6 can be reached only after that, so it is
        // non-null at the length check below.
        String local = null;

        // states:
        // 0 - start of the local part
        // 1 - inside the local part
        // 2 - after a '.' in the local part
        // 3 - right after '@'
        // 4 - inside a domain label
        // 5 - after '-' or '.' in the domain
        // 6 - end of input after a valid domain
        // -1 - error, invalid character
        int state = 0;

        // Runs one step past the end with c = 0 as an end marker. Only state 4 accepts it, so
        // input ending in '.', '-', '@' or inside the local part is rejected.
        for (int i = 0, start = 0; i <= s.length && state != -1; i++) {
            char c;
            if (i != s.length) {
                c = s[i];
                // A real NUL in the input would look like the end marker, so it returns false at
                // once, without an error message.
                if (c == 0) {
                    return false;
                }
            } else {
                c = 0;
            }

            switch (state) {
                case 0:
                    if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                            || c == '_' || c == '-' || c == '+') {
                        state = 1;
                    } else {
                        state = -1;
                    }
                    break;

                case 1:
                    if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                            || c == '_' || c == '-' || c == '+') {
                    } else if (c == '.') {
                        // A '.' must be followed by another allowed character, so the local part
                        // has no trailing or doubled dots, and '@' right after a dot fails.
                        state = 2;
                    } else if (c == '@') {
                        // start is still 0 here, so this copies every character before '@'.
                        local = new String(s, 0, i - start);
                        start = i + 1;
                        state = 3;
                    } else {
                        state = -1;
                    }
                    break;

                case 2:
                    if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                            || c == '_' || c == '-' || c == '+') {
                        state = 1;
                    } else {
                        state = -1;
                    }
                    break;

                // The domain must begin with a letter or digit; '_' and '+' are not accepted
                // anywhere after '@'.
                case 3:
                    if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
                        state = 4;
                    } else {
                        state = -1;
                    }
                    break;

                case 4:
                    if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
                    } else if (c == '-') {
                        state = 5;
                    } else if (c == '.') {
                        // dots counts domain labels: one for each '.' plus one at the end marker,
                        // so "mail.ru" gives 2.
                        dots++;
                        start = i + 1;
                        state = 5;
                    } else if (c == 0) {
                        dots++;
                        state = 6;
                    } else {
                        state = -1;
                    }
                    break;

                case 5:
                    // A letter or digit must follow any run of '-' or a '.', so the domain cannot
                    // end on either.
                    if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
                        state = 4;
                    } else if (c == '-') {
                    } else {
                        state = -1;
                    }
                    break;

                default:
                    state = -1;
            }

            if (state == -1) {
                mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
                return false;
            }
        }

        if (state != 6) {
            mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
            return false;
        }

        // A domain of one label such as "a@host" gives 1 and fails with the not-valid message; the
        // checks below show the same message.
        if(dots < 2) {
            mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
            return false;
        }

        if (local.length() > 64) {
            mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
            return false;
        }

        if (s.length > 254) {
            mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
            return false;
        }

        //check if TLD is at least 2 characters and has only English characters
        for (int i = s.length - 1; i > 0; i--) {
            // Since dots >= 2, there is a '.' somewhere after index 0, so this backward walk
            // always returns from inside the loop.
            char c = s[i];
            if (c == '.') {
                if (s.length - i > 2) {
                    return true;
                } else {
                    mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
                    return false;
                }
            } else if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                mErrorView.showErrorMessage(R.string.new_car_showcase_user_email_is_not_valid);
                return false;
            }
        }

        return true;
    }

    private boolean validatePhoneNumber(String phone) {
        boolean result = true;

        // Checked only when the view reports the phone as required; otherwise the result stays
        // true and the phone field is left alone. The error goes to the phone field, not to the
        // ErrorView.
        if (mView.checkIfPhoneIsRequired()) {
            if (!ValidationUtils.isPhoneForServerSide(phone)) {
                mView.setPhoneErrorState(R.string.phone_input_invalid_phone_number);
                result = false;
            } else {
                mView.setPhoneNormalState();
            }
        }

        return result;
    }

    private boolean validateCarShowroom(NewShowroom newShowroom) {
        boolean result = true;

        // Only null fails; the showroom's own fields are not inspected.
        if (newShowroom == null) {
            result = false;
        }

        return result;
    }

    /**
     * Stores only the auto id and leaves mNewShowroom as it was, so unless the other overload also
     * runs, the request is sent without showroom details.
     */
    public void saveSelectedScreenData(Integer autoId) {
        mAutoId = autoId;
    }
}
