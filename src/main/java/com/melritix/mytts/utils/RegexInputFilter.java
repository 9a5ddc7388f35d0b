package com.melritix.mytts.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter that lets through only typed or pasted text that matches the whole pattern. Classes
 * such as \w take Unicode letters (Cyrillic names), as Android's own regex engine does.
 */
public class RegexInputFilter implements InputFilter {

    private final Pattern mPattern;

    public RegexInputFilter(String pattern) {
        mPattern = compile(pattern);
    }

    // Android's engine refuses UNICODE_CHARACTER_CLASS, but its \w takes Unicode letters without it.
    private static Pattern compile(String pattern) {
        try {
            return Pattern.compile(pattern, Pattern.UNICODE_CHARACTER_CLASS);
        } catch (IllegalArgumentException e) {
            return Pattern.compile(pattern);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null keeps the input as it is; an empty string drops it. Deletions pass unchanged.
        return start == end || mPattern.matcher(source.subSequence(start, end)).matches() ? null : "";
    }
}
