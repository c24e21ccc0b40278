/*
 * Holds the order-state strings used as a request parameter.
 */
package com.telmeren.enums;

public interface OrderConstant {

    interface HttpParam {

        interface State {

            /**
             * STATE_ALL keeps its "STATE_" prefix in the value, while every other state value
             * drops it, for example "RETURNED".
             */
            String STATE_ALL = "STATE_ALL";

            String STATE_RETURNED = "RETURNED";

            String STATE_RETURNING = "RETURNING";
            String STATE_PENDING = "PENDING";
            String STATE_CANCELLED = "CANCELLED";
            String STATE_SHIPPING = "SHIPPING";
            String STATE_SHIPPED = "SHIPPED";
            String STATE_FINISHED = "FINISHED";
        }

    }

}
