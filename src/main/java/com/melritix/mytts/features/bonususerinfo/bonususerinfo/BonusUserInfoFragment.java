/*
 * Displays the user's bonus balance, expiry date, card level and card number, plus an operations
 * history list, all loaded through BonusUserInfoPresenter. onCreateView binds the views and builds
 * the presenter with this fragment as its view, its connection-error view and, through
 * RxError.view, its error view. It then starts the load, and the results arrive in setDataScreen.
 * Progress is shown through a LoadingDialog, while network failures swap the content for a stub
 * whose repeat action goes back to the presenter. Tapping the card level passes the last loaded
 * level to the host.
 */
package com.melritix.mytts.features.bonususerinfo.bonususerinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostCallback;
import com.melritix.mytts.features.bonususerinfo.bonususerinfo.adapter.BonusUserInfoAdapter;
import com.melritix.mytts.models.BonusUserInfo;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class BonusUserInfoFragment extends Fragment implements BonusUserInfoView {

    private BonusUserInfoPresenter mPresenter;
    private BonusUserInfoHostCallback mHostCallback;

    private TextView mBonusValueBig;
    private TextView mBonusDeadLine;
    private TextView mBonusCardLevel;
    private TextView mBonusGivingCard;
    private TextView mBonusCardNumber;
    private TextView mMoreInformationLink;

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private View mContentContainer;
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private BonusUserInfoAdapter mAdapter;
    private int bonusLevel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BonusUserInfoHostCallback) {
            mHostCallback = (BonusUserInfoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_bonuses_user_card, container, false);

        // Runs before mPresenter exists; the card level click listener reads mPresenter only when
        // tapped.
        setupViews(view);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());

        mPresenter = new BonusUserInfoPresenter(this, lifecycleHandler, this, RxError.view(this));

        // The presenter serves as the stub's repeat listener, so a repeat tap calls
        // onRepeatClicked and reloads the data.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        // Must be set before getUserBonusInfo, because the loading decoration receives this
        // fragment as its LoadingView, and showLoadingIndicator delegates to mLoadingView.
        mLoadingView = LoadingDialog.view(requireFragmentManager());

        readExtras();

        // The request starts each time the view is created, so returning from the back stack loads
        // the data again.
        mPresenter.getUserBonusInfo();

        return view;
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
    public void showNetworkErrorStub() {
        // Content and stub are switched in opposite order in the two methods, so the stub only
        // ever replaces the hidden content.
        mContentContainer.setVisibility(View.GONE);

        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();

        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void setupViews(View view) {
        mBonusValueBig = view.findViewById(R.id.tvValueBonuses);
        mBonusDeadLine = view.findViewById(R.id.tvValueBonusDeadline);
        mBonusCardLevel = view.findViewById(R.id.tvLevelInfo);
        mBonusGivingCard = view.findViewById(R.id.tv_bonusCardGivingOut);
        mBonusCardNumber = view.findViewById(R.id.tvCardNumber);
        // A view inside this fragment's own layout that happens to share its id with the
        // activity's container.
        mContentContainer = view.findViewById(R.id.fragmentContainer);
        mRecyclerView = view.findViewById(R.id.rvHistoryOperations);
        mMoreInformationLink = view.findViewById(R.id.tvMoreInformation);

        mBonusCardLevel.setOnClickListener((button) -> mPresenter.handleBonusLevelInfo());
        mMoreInformationLink.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void setDataScreen(BonusUserInfo bonusUserInfo) {
        // Stored so openBonusLevelInfo can pass it on; before any data arrives it holds the int
        // default, 0.
        bonusLevel = bonusUserInfo.getLevelCard();
        // intValue drops any fractional part, so a balance of 12.7 is shown as 12.
        mBonusValueBig.setText(getString(R.string.bonus_user_info_bonus_value_big_pattern, bonusUserInfo.getBonusValue().intValue()));
        mBonusDeadLine.setText(getString(R.string.bonus_user_info_bonus_dead_line_pattern, bonusUserInfo.getEndBonusDate()));
        mBonusCardLevel.setText(getString(R.string.bonus_user_info_bonus_card_level_pattern, bonusUserInfo.getLevelCard()));
        // When there is no card number, the text view keeps whatever text the layout gave it.
        if (bonusUserInfo.getNumberCard() != null) {
            mBonusCardNumber.setText(bonusUserInfo.getNumberCard());
        }

        // A new layout manager and adapter are created on every delivery, such as after a repeat,
        // replacing the previous list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new BonusUserInfoAdapter(bonusUserInfo);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void openBonusLevelInfo() {
        // Sends the level from the most recent setDataScreen call.
        mHostCallback.openBonusLevelInfoScreen(bonusLevel);
    }

    private void readExtras() {
    }

}
