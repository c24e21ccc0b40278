/*
 * Describes a store in full: identity and contact strings, a region path, a float price ratio, a
 * wholesale discount, points, and nested Grade, OwnerBean and statistics objects. The whole graph
 * is Parcelable. writeToParcel writes the thirteen fields in a fixed order, nested objects go
 * through their own CREATORs, and the Parcel constructor reads them back in that exact order. The
 * statistics come from the nested Store.Stat class, which holds an Amount block of counts and a
 * Time block of timestamps.
 */
package com.calvono.qihuo.dto.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.single.OwnerBean;

import java.util.List;

public class Store implements Parcelable {
    private int id;
    private String title;
    private String logo;
    private String address;
    private String description;
    private String mob;
    /**
     * region_tree is a flat list of strings, not Region objects, and it is parcelled as a string
     * list.
     */
    private List<String> region_tree;
    private float price_ratio;
    private int wholesalerDiscount;
    private int points;
    private Grade grade;
    private OwnerBean owner;
    /**
     * This Stat is the nested Store.Stat declared below. The member class shadows the same-package
     * store.Stat, so this field never holds the top-level counts class.
     */
    private Stat stat;

    public Store() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getMob() {
        return mob;
    }

    public List<String> getRegion_tree() {
        return region_tree;
    }

    public float getPrice_ratio() {
        return price_ratio;
    }

    public int getWholesalerDiscount() {
        return wholesalerDiscount;
    }

    public int getPoints() {
        return points;
    }

    public Grade getGrade() {
        return grade;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public Stat getStat() {
        return stat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        dest.writeString(this.address);
        dest.writeString(this.description);
        dest.writeString(this.mob);
        // writeStringList pairs with createStringArrayList in the constructor; a null list
        // round-trips as null.
        dest.writeStringList(this.region_tree);
        dest.writeFloat(this.price_ratio);
        dest.writeInt(this.wholesalerDiscount);
        dest.writeInt(this.points);
        // The three nested objects are written last, each with its class name, so any of them may
        // be null and still round-trip.
        dest.writeParcelable(this.grade, flags);
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.stat, flags);
    }

    /**
     * Must mirror writeToParcel field for field. The float price_ratio sits between the string
     * list and two ints, so reordering any one of them misreads everything after it.
     */
    protected Store(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.logo = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        this.mob = in.readString();
        this.region_tree = in.createStringArrayList();
        this.price_ratio = in.readFloat();
        this.wholesalerDiscount = in.readInt();
        this.points = in.readInt();
        this.grade = in.readParcelable(Grade.class.getClassLoader());
        this.owner = in.readParcelable(OwnerBean.class.getClassLoader());
        // Stat.class here also resolves to the nested Store.Stat, whose CREATOR is the one
        // readParcelable then uses.
        this.stat = in.readParcelable(Stat.class.getClassLoader());
    }

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    /**
     * Groups a store's statistics into an Amount block and a Time block. Both are nested
     * Parcelables, written in the order amount then time.
     */
    public static class Stat implements Parcelable {
        private Amount amount;
        private Time time;

        public Stat() {
        }

        public Amount getAmount() {
            return amount;
        }

        public Time getTime() {
            return time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each block carries its own class name, so a missing block comes back as null instead
            // of breaking the read.
            dest.writeParcelable(this.amount, flags);
            dest.writeParcelable(this.time, flags);
        }

        /**
         * Reads amount before time, matching the write order above.
         */
        protected Stat(Parcel in) {
            this.amount = in.readParcelable(Amount.class.getClassLoader());
            this.time = in.readParcelable(Time.class.getClassLoader());
        }

        public static final Creator<Stat> CREATOR = new Creator<Stat>() {
            @Override
            public Stat createFromParcel(Parcel source) {
                return new Stat(source);
            }

            @Override
            public Stat[] newArray(int size) {
                return new Stat[size];
            }
        };

        /**
         * Holds four integer counts: actived_products, orders, finished_orders and login. They are
         * written and read in that order.
         */
        public static class Amount implements Parcelable {
            private int actived_products;
            private int orders;
            private int finished_orders;
            private int login;

            public Amount() {
            }

            public int getActived_products() {
                return actived_products;
            }

            public int getOrders() {
                return orders;
            }

            public int getFinished_orders() {
                return finished_orders;
            }

            public int getLogin() {
                return login;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // All four values are ints with nothing to tell them apart on the wire, so this
                // order defines which value is which.
                dest.writeInt(this.actived_products);
                dest.writeInt(this.orders);
                dest.writeInt(this.finished_orders);
                dest.writeInt(this.login);
            }

            /**
             * Reads the four ints in write order. Counts written as 5, 12, 9, 30 come back as
             * actived_products 5, orders 12, finished_orders 9, login 30.
             */
            protected Amount(Parcel in) {
                this.actived_products = in.readInt();
                this.orders = in.readInt();
                this.finished_orders = in.readInt();
                this.login = in.readInt();
            }

            public static final Creator<Amount> CREATOR = new Creator<Amount>() {
                @Override
                public Amount createFromParcel(Parcel source) {
                    return new Amount(source);
                }

                @Override
                public Amount[] newArray(int size) {
                    return new Amount[size];
                }
            };
        }

        /**
         * Holds four timestamps as plain strings, with no parsing, parcelled in a fixed order.
         */
        public static class Time implements Parcelable {
            private String last_fulfillment;
            private String last_factory_product;
            private String last_product;
            private String last_logined;

            public Time() {
            }

            public String getLast_fulfillment() {
                return last_fulfillment;
            }

            public String getLast_factory_product() {
                return last_factory_product;
            }

            public String getLast_product() {
                return last_product;
            }

            public String getLast_logined() {
                return last_logined;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order last_fulfillment, last_factory_product, last_product, last_logined
                // must match the reads below.
                dest.writeString(this.last_fulfillment);
                dest.writeString(this.last_factory_product);
                dest.writeString(this.last_product);
                dest.writeString(this.last_logined);
            }

            /**
             * Reads the four strings in write order; a null string written on one side reads back
             * as null.
             */
            protected Time(Parcel in) {
                this.last_fulfillment = in.readString();
                this.last_factory_product = in.readString();
                this.last_product = in.readString();
                this.last_logined = in.readString();
            }

            public static final Creator<Time> CREATOR = new Creator<Time>() {
                @Override
                public Time createFromParcel(Parcel source) {
                    return new Time(source);
                }

                @Override
                public Time[] newArray(int size) {
                    return new Time[size];
                }
            };
        }
    }
}
