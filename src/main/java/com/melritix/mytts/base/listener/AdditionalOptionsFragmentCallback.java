/*
 * Two toolbar title setters, by string resource id or by text, implemented by
 * AdditionalOptionsBaseFragment.
 */
package com.melritix.mytts.base.listener;

import androidx.annotation.StringRes;

public interface AdditionalOptionsFragmentCallback {

    void setupToolbar(@StringRes int title);

    void setupToolbar(CharSequence title);
}
