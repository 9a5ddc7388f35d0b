package com.melritix.mytts.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks behind the sign-in, add-car, appraisal, bonus and booking forms. */
public class ValidationUtilsTest {

    @Test
    public void phoneIsSevenAndTenDigitsForServerAndPlusSevenInTheField() {
        assertTrue(ValidationUtils.isPhoneForServerSide("79161234567"));
        assertFalse(ValidationUtils.isPhoneForServerSide("89161234567"));
        assertFalse(ValidationUtils.isPhoneForServerSide("7916123456"));
        assertFalse(ValidationUtils.isPhoneForServerSide("+79161234567"));
        assertTrue(ValidationUtils.validatePhone("+7 9161234567"));
        assertTrue(ValidationUtils.validatePhone("+7 (916) 123-45-67"));
        assertFalse(ValidationUtils.validatePhone("+7 "));
        assertFalse(ValidationUtils.validatePhone("+7 (916) 123-45"));
    }

    @Test
    public void vinHasSeventeenLettersAndDigitsWithoutIOQ() {
        assertTrue(ValidationUtils.isVehicleIdentificationNumber("XTA21099043567890"));
        assertTrue(ValidationUtils.isVehicleIdentificationNumber("xta21099043567890"));
        assertFalse(ValidationUtils.isVehicleIdentificationNumber("XTA2109904356789"));
        assertFalse(ValidationUtils.isVehicleIdentificationNumber("XTA2109904356789O"));
        assertFalse(ValidationUtils.isVehicleIdentificationNumber("XTA21099-43567890"));
    }

    @Test
    public void licensePlateIsRussianInEitherCaseAndAlphabet() {
        assertTrue(ValidationUtils.isRussianLicensePlate("А123ВС77"));
        assertTrue(ValidationUtils.isRussianLicensePlate("а123вс777"));
        assertTrue(ValidationUtils.isRussianLicensePlate("A123BC77"));
        assertFalse(ValidationUtils.isRussianLicensePlate("Б123ВС77"));
        assertFalse(ValidationUtils.isRussianLicensePlate("А12ВС77"));
        assertFalse(ValidationUtils.isRussianLicensePlate("А123ВС7"));
    }

    @Test
    public void mileageIsUpToSevenDigits() {
        assertTrue(ValidationUtils.isCarMileage("150000"));
        assertFalse(ValidationUtils.isCarMileage(""));
        assertFalse(ValidationUtils.isCarMileage("15 000"));
        assertFalse(ValidationUtils.isCarMileage("12345678"));
    }

    @Test
    public void emailAndBirthDate() {
        assertTrue(ValidationUtils.validateEmail("ivanov@mail.ru"));
        assertFalse(ValidationUtils.validateEmail("ivanov@mail"));
        assertFalse(ValidationUtils.validateEmail("ivanov.mail.ru"));
        assertTrue(ValidationUtils.validateBirthDate("05.03.1990"));
        assertFalse(ValidationUtils.validateBirthDate("31.02.1990"));
        assertFalse(ValidationUtils.validateBirthDate("5.3.1990"));
        assertFalse(ValidationUtils.validateBirthDate("05.03.гггг"));
        assertFalse(ValidationUtils.validateBirthDate("01.01.2999"));
    }

    @Test
    public void countNumbersPicksTheRussianPlural() {
        String[] words = {"пункт", "пункта", "пунктов"};
        int[] counts = {1, 2, 4, 5, 11, 12, 14, 21, 22, 25, 111, 101};
        String[] expected = {"пункт", "пункта", "пункта", "пунктов", "пунктов", "пунктов", "пунктов",
                "пункт", "пункта", "пунктов", "пунктов", "пункт"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("count " + counts[i], expected[i], ValidationUtils.countNumbers(counts[i], words[0], words[1], words[2]));
        }
    }
}
