/*
 * Builds plain-text descriptions and price labels for a product from Product's lookups by id.
 * getDetailInfo, getDesc and getSharedText each gather the same kinds of fields: warehouse number,
 * water, color, size and base size. They differ in order, labels and line breaks. Price text comes
 * from getSharedText for a caller-supplied price string, or from getPriceText, which reads the
 * price and negotiable flag from a MapOption. No state is kept, and each call looks everything up
 * again.
 */
package com.telmeren.helper;

import com.telmeren.base.event.MapOption;
import com.telmeren.model.Product;
import com.telmeren.utils.O;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.DigitUtils;

public class ProductHelper {
    public static CharSequence getDetailInfo(int id) {
        StringBuilder  sb=new StringBuilder();

        // The size heading is added only when Product.HasSize is true, but the length, width and
        // height pieces are computed and appended either way.
        String str_prduct_size_title=Product.HasSize(id)?"\n尺寸：":"";
        String str_prduct_size_length= O.s(Product.GetSizeLengthById(id),"长："," ");
        String str_prduct_size_width=O.s(Product.GetSizeWidthById(id),"宽："," ");
        String str_prduct_size_height=O.s(Product.GetSizeHeightById(id),"厚："," ");

        // Base size labels its third dimension 高, while the plain size above uses 厚.
        String str_prduct_base_size_title=Product.HasBaseSize(id)?"\n裸翠尺寸：":"";
        String str_prduct_base_size_length= O.s(Product.GetBaseSizeLengthById(id),"长："," ");
        String str_prduct_base_size_width=O.s(Product.GetBaseSizeWidthById(id),"宽："," ");
        String str_prduct_base_size_height=O.s(Product.GetBaseSizeHeightById(id),"高："," ");

        String  warehouse_no=O.s(Product.GetWarehouseNoById(id),"仓库号：","\n");



        // Output order is warehouse, code line, category tree joined with two spaces, water,
        // color, bracelet size, size block, base size block, short description, then a final
        // newline.
        sb.append(warehouse_no);
        sb.append("编码：").append(id).append("\n");
        sb.append("品类：").append(O.join("  ",Product.GetCategoryTree(id)));

        sb.append(O.s(Product.GetSpecificationWaterById(id),"\n种水："))
                .append(O.s(Product.GetSpecificationColorById(id),"\n颜色："))
                .append(O.s(Product.GetSpecificationBraceletSizeById(id),"\n手镯尺寸："))

                .append(str_prduct_size_title)
                .append(str_prduct_size_length)
                .append(str_prduct_size_width)
                .append(str_prduct_size_height)

                .append(str_prduct_base_size_title)
                .append(str_prduct_base_size_length)
                .append(str_prduct_base_size_width)
                .append(str_prduct_base_size_height)

                .append(O.s(Product.GetShortDescriptionById(id),"\n"))
                .append("\n");
        // The builder itself is returned as the CharSequence, without a toString copy.
        return sb;
    }

    public static String getDesc(int id) {
        StringBuilder  sb=new StringBuilder();

        String str_warehouse=O.s(Product.GetWarehouseNoById(id),"\n 仓库号：");
        String shot_desc=O.s(Product.GetShortDescriptionById(id),"\n ");

        String str_product_size_title=Product.HasSize(id)?"\n 尺寸：":"";
        String str_prduct_size_length= O.s(Product.GetSizeLengthById(id),"长："," ");
        String str_prduct_size_width=O.s(Product.GetSizeWidthById(id),"宽："," ");
        String str_prduct_size_height=O.s(Product.GetSizeHeightById(id),"厚："," ");

        String str_product_base_size_title=Product.HasBaseSize(id)?"\n 裸翠尺寸：":"";
        String str_prduct_base_size_length=O.s(Product.GetBaseSizeLengthById(id),"长："," ");
        String str_prduct_base_size_width= O.s(Product.GetBaseSizeWidthById(id),"宽："," ");
        String str_prduct_base_size_height= O.s(Product.GetBaseSizeHeightById(id),"高："," ");

        String str_water=O.s( Product.GetSpecificationWaterById(id),"\n种水：");
        String str_color=O.s( Product.GetSpecificationColorById(id),"\n颜色：");
        String str_bracelet_size= O.s(Product.GetSpecificationBraceletSizeById(id),"\n手镯尺寸：");

        // Unlike getDetailInfo, the title leads, color comes before water, and there is no
        // category line or trailing newline.
        sb.append(Product.GetTitleById(id))
          .append(shot_desc)
          .append("\n编码：").append(id)
          .append(str_warehouse)
          .append(str_color)
          .append(str_water)
          .append(str_bracelet_size)
          .append(str_product_size_title)
          .append(str_prduct_size_length)
          .append(str_prduct_size_width)
          .append(str_prduct_size_height)

          .append(str_product_base_size_title)
          .append(str_prduct_base_size_length)
          .append(str_prduct_base_size_width)
          .append(str_prduct_base_size_height);

        return sb.toString();
    }

    public static String getSharedText(int id, String price, String price_warning) {
        StringBuilder  sb=new StringBuilder();

        //名字
        String str_prduct_title=  O.s(Product.GetTitleById(id),"【产品名】");
        //描述
        String str_prduct_desc=  O.s(Product.GetShortDescriptionById(id),"\n【描述】 ");
        //尺寸
        String str_props_title=Product.HasSize(id)?"\n【尺寸】":"";
        String str_prduct_props_length=O.s(Product.GetSizeLengthById(id),"长："," ");
        String str_prduct_props_width=O.s(Product.GetSizeWidthById(id),"宽："," ");
        String str_prduct_props_height=O.s(Product.GetSizeHeightById(id),"厚："," ");

        String str_prduct_warehouse=O.s(Product.GetWarehouseNoById(id),"\n【仓库号】");
        String str_prduct_water=O.s( Product.GetSpecificationWaterById(id),"\n【种水】");
        String str_prduct_color=O.s( Product.GetSpecificationColorById(id),"\n【颜色】");

        // Only a numeric price above 10000 is rewritten in units of 万: "25000" becomes
        // confirmFloatNumber(2.5) plus " 万", while "10000" stays unchanged because the comparison
        // is strict.
        if (price!=null&&DigitUtils.isNumber(price)) {
           if (Float.parseFloat(price)>10000) {
               price=CustomUtils.confirmFloatNumber(Double.parseDouble(price)/10000)+" 万";
           }
        }

        sb.append(str_prduct_title)
          .append(str_props_title)
          .append(str_prduct_props_length)
          .append(str_prduct_props_width)
          .append(str_prduct_props_height)
          .append(str_prduct_water)
          .append(str_prduct_color)
          .append(str_prduct_desc);
        // A negotiable product shows 询价 and ignores the price argument.
        if (Product.IsNegotiablePrice(id))
            sb.append("\n【价格】 ").append("询价");
        else
            sb.append("\n【价格】 ").append(price);

        sb.append(str_prduct_warehouse);
        return sb.toString();
    }

    public static String getPriceText(MapOption item) {
        String price = (String) O.MapGet(item,"price");
        String price_label;

        // When O.iN(price) is true, price becomes "0" before any parsing.
        if (O.iN(price)) {
            price="0";
        }

        // This branch never parses the price; the label comes from "negotiable_label", with 询价
        // passed as the third argument.
        if (item.is("negotiable")) {
            price_label = O.MapGet(item, "negotiable_label", "询价");
        }
        else {
            // Above 10000 the double is divided and concatenated as-is, so 25000 gives "￥2.5万" and
            // 12345 gives "￥1.2345万". At or below 10000 the original string is kept, so "800"
            // gives "￥800元". Non-numeric text makes parseDouble throw NumberFormatException.
            if (Double.parseDouble(price) > 10000) {
                price_label = "￥" + Double.parseDouble(price) / 10000 + "万";
            } else {
                price_label = "￥" + price + "元";
            }
        }
        return price_label;
    }
    public static String getPriceText(int id) {
        MapOption item = Product.GetProductById(id);
        // A missing product yields "--" instead of a price label.
        if (item==null) {
            return "--";
        }
       return getPriceText(item);
    }
}
