/*
 * Shows the bonus programme welcome screen and passes its sign-up click through a presenter to the
 * hosting activity. The host must implement BonusProgrammHostCallback. It is captured in onAttach
 * and used both to set the toolbar title and to open the personal info screen. A click travels
 * from the button to presenter.handlePersonalInfo, then to this fragment's openPersonalInfoScreen,
 * and finally to the host.
 */
package com.melritix.mytts.features.bonusprogramm.signupinbonusprogramm;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bonusprogramm.BonusProgrammHostCallback;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class SignUpInBonusProgrammFragment extends Fragment implements SignUpInBonusProgrammView {

    private SignUpInBonusProgrammPresenter mPresenter;

    private BonusProgrammHostCallback mHostCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, because setupViews and openPersonalInfoScreen
        // dereference mHostCallback without a null check.
        if (context instanceof BonusProgrammHostCallback) {
            mHostCallback = (BonusProgrammHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_bonuses_welcome, container, false);

        // Runs before mPresenter is assigned. The click lambda reads mPresenter only when clicked,
        // and by then the assignment below has already run.
        setupViews(view);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());

        mPresenter = new SignUpInBonusProgrammPresenter(this, lifecycleHandler);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            // Drops the reference to the activity once the fragment is detached.
            mHostCallback = null;
        }
    }

    private void setupViews(View view) {
        view.findViewById(R.id.btnSignUp)
                .setOnClickListener(button -> mPresenter.handlePersonalInfo());

        TextView tvMoreInformation = view.findViewById(R.id.tv_more_about);
        // Without LinkMovementMethod, links in this TextView's text would render but not respond
        // to taps.
        tvMoreInformation.setMovementMethod(LinkMovementMethod.getInstance());

        // Relies on onAttach having already stored the host, which it has, since onCreateView runs
        // after onAttach.
        mHostCallback.setupToolbar("");
    }

    @Override
    public void openPersonalInfoScreen() {
        mHostCallback.openPersonalInfoScreen();
    }
}
