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
        mPattern = Pattern.compile(pattern, Pattern.UNICODE_CHARACTER_CLASS);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null keeps the input as it is; an empty string drops it. Deletions pass unchanged.
        return start == end || mPattern.matcher(source.subSequence(start, end)).matches() ? null : "";
    }
}
