/*
 * Collects shared string keys for navigation extras, short link parameters, HTTP query parameters,
 * online-config events and a config sign key, plus one int callback flag.
 */
package com.telmeren.enums;

public interface CommonConstant {

    /** 用户指示Key */
    String USER_INSTRUCTIONS = "USER_INSTRUCTIONS";

    interface JumpFlag {
        String ACCOUNT_ID_FLAG = "ACCOUNT_ID_FLAG";
        /**
         * ACCOUNT_ID_FLAG is upper case while the other values here are lower case, so readers
         * must use these constants rather than retyped strings.
         */
        String PRODUCT_ID_FLAG = "product_id_flag";
        String STORE_ID_FLAG = "store_id_flag";
        String ADDRESS_INDEX_FLAG = "address_index_flag";
    }

    interface SdkJumpFlag {
        String BookProductById = "book_product_id";
        /**
         * ShowProductById is "PRODUCT_ID_FLAG", and JumpFlag.PRODUCT_ID_FLAG is "product_id_flag";
         * because string keys match case-sensitively, these two are different keys.
         */
        String ShowProductById = "PRODUCT_ID_FLAG";
        String ShowConsumerPhone = "consumer_flag";
    }

    interface ShortParam {
        String PRODUCT_ID_SHORT = "pid";
        String STORE_ID_SHORT = "sid";
    }

    /**
     * Fragment接口数据回调flag
     * 用户传参时。告知回调
     **/
    interface FragmentCallbackFlag {
        /**
         * A request flag value of 8, passed when a fragment needs its callback.
         */
        int ChooseSpecesFrag_REQUEST_SPEC_FLAG = 8;
    }


    interface HttpParam {
        String SORT_BY = "sort_by";
        String ORDER = "order";

        // 页面大小
        String LIMIT = "limit";
        // 页数
        String PAGE = "page";

        String CATEGORY_ID = "category_id";
        // 代理主动回来
        String IS_SOLD = "is_sold";
        // 回租
        String IS_LENT = "is_lent";
        String KEYWORD = "keyword";

        String STORE_ID = "store_id";
    }

    /**
     * Each value here equals its own field name.
     */
    interface OnlineConfigApiEvent {
        String ONLINE_VERSION = "ONLINE_VERSION";

        String ADDRESS_CHILDREN = "ADDRESS_CHILDREN";
        String HOME_BANNERS = "HOME_BANNERS";
        String CONFIGURATION = "CONFIGURATION";
        String PAY_WAYS = "PAY_WAYS";
        String DEPOSIT_OPTION = "DEPOSIT_OPTION";
        String CREDIT_POINT  = "CREDIT_POINT";

    }

    interface SignKey {
        String CONFIG_NAME = "CONFIG_NAME";
    }

}
