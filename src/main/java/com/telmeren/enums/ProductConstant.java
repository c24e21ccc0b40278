/*
 * Names the product API events for detail, lock, lock notice, favouring, unfavouring and the
 * favourites list, plus the key for shared text.
 */
package com.telmeren.enums;

public interface ProductConstant {

    interface ApiEvnet {
        /**
         * 商品详情
         */
        String EVENT_PRODUCT_DETAIL = "EVENT_PRODUCT_DETAIL";

        /** 锁定 */
        String EVENT_LOCK = "EVENT_LOCK";
        /** 提醒 */
        String EVENT_LOCK_NOTICE = "EVENT_LOCK_NOTICE";
        /** 收藏 */
        String EVENT_FAVOR_PRODUCT = "EVENT_FAVOR_PRODUCT";
        /** 取消收藏 */
        String EVENT_UNFAVOR_PRODUCT = "EVENT_UNFAVOR_PRODUCT";
        /** 收藏商品列表 */
        String EVENT_USER_FAVOR_PRODUCT_LIST = "EVENT_USER_FAVOR_PRODUCT_LIST";
        /**
         * Value equals its field name, like the other events here.
         */
        String EVENT_FPID = "EVENT_FPID";

    }

    interface JumpFlag {
        String SHARED_TEXT = "SHARED_TEXT";
    }

}
