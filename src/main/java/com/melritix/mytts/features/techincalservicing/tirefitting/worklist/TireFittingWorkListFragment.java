/*
 * Shows the list of tire fitting works for one car and collects an optional comment before the
 * user moves on. The car comes from the arguments set by newInstance and goes to the presenter,
 * which loads the works and fills the adapter through showTireFittingWorks. Row clicks travel from
 * holder to adapter listener to presenter, then back here to the host activity. The host activity
 * must implement TechnicalServicingHostCallback. Text typed in the comment field is pushed into
 * the presenter on every change. The Next button hands that comment to the host.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.worklist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.features.techincalservicing.tirefitting.worklist.adapter.TireFittingWorksAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetTireFittingWorksResponse;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TireFittingWorkListFragment extends Fragment implements TireFittingWorkListView {

    /**
     * Bundle key under which newInstance stores the car; readExtras refuses to start without it.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";

    private RecyclerView mRecyclerView;
    private TextView mNextBtn;
    private EditText mComment;
    private ConstraintLayout mResultLayout;
    private ConstraintLayout mCommentSection;

    private TireFittingWorkListPresenter mPresenter;
    private TireFittingWorksAdapter mAdapter;
    private LoadingView mLoadingView;
    private TechnicalServicingHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Holds the subscription that keeps the comment watcher installed; disposing it runs the
     * cancellable in showCommentField, which removes the watcher again.
     */
    private Disposable mDisposable;

    public TireFittingWorkListFragment() {
    }

    /**
     * Putting the car in the arguments, rather than in a field, lets it survive the fragment being
     * re-created by the framework.
     */
    public static TireFittingWorkListFragment newInstance(Car carInfo) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_INFO, carInfo);

        TireFittingWorkListFragment fragment = new TireFittingWorkListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tire_fitting_work_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading view must exist before the presenter starts its request, since the request
        // reports progress through this fragment's show and hide methods.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));

        // The fragment is passed twice, as the screen view and as the network error view, because
        // TireFittingWorkListView extends NetworkConnectionErrorView.
        mPresenter = new TireFittingWorkListPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mAdapter = new TireFittingWorksAdapter(mPresenter);

        // setupViews comes after the adapter is built because it attaches mAdapter to the list.
        // readExtras must run before dispatchCreate, which reads the saved car's id for the
        // request.
        setupViews(view);
        readExtras();

        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onViewCreated, so the host is known by the time setupViews calls
        // setupToolbar. A host without the interface fails at once instead of later on a click.
        if (context instanceof TechnicalServicingHostCallback) {
            mHostCallback = (TechnicalServicingHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mHostCallback != null) {
            mHostCallback = null;
        }

        if (mDisposable != null) {
            mDisposable = null;
        }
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
    public void onNextButtonClick(String comment) {
        mHostCallback.setCommentAndOpenStorageChooserScreen(comment);
    }

    @Override
    public void onTireFittingWorkClick(String uidStandardWork, String standardWorksName, int position) {
        mHostCallback.onTireFittingWorkClick(uidStandardWork, standardWorksName, position);
    }

    @Override
    public void showTireFittingWorks(List<GetTireFittingWorksResponse> tireFittingWorks) {
        // An empty result leaves the adapter untouched, so rows shown earlier stay on screen.
        if (tireFittingWorks.size() != 0) {
            mAdapter.setTireFittingWorks(tireFittingWorks);
        }
    }

    @Override
    public void showCommentField() {
        mCommentSection.setVisibility(View.VISIBLE);
        // Wraps the comment field's text changes in an Observable. Subscribing installs the
        // watcher, and disposing mDisposable removes it.
        mDisposable = Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Emits only while subscribed; the subscribe call below takes no consumer, so
                    // the work that matters is the presenter update that follows.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s.toString());
                    }

                    // Typing "a" stores "a" and shows the result layout; deleting it stores "" and
                    // hides the layout again, so the layout's visibility tracks whether a comment
                    // exists.
                    if (s.toString().isEmpty()) {
                        mPresenter.setComment("");
                        hideResultLayout();
                    } else {
                        mPresenter.setComment(s.toString());
                        showResultLayout();
                    }
                }
            };

            // The cancellable is registered before the watcher is added, so disposal always has a
            // way to detach it.
            emitter.setCancellable(() -> mComment.removeTextChangedListener(watcher));
            mComment.addTextChangedListener(watcher);
        }).subscribe();
    }

    public void showResultLayout() {
        mResultLayout.setVisibility(View.VISIBLE);
    }

    public void hideResultLayout() {
        mResultLayout.setVisibility(View.GONE);
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.maintenance_recording_tire_fitting, R.drawable.ic_back);

        mRecyclerView = view.findViewById(R.id.rvStandardWorks);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);

        mNextBtn = view.findViewById(R.id.btnNext);
        view.findViewById(R.id.appBar).setVisibility(View.GONE);

        // The click goes through the presenter because it holds the current comment, which it
        // passes back to onNextButtonClick.
        mNextBtn.setOnClickListener(view1 -> mPresenter.onNextButtonClick());

        mComment = view.findViewById(R.id.etComment);
        mResultLayout = view.findViewById(R.id.resultLayout);
        mCommentSection = view.findViewById(R.id.clCommentSection);
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // Arguments missing the car key mean the fragment was not built through newInstance;
        // failing here avoids a null car in the later request.
        if (extras == null || !extras.containsKey(EXTRA_CAR_INFO)) {
            throw new IllegalArgumentException("Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveCar(extras.<Car>getParcelable(EXTRA_CAR_INFO));
    }

    @Override
    public void showNetworkErrorStub() {
    }

    @Override
    public void hideNetworkErrorStub() {
    }
}
