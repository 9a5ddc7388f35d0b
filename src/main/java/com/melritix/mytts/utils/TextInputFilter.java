/*
 * Gives RegexInputFilter a pattern matching one or more word characters, whitespace or listed
 * punctuation.
 */
package com.melritix.mytts.utils;

public class TextInputFilter extends RegexInputFilter {
    private static final String TEXT_PATTERN = "[\\w\\n\\r\\s@#$%&\\-+()*\"':;!?,./~`|={}]+";

    public TextInputFilter() {
        super(TEXT_PATTERN);
    }
}
