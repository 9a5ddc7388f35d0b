/*
 * Contract for a screen that shows and hides its search-empty placeholder.
 */
package com.melritix.mytts.utils.emptystub;

public interface SearchEmptyStubView {
    void showSearchEmptyStub();
    void hideSearchEmptyStub();
}
