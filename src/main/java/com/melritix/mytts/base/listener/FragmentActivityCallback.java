/*
 * Two overloads for setting a toolbar title, from a string resource id or from text.
 */
package com.melritix.mytts.base.listener;

import androidx.annotation.StringRes;

public interface FragmentActivityCallback {

    void setupToolbar(@StringRes int title);

    void setupToolbar(CharSequence title);
}
