/*
 * Checks and submits the user's name. sendName marks each field as error or normal on the view,
 * and only when both are non-empty sends them to the user repository with a loading indicator,
 * moving to the main screen once the request completes.
 */
package com.melritix.mytts.features.nameinput;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import rx.functions.Actions;

public class NameInputPresenter {

    private final LifecycleHandler mLifecycleHandler;
    private final NameInputView mView;
    private final ErrorView mErrorView;

    public NameInputPresenter(NameInputView view, LifecycleHandler handler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = handler;
        mErrorView = errorView;
    }

    /**
     * When validation fails no request is made and no loading indicator appears; only the field
     * states change.
     */
    public void sendName(String name, String surname) {
        if (validateUserName(name, surname)) {
            RepositoryProvider.provideUserRepository()
                    .addUserName(name, surname)
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.add_user_name_request))
                    .doOnCompleted(mView::openMainScreen)
                    .subscribe(Actions.empty(), RxDecor.error(mErrorView));
        }
    }

    public void handleBackClick() {
        mView.closeScreen();
    }

    private boolean validateUserName(String name, String surname) {
        // Both fields are always checked so both states update in one pass. For example, name
        // "Ann" with an empty surname leaves the name normal, marks the surname as an error, and
        // returns false.
        if (name.isEmpty()) {
            mView.setNameErrorState(R.string.name_input_invalid_name);
        } else {
            mView.setNameNormalState();
        }
        if (surname.isEmpty()) {
            mView.setLastNameErrorState(R.string.name_input_invalid_last_name);
        } else {
            mView.setLastNameNormalState();
        }
        return !name.isEmpty() && !surname.isEmpty();
    }
}
