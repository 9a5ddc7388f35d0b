package com.melritix.mytts.utils;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Checks of what the user types in the forms: phone, VIN, licence plate, mileage, e-mail, birth
 * date; and the Russian plural of a count.
 */
public final class ValidationUtils {

    /** The server's form of a phone: 7 and ten digits, e.g. 79161234567. */
    private static final Pattern SERVER_PHONE = Pattern.compile("7\\d{10}");
    /** Seventeen letters and digits, without I, O and Q. */
    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}", Pattern.CASE_INSENSITIVE);
    /** Letter, three digits, two letters, region of two or three digits: А123ВС77, in Cyrillic or Latin letters. */
    private static final Pattern LICENSE_PLATE = Pattern.compile(
            "[АВЕКМНОРСТУХABEKMHOPCTYX]\\d{3}[АВЕКМНОРСТУХABEKMHOPCTYX]{2}\\d{2,3}",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    private static final Pattern MILEAGE = Pattern.compile("\\d{1,7}");
    private static final Pattern BIRTH_DATE = Pattern.compile("\\d{2}\\.\\d{2}\\.\\d{4}");

    private ValidationUtils() {
    }

    public static boolean isPhoneForServerSide(String phone) {
        return SERVER_PHONE.matcher(phone).matches();
    }

    /**
     * A phone as the phone field gives it, e.g. "+7 9161234567": +7 and ten digits.
     */
    public static boolean validatePhone(String phone) {
        return isPhoneForServerSide(phone.replaceAll("\\D", ""));
    }

    public static boolean isVehicleIdentificationNumber(String vin) {
        return VIN.matcher(vin).matches();
    }

    public static boolean isRussianLicensePlate(String licensePlate) {
        return LICENSE_PLATE.matcher(licensePlate).matches();
    }

    public static boolean isCarMileage(String mileage) {
        return MILEAGE.matcher(mileage).matches();
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A real date written as dd.MM.yyyy that is not in the future.
     */
    public static boolean validateBirthDate(String birthDate) {
        if (!BIRTH_DATE.matcher(birthDate).matches()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        format.setLenient(false);
        try {
            return !format.parse(birthDate).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The word for the count in Russian: 1 пункт, 2 пункта, 5 пунктов, 11 пунктов, 21 пункт.
     */
    public static String countNumbers(int count, String one, String few, String many) {
        int lastTwo = Math.abs(count) % 100;
        int last = lastTwo % 10;
        if (lastTwo >= 11 && lastTwo <= 14) {
            return many;
        } else if (last == 1) {
            return one;
        } else if (last >= 2 && last <= 4) {
            return few;
        }
        return many;
    }
}
