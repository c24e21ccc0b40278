/*
 * Plain list adapter that turns a product list into rows with an image, a title and a price.
 * Prices above 10000 are scaled into 万 units, and other prices are shown as they are in 元. Rows
 * are inflated anew on every getView call.
 */
package com.calvono.qihuo.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.dto.product.Product;

import java.util.List;

public class SingleChooseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Product> stuList;
    private Context mContext;

    /**
     * Leaves the list, inflater and context null, so getCount reports 0, and the two-argument
     * constructor is needed before any row can be built.
     */
    public SingleChooseAdapter() {
        super();
    }

    public SingleChooseAdapter(List<Product> stuList, Context context) {
        this.stuList = stuList;
        this.inflater = LayoutInflater.from(context);
        mContext = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return stuList == null ? 0 : stuList.size();
    }

    @Override
    public Product getItem(int position) {
        // Does no bounds check, so the position must lie below getCount.
        return stuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Ignores convertView and inflates a new row each time with no parent.
        convertView = inflater.inflate(R.layout.item_user_favor_product, null);
        Product product = getItem(position);

        ImageView iv_product_pic = (ImageView) convertView.findViewById(R.id.iv_product_pic);
        TextView tv_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);

        if (product != null) {

            ImageLoaderHelper.getInstance().load(mContext, product.getDefault_image(), iv_product_pic);
            tv_product_title.setText(product.getTitle());
            // The price string must parse as a number. For example, "25000" gives 2.5, which is
            // formatted by confirmFloatNumber and shown with 万, while "8000" and exactly "10000"
            // fall through and show "￥8000元" and "￥10000元".
            if (Double.parseDouble(product.getPrice()) > 10000) {
                String secondPrice = CustomUtils.confirmFloatNumber(Double.parseDouble(product.getPrice()) / 10000);
                tv_price.setText("￥" + secondPrice + "万");
            } else
                tv_price.setText("￥" + product.getPrice() + "元");
        }

        return convertView;
    }
}
