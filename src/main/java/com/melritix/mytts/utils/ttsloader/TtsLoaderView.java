/*
 * Declares show and hide operations for a loader stub view.
 */
package com.melritix.mytts.utils.ttsloader;

public interface TtsLoaderView {
    void showTtsLoaderStub();
    void hideTtsLoaderStub();
}
