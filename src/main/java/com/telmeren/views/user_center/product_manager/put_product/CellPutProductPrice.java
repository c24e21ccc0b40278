/*
 * Lets the seller choose one of three pricing modes (a fixed price, a labelled price range or an
 * inquiry price) and keeps a separate value for each. A tap on a mode button or on the input area
 * toggles that mode's edit dialog. The dialog callbacks store the entered value and call
 * checkOutPanel, which updates the selected button and the preview texts. check, getPrice,
 * getNegotiable and getNegotiableLabel read only the currently selected mode. init preloads the
 * mode and value from the stored product.
 */
package com.telmeren.views.user_center.product_manager.put_product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.view.BaseLinearlayout;
import com.telmeren.base.view.InitOptions;
import com.telmeren.dialog.common.EditPriceDialog;
import com.telmeren.dialog.product_manager.PutPriceRangeDialog;
import com.telmeren.enums.RangePrice;
import com.telmeren.model.StoresProductManager;
import com.telmeren.utils.A;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.telmeren.views.common.CellEditPrice;
import com.calvono.qihuo.R;

import java.text.DecimalFormat;

/**
 * 包括三种价格 ：1.一口价 2.区间价 3.预设价格
 */
public class CellPutProductPrice extends BaseLinearlayout implements View.OnClickListener, PutProductValidator, InitOptions {
    /**
     * Indices are handed out in declaration order, so they are 0, 1 and 2; check() and
     * checkOutPanel's selection calls use those literals directly.
     */
    private static int PanelCount=0;
    private static final int Panel4OnePriceIndex=PanelCount++;
    private static final int Panel4RangePriceIndex=PanelCount++;
    private static final int Panel4InquirePriceIndex=PanelCount++;
    /**
     * Groups thousands and keeps two decimals; formatPrice then strips a trailing ".00".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("###,###.00");

    //一口价
    EditPriceDialog onePriceEditDialog;
    //预设价格
    EditPriceDialog inquirePriceEditDialog;
    //价格区间
    PutPriceRangeDialog rangePriceEditDialog;

    /**
     * Starts at the fixed-price mode, matching the button selected in onFinishInflate.
     */
    private int selectIndex=0;//0-2
    /**
     * Stored as a whole number; the unit flag only changes how the value is shown and how the
     * dialog opens.
     */
    private int onePrice=0;
    private boolean onePriceUnitYuan=true;
    //区间价
    private String rangeLabel="";
    private int rangePrice=0;//隐含于rangeLabel
    //询价
    private int inquirePrice=0;
    private boolean inquirePriceUnitYuan=true;

    public CellPutProductPrice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    CellEditPrice.OnSharePriceOk onePriceOk=new CellEditPrice.OnSharePriceOk() {
        @Override
        protected void onPriceOk(boolean yuan, String price) {
            // Converts the dialog's text and unit into the stored integer, then switches to the
            // fixed-price mode so the preview refreshes.
            onePrice=CellEditPrice.DecodePrice(price,yuan);
            onePriceUnitYuan=yuan;
            checkOutPanel(Panel4OnePriceIndex);
            helper.setTextColor(R.id.tv_price_temp, A.getColor(com.dorrefen.common.R.color.base_black));
        }
    };
    CellEditPrice.OnSharePriceOk inquirePriceOk=new CellEditPrice.OnSharePriceOk() {
        @Override
        protected void onPriceOk(boolean yuan, String price) {
            inquirePrice=CellEditPrice.DecodePrice(price,yuan);
            inquirePriceUnitYuan=yuan;
            checkOutPanel(Panel4InquirePriceIndex);
        }
    };
    /**
     * The range dialog returns both the display label and the numeric value used by check() and
     * getPrice().
     */
    PutPriceRangeDialog.OnRangePrice onRangePrice=new PutPriceRangeDialog.OnRangePrice() {
        @Override
        public void priceOk(String label, int priceValue) {
            CellPutProductPrice.this.rangeLabel=label;
            CellPutProductPrice.this.rangePrice =priceValue;
            checkOutPanel(Panel4RangePriceIndex);
        }
    };

    /**
     * 1200 formats to "1,200.00" and returns "1,200", while 2.5 gives "2.50" and is kept as is.
     */
    private static  String formatPrice(float price){
        String s = decimalFormat.format(price);
        if (s.contains(".00")) {
            return s.substring(0, s.indexOf(".00"));
        }
        return s;
    }

    private void checkOutPanel(int i) {
        // Button selection is touched only when the mode changes, but the preview below is
        // refreshed on every call.
        if(this.selectIndex!=i){
            helper.setSelected(R.id.rb_one_price,i==0)
                    .setSelected(R.id.rb_range_price,i==1)
                    .setSelected(R.id.rb_inquire_price,i==2);
            selectIndex=i;
        }
        //1.预览内容
        if(selectIndex==Panel4OnePriceIndex){
            // The settlement preview is half the fixed price; 1200 shows "600". A value of 25000
            // entered in 万元 shows "2.50万元", and 0 shows the "出个价" prompt in gray.
            helper.setText(R.id.tv_price_preview_hint,"玉猫结算价：")
                .setText(R.id.tv_price_preview_temp,O.s(formatPrice(onePrice * 0.5f),null,"元"))
                .setTextColor(R.id.tv_price_temp,A.getColor(onePrice == 0 ? com.dorrefen.common.R.color.font_gray : com.dorrefen.common.R.color.base_black))
                .setText(R.id.tv_price_temp,onePrice==0?"出个价":(onePriceUnitYuan?(formatPrice(onePrice) + "元"):(formatPrice(onePrice/10000f)+"万元")));
        }else if(selectIndex==Panel4RangePriceIndex){
            // The settlement text comes from RangePrice for the current label, and an empty label
            // is drawn in gray.
            helper.setText(R.id.tv_price_preview_hint,"玉猫结算价：")
                .setText(R.id.tv_price_preview_temp,RangePrice.getLowLevel(rangeLabel))
                .setTextColor(R.id.tv_price_temp,A.getColor(O.iN(rangeLabel)?com.dorrefen.common.R.color.gray_white:com.dorrefen.common.R.color.base_black))
                .setText(R.id.tv_price_temp,rangeLabel);
        }else if(selectIndex==Panel4InquirePriceIndex){
            // Inquiry mode previews the preset amount, while the main field always reads "询价".
            helper.setText(R.id.tv_price_preview_hint,"预设价格：")
                .setText(R.id.tv_price_preview_temp,O.s(formatPrice(inquirePrice),null,"元"))
                .setText(R.id.tv_price_temp,"询价");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // rb_one_price is selected here explicitly, because checkOutPanel(0) below finds
        // selectIndex already 0 and skips its button update.
        helper.setOnClickListener(R.id.rb_one_price,this)
                .setOnClickListener(R.id.rb_range_price,this)
                .setOnClickListener(R.id.rb_inquire_price,this)
                .setOnClickListener(R.id.fl_input_price,this)
                .setSelected(R.id.rb_one_price,true);

        onePriceEditDialog=new EditPriceDialog(getContext());
        inquirePriceEditDialog =new EditPriceDialog(getContext());
        rangePriceEditDialog=new PutPriceRangeDialog(getContext()).setOnRangePrice(onRangePrice);
        // Fills the preview for the default fixed-price mode.
        checkOutPanel(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The shared input area toggles the dialog of whichever mode is active.
            case R.id.fl_input_price: {
                if (selectIndex == Panel4OnePriceIndex) {
                    if (onePriceEditDialog.isShowing())
                        onePriceEditDialog.dismiss();
                    else
                        onePriceEditDialog.show(onePrice,onePriceUnitYuan,onePriceOk);
                } else if (selectIndex == Panel4RangePriceIndex) {
                    if(rangePriceEditDialog.isShowing()){
                        rangePriceEditDialog.dismiss();
                    }else {
                        rangePriceEditDialog.show(rangeLabel);
                    }
                } else if (selectIndex == Panel4InquirePriceIndex) {
                    if (inquirePriceEditDialog.isShowing()) {
                        inquirePriceEditDialog.dismiss();
                    } else {
                        inquirePriceEditDialog.show(inquirePrice, inquirePriceUnitYuan, inquirePriceOk);
                    }
                }
            }
            break;
            // A mode button toggles that mode's dialog and then makes the mode current, even if
            // the dialog was just closed.
            case R.id.rb_inquire_price: {
                if(inquirePriceEditDialog.isShowing()){
                    inquirePriceEditDialog.dismiss();
                }else {
                    inquirePriceEditDialog.show(inquirePrice, inquirePriceUnitYuan, inquirePriceOk);
                }
                checkOutPanel(Panel4InquirePriceIndex);
            }
            break;
            case R.id.rb_one_price:{
                if(onePriceEditDialog.isShowing())
                    onePriceEditDialog.dismiss();
                else
                    onePriceEditDialog.show(onePrice,onePriceUnitYuan,onePriceOk);
                checkOutPanel(Panel4OnePriceIndex);
            }
            break;
            case R.id.rb_range_price: {
                if(rangePriceEditDialog.isShowing()){
                    rangePriceEditDialog.dismiss();
                }else {
                    rangePriceEditDialog.show(rangeLabel);
                }
                checkOutPanel(Panel4RangePriceIndex);
            }
            break;
        }
    }



    /**
     * Only the active mode's value counts; a range price entered earlier does not pass while fixed
     * price is selected.
     */
    @Override
    public boolean check() {
        if(selectIndex==0&&onePrice>0)
            return true;
        if(selectIndex==1&&rangePrice>0)
            return true;
        if(selectIndex==2&&inquirePrice>0)
            return true;
        ToastUtils.msg("价格不能为空");
        return false;
    }


    /**
     * Returns the stored integer of the active mode, or 0 if selectIndex were outside 0–2.
     */
    public int getPrice(){
        if(selectIndex==Panel4OnePriceIndex)
            return onePrice;
        if(selectIndex==Panel4RangePriceIndex)
            return rangePrice;
        if(selectIndex==Panel4InquirePriceIndex)
            return inquirePrice;
        return 0;
    }

    /**
     * The fixed-price mode has no label, so it yields null.
     */
    public String getNegotiableLabel() {
        if(selectIndex==Panel4RangePriceIndex)
            return  rangeLabel;
        if(selectIndex==Panel4InquirePriceIndex)
            return "询价";
        return null;
    }

    /**
     * 0 marks a fixed price; both range and inquiry report 1.
     */
    public int getNegotiable(){
        int priceType;
        if(selectIndex==Panel4OnePriceIndex)
            priceType=0;
        else
            priceType=1;
        return priceType;
    }

    @Override
    public void init(MapOption option) {
        option.num("store_id_flag");
        int pid=option.num("product_id_flag");
        // A missing or non-positive product id leaves the default empty fixed-price state.
        if(pid<=0) return;
        if(StoresProductManager.isOnePrice(pid)){
            L.e("一口价");
            onePrice= (int) StoresProductManager.GetProductPrice(pid);
            // Stored prices below 10000 are shown in 元 and larger ones in 万元; 25000 shows as
            // "2.50万元".
            onePriceUnitYuan= onePrice <10000;
            checkOutPanel(Panel4OnePriceIndex);
        }else if(StoresProductManager.isRangePrice(pid)){
            L.e("范围价");
            rangeLabel= StoresProductManager.GetNegotiableLabel(pid);
            // The numeric range value is derived from the stored label, not read separately.
            rangePrice=RangePrice.getRangePriceFromLabel(rangeLabel);
            checkOutPanel(Panel4RangePriceIndex);
        }else if(StoresProductManager.isInquirePrice(pid)){
            L.e("询价");
            inquirePrice=(int) StoresProductManager.GetProductPrice(pid);
            inquirePriceUnitYuan=inquirePrice<10000;
            checkOutPanel(Panel4InquirePriceIndex);
        }else {
            // An unmatched pricing type is only logged, and the fields keep their defaults.
            L.e("????");
        }
    }
}
