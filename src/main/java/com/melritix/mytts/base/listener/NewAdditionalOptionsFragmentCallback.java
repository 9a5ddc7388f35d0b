/*
 * The same two toolbar title overloads, implemented by NewAdditionalOptionsBaseFragment.
 */
package com.melritix.mytts.base.listener;

import androidx.annotation.StringRes;

public interface NewAdditionalOptionsFragmentCallback {

    void setupToolbar(@StringRes int title);

    void setupToolbar(CharSequence title);
}
