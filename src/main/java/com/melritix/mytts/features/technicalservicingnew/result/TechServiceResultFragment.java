/*
 * Shows the screen that confirms a technical service record. The cart arrives in the fragment
 * arguments, and the presenter turns it into a day, a time and an address, which it hands back
 * through showRecordingTime. The confirm button tells the host activity, which must implement
 * TechnicalServiceHostView. In onViewCreated the views are bound and the cart is read before
 * dispatchCreate, because the presenter reads the saved cart and writes into the text view.
 */
package com.melritix.mytts.features.technicalservicingnew.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostView;
import com.melritix.mytts.models.techservice.UserTechServiceCart;

public class TechServiceResultFragment extends Fragment implements TechServiceResultView {

    private static final String EXTRA_USER_TECH_SERVICE_CART = "extra_user_tech_service_cart";

    private TechServiceResultPresenter mPresenter;
    private TechnicalServiceHostView mHostCallback;

    private TextView mRecordingInfoTv;
    private Button mConfirmBtn;

    /**
     * The cart travels as a parcelable in the arguments, which the system keeps when it recreates
     * the fragment, so readExtras finds it again.
     */
    public static TechServiceResultFragment newInstance(UserTechServiceCart userTechServiceCart) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_USER_TECH_SERVICE_CART, userTechServiceCart);

        TechServiceResultFragment resultFragment = new TechServiceResultFragment();
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tech_service_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for each created view, so readExtras refills its cart each time.
        mPresenter = new TechServiceResultPresenter(this);

        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host fails here at once, so the confirm handler can call mHostCallback without
        // a null check while the fragment is attached.
        if (context instanceof TechnicalServiceHostView) {
            mHostCallback = (TechnicalServiceHostView) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServiceHostView");
        }
    }

    @Override
    public void onDestroy() {
        mHostCallback = null;
        super.onDestroy();
    }

    @Override
    public void showRecordingTime(String dayName, String shortTime, String address) {
        mRecordingInfoTv.setText(getString(R.string.tech_service_recording_result_success_content_pattern, dayName, shortTime, address));
    }

    private void onOkConfirmClick() {
        mHostCallback.onTechServiceRecordCreated();
    }

    private void setupViews(View view) {
        mRecordingInfoTv = view.findViewById(R.id.tvRecordingInfo);
        mConfirmBtn = view.findViewById(R.id.btnConfirm);

        mConfirmBtn.setOnClickListener(confirmBtn -> onOkConfirmClick());

        // The action bar is hidden for this screen. A failed cast or a missing support action bar
        // throws, and the exception is ignored, leaving the bar as it was.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
    }

    private void readExtras() {
        Bundle extras = getArguments();

        // Without the key the presenter keeps no cart and dispatchCreate shows nothing, so the
        // text stays as the layout sets it.
        if (extras != null && extras.containsKey(EXTRA_USER_TECH_SERVICE_CART)) {
            mPresenter.saveUserTechServiceCart(extras.getParcelable(EXTRA_USER_TECH_SERVICE_CART));
        }
    }
}
