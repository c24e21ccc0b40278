/*
 * Holds the product query event name and keys and view types for the image picker.
 */
package com.telmeren.enums;

public interface ProductSelecetConstant {

    interface ApiEvent {
        /**
         * 商品查询
         */
        String EVENT_Product_Select_List = "EVENT_Product_Select_List";
    }

    interface DataFlag {
        String TypePic = "TypePic";

        String GoodsPic = "GoodsPic";

        /**
         * Int view types: 0 marks the add-image slot and 1 a goods image.
         */
        int TypeAddImage = 0;
        int TypeGoodsImage = 1;

    }


}
