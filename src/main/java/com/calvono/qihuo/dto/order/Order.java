/*
 * Read-only order record: identifiers, state code and display name, creation time, money and point
 * figures, and nested items, payment, shipment, store and user. ItemsBean, ProductBean,
 * ShipmentBean and ShippingBean are static nested types holding those parts. No setter or
 * constructor assigns anything, so values arrive through reflection or stay at Java defaults.
 */
package com.calvono.qihuo.dto.order;

import com.calvono.qihuo.dto.single.PaymentBean;
import com.calvono.qihuo.dto.single.StoreBean;
import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class Order {
    private int id;
    /**
     * out_trade_no is a String reference kept apart from the numeric id.
     */
    private String out_trade_no;
    private String state;
    private String state_name;
    private String created_at;
    /**
     * Money figures mix types: amount and credit_amount are double while deposit, use_coins and
     * fee are int, so convert before adding them together.
     */
    private double amount;
    private double credit_amount;
    private int credit_points;
    private int deposit;
    private int use_coins;
    private boolean use_credit_point;
    /**
     * items is null when absent, so check it before iterating.
     */
    private List<ItemsBean> items;
    private PaymentBean payment;
    private ShipmentBean shipment;
    private StoreBean store;
    private UserBean user;

    public int getId() {
        return id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getState() {
        return state;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getAmount() {
        return amount;
    }

    public double getCredit_amount() {
        return credit_amount;
    }

    public int getCredit_points() {
        return credit_points;
    }

    public int getDeposit() {
        return deposit;
    }

    public int getUse_coins() {
        return use_coins;
    }

    /**
     * Boolean read with a get prefix, not is.
     */
    public boolean getUse_credit_point() {
        return use_credit_point;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    public ShipmentBean getShipment() {
        return shipment;
    }

    public StoreBean getStore() {
        return store;
    }

    public UserBean getUser() {
        return user;
    }

    public static class ItemsBean {
        private String title;
        /**
         * subtotal is kept as a String, not a number.
         */
        private String subtotal;
        private ProductBean product;

        public String getTitle() {
            return title;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public ProductBean getProduct() {
            return product;
        }

        /**
         * Carries only the product id, not a full Product.
         */
        public static class ProductBean {
            private int id;

            public int getId() {
                return id;
            }
        }
    }

    public static class ShipmentBean {
        private String consignee;
        private String full_address;
        private int fee;
        private ShippingBean shipping;

        public String getConsignee() {
            return consignee;
        }

        public String getFull_address() {
            return full_address;
        }

        public int getFee() {
            return fee;
        }

        public ShippingBean getShipping() {
            return shipping;
        }

        public static class ShippingBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
