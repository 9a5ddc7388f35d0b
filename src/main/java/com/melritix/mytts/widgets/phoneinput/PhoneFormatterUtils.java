package com.melritix.mytts.widgets.phoneinput;

/**
 * Russian phone numbers in the forms the app uses: shown "+7 (916) 123-45-67", as the phone field
 * gives it "+7 9161234567", and for the server "79161234567".
 */
public final class PhoneFormatterUtils {

    private PhoneFormatterUtils() {
    }

    /**
     * The shown form, also of a number being typed: "+7 (916) 12" for "+7 91612".
     */
    public static String getFormattedPhoneNumber(String phone) {
        String digits = getNationalDigits(phone);
        StringBuilder formatted = new StringBuilder("+7 ");
        for (int i = 0; i < digits.length(); i++) {
            formatted.append(i == 0 ? "(" : i == 3 ? ") " : i == 6 || i == 8 ? "-" : "").append(digits.charAt(i));
        }
        return formatted.toString();
    }

    /**
     * "79161234567" for "+7 (916) 123-45-67"; no digits give no phone: "" for "" or "+7 ".
     */
    public static String getFormattedForServerSidePhoneNumber(String phone) {
        String digits = getNationalDigits(phone);
        return digits.isEmpty() ? "" : "7" + digits;
    }

    /**
     * Up to ten digits after the country code, which is +7, or a leading 7 or 8 of an eleven-digit
     * number.
     */
    static String getNationalDigits(String phone) {
        String digits = phone.replaceAll("\\D", "");
        if (phone.trim().startsWith("+7")
                || digits.length() == 11 && (digits.charAt(0) == '7' || digits.charAt(0) == '8')) {
            digits = digits.substring(1);
        }
        return digits.length() > 10 ? digits.substring(0, 10) : digits;
    }
}
