/*
 * Holds one bank card's fields and passes it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same field order (id, bank, branch, name, number,
 * region_label, def), because reading is purely positional. The boolean travels as one byte.
 */
package com.calvono.qihuo.business.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {
    private int id;
    private String bank;
    private String branch;
    private String name;
    private String number;
    private String region_label;
    private boolean def;

    public BankCard() {
    }

    public int getId() {
        return id;
    }

    public String getBank() {
        return bank;
    }

    public String getBranch() {
        return branch;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getRegion_label() {
        return region_label;
    }

    public boolean isDef() {
        return def;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.bank);
        dest.writeString(this.branch);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeString(this.region_label);
        // Writes 1 for true and 0 for false; the reader treats any non-zero byte as true.
        dest.writeByte(this.def ? (byte) 1 : (byte) 0);
    }

    protected BankCard(Parcel in) {
        this.id = in.readInt();
        this.bank = in.readString();
        this.branch = in.readString();
        this.name = in.readString();
        this.number = in.readString();
        this.region_label = in.readString();
        this.def = in.readByte() != 0;
    }

    /**
     * The factory Parcelable requires, rebuilding single cards through the Parcel constructor and
     * sizing card arrays.
     */
    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel source) {
            return new BankCard(source);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
