/*
 * Supplies fixed credit offer text for display. The no-argument constructor keeps the field
 * defaults for one bank's offer, and the int constructor swaps in another bank's name and credit
 * type. Every value is a preformatted string with no getters that compute anything.
 */
package com.melritix.mytts.models;

public class CarCredit {

    private String bankName = "Русфинанс Банк";
    private String creditType = "Standart Плюс (иномарки), без КАСКО";
    private String creditSum = "Сумма кредита: 381 100  ₽";
    private String sumByMonth = "381 100 ₽";
    private String bankRate = "19,90 %";

    public CarCredit() {
    }

    /**
     * The flag value is not read, so any int selects the second offer. The sum, monthly sum and
     * rate are the same as the defaults, and only the bank name and credit type differ.
     */
    public CarCredit(int flag) {
        this.bankName = "ЮниКредитБанк";
        this.creditType = "Престиж поддержанный автомобиль Approved, Selekt (СЖ)";
        this.creditSum = "Сумма кредита: 381 100  ₽";
        this.sumByMonth = "381 100 ₽";
        this.bankRate = "19,90 %";
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankRate() {
        return bankRate;
    }

    public String getCreditSum() {
        return creditSum;
    }

    public String getCreditType() {
        return creditType;
    }

    public String getSumByMonth() {
        return sumByMonth;
    }
}
