package com.melritix.mytts.features.bonusinfo;

import androidx.fragment.app.Fragment;

/**
 * The older garage's way into the bonus programme's description: the levels screen, with no level
 * of the user's marked.
 */
public final class BonusProgramInfo {

    private BonusProgramInfo() {
    }

    public static void start(Fragment fragment) {
        BonusInfoActivity.start(fragment.requireContext(), 0);
    }
}
