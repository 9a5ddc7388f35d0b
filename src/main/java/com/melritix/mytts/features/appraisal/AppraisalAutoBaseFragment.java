/*
 * Base for appraisal screens that reads the shared general appraisal model from the host, which
 * must be an AppraisalAutoHostActivity or the cast fails.
 */
package com.melritix.mytts.features.appraisal;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.models.AppraisalGeneralModel;

public abstract class AppraisalAutoBaseFragment extends Fragment {

    protected AppraisalGeneralModel getGeneralAppraisalModel() {
        AppraisalAutoHostActivity hostActivity = (AppraisalAutoHostActivity) requireActivity();
        return hostActivity.getAppraisalGeneralModel();
    }
}
