/*
 * Lets the result presenter push formatted record details to the screen.
 */
package com.melritix.mytts.features.technicalservicingnew.result;

public interface TechServiceResultView {
    void showRecordingTime(String dayName, String shortTime, String address);
}
