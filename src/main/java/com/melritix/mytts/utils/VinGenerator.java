/*
 * Builds a 17-character identifier that starts with a fixed seven-character prefix, followed by
 * ten randomly chosen decimal digits, using a new Random each call.
 */
package com.melritix.mytts.utils;

import java.util.Random;

public final class VinGenerator {
    private VinGenerator() {
        throw new IllegalStateException("Utility class");
    }
    private static final String VIN_NUMBERS = "0123456789";
    private static final String VIN_PREFIX = "1T88R2B";

    public static String generateVin() {

        StringBuilder vinBuilder = new StringBuilder();
        vinBuilder.append(VIN_PREFIX);

        Random random = new Random();

        // The loop adds one digit at a time until the length reaches 17, so after the 7-character
        // prefix it runs exactly ten times.
        while (vinBuilder.length() < 17) { // Длина VIN-кода
            int randomIndex = random.nextInt(VIN_NUMBERS.length());
            vinBuilder.append(VIN_NUMBERS.charAt(randomIndex));
        }

        return vinBuilder.toString();
    }
}
