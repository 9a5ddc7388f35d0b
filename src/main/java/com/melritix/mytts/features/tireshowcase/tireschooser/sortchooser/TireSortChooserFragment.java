package com.melritix.mytts.features.tireshowcase.tireschooser.sortchooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;

/**
 * Bottom sheet of the tyre lists' sort orders: each radio button carries its sort key as its tag;
 * the chosen key goes to the host activity, which implements TireSortTypeListener.
 */
public class TireSortChooserFragment extends BottomSheetDialogFragment {

    private String mKey;

    /**
     * The key is stored after super.show(), which only queues the transaction, so it is set before
     * onCreateView reads it.
     */
    public void show(FragmentManager manager, String key) {
        super.show(manager, TireSortChooserFragment.class.getName());
        mKey = key;
    }

    public void show(FragmentManager manager) {
        super.show(manager, TireSortChooserFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_tire_sort_chooser, container, false);
        RadioGroup group = view.findViewById(R.id.radioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            String key = (String) button.getTag();
            button.setChecked(key.equals(mKey));
            button.setOnClickListener(v -> {
                ((TireSortTypeListener) getActivity()).onSortChosen(key);
                dismiss();
            });
        }
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface TireSortTypeListener {
        void onSortChosen(String sortType);
    }
}
