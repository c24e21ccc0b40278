/*
 * A card's id, bank and number with setters; both getPickerViewText and toString return only the
 * bank name as display text.
 */
package com.calvono.qihuo.business.bankcard;

public class SelectBankCard {
    private int id;
    private String bank;
    private String number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPickerViewText() {
        return bank;
    }
    
    @Override
    public String toString() {
        // Anything showing toString, such as a picker list, shows the bank name, and a null bank
        // returns null here.
        return getPickerViewText();
    }
}
