/*
 * Same base fragment as AdditionalOptionsBaseFragment, but it implements
 * NewAdditionalOptionsFragmentCallback and requires the host to implement the
 * AdditionalOptionsHostCallback from the newcarshowcase package. Layout inflation, list setup and
 * button lookup happen in onCreateView, the host reference lives only between onAttach and
 * onDetach, and toolbar titles go straight to the host. Subclasses supply their adapter through
 * setAdapterOnRecyclerView after the view is built.
 */
package com.melritix.mytts.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.listener.NewAdditionalOptionsFragmentCallback;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost.AdditionalOptionsHostCallback;

public class NewAdditionalOptionsBaseFragment extends Fragment implements NewAdditionalOptionsFragmentCallback {

    protected AdditionalOptionsHostCallback mHostCallback;

    private RecyclerView mRecyclerView;
    protected TextView mBtnCancel;
    protected TextView mBtnOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view to the container.
        View view = inflater.inflate(R.layout.fmt_recycler_view_network_stub_btns, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws on attach when the host lacks the newcarshowcase callback, so later toolbar calls
        // can assume mHostCallback is set.
        if (context instanceof AdditionalOptionsHostCallback){
            mHostCallback = (AdditionalOptionsHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AdditionalOptionsHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the reference is null and any toolbar call would throw
        // NullPointerException.
        mHostCallback = null;
    }

    protected void setAdapterOnRecyclerView(RecyclerView.Adapter adapter){
        // Null leaves the current adapter unchanged; calling before onCreateView throws because
        // mRecyclerView is still unset.
        if(adapter != null){
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Overrides must call super, as the list, its layout manager and both buttons are prepared
     * here.
     */
    protected void setupViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBtnCancel = view.findViewById(R.id.btnCancel);
        mBtnOk = view.findViewById(R.id.btnOk);
    }

    @Override
    public void setupToolbar(@StringRes int title) {
        mHostCallback.setupToolbar(title);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mHostCallback.setupToolbar(title);
    }

    protected AdditionalOptionsHostCallback getHostCallback(){
        return mHostCallback;
    }
}
