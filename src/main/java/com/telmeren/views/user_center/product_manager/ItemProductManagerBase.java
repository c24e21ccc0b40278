/*
 * Holds the common behaviour of the product-manager list rows: binding product data, a bottom row
 * of up to four action buttons plus an overflow bubble menu, switching between normal and edit
 * mode, and a reusable confirmation dialog. The constructor calls the abstract setTitleClickers so
 * that each subclass fills titleClickListeners. onFinishInflate then turns that list into buttons
 * tv_1 to tv_4 and, when there are more than four entries, into the menu lists that more() shows.
 * render stores the current row's MapOption in data, and the subclass actions, edit and isAgent
 * all read data later at click time.
 */
package com.telmeren.views.user_center.product_manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.rv_adapter.AdapterEditable;
import com.telmeren.base.rv_adapter.EditModeAdapter;
import com.telmeren.base.rv_adapter.RecycleViewItem;
import com.telmeren.base.view.ThrottleClickListener;
import com.telmeren.controllers.user_center.product_manager.EditProductFragment;
import com.telmeren.dialog.common.TipDialog;
import com.telmeren.helper.GlideHelper;
import com.telmeren.helper.ProductHelper;
import com.telmeren.utils.DensityUtil;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.telmeren.utils.operator.ViewOperator;
import com.telmeren.views.popup.BubbleMenu;
import com.telmeren.weight.TitleClickListener;
import com.telmeren.weight.popup.BubbleFrameLayout;
import com.telmeren.weight.popup.CustomPopWindow;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 所有关于ItemProductManaager的功能基类
 */
public abstract class ItemProductManagerBase extends RelativeLayout implements RecycleViewItem, EditModeAdapter.EditModeView {
    /**
     * Set by render on every bind; edit, isAgent and the subclass listeners read it only when
     * clicked, so they always act on the row that was bound last.
     */
    protected MapOption data;
    protected ImageView iv;

    /**
     * Created on the first more() call and reused afterwards.
     */
    protected CustomPopWindow mCustomPopWindow;
    /**
     * 底部操作按钮的点击事件，第四个之后的放入更多菜单
     */
    private List<TitleClickListener> titleClickListeners = new ArrayList<>();
    /**
     * Operates on this view itself; onFinishInflate uses it to reach the button views by id.
     */
    protected ViewOperator viewOperator = new ViewOperator(this);

    public ItemProductManagerBase(Context context) {
        this(context, null);
    }

    public ItemProductManagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * setTitleClickers runs from the base constructor, before any subclass field initializers have
     * run, so implementations must not read their own fields at this point; using them inside
     * click callbacks is fine because clicks come later.
     */
    private void init() {
        setTitleClickers(titleClickListeners);
    }


    /**
     * The ImageView is looked up only on the first bind and cached after that; every later call
     * only reloads the image and rebinds the texts.
     */
    @Override
    public void render(BaseViewHolder helper, MapOption data) {
        this.data = data;
        if (iv == null) {
            iv = helper.getView(R.id.iv_product_pic);
        }
        Glide.with(getContext()).load(data.get("default_image")).apply(GlideHelper.getGlobalOptions()).into(iv);
        // Missing title and update time show "--", and a missing remark shows its own fallback
        // text; the visibility of tv_lent depends on the lent_region value.
        helper.setGone(R.id.tv_lent, O.iNE((Object) O.MapGet(data, "lent_region")))
                .setText(R.id.tv_title, O.MapGet(data, "title", "--"))
                .setText(R.id.tv_update_time, "更新时间：" + O.MapGet(data, "updated_at", "--"))
                .setText(R.id.tv_remark, O.MapGet(data, "remark", "暂未填写"))
                .setText(R.id.tv_price, ProductHelper.getPriceText(data))
                .setOnClickListener(R.id.tv_more, new ThrottleClickListener() {
                    @Override
                    protected void click(View v) {
                        more(v);
                    }
                });
    }

    public boolean isAgent() {
        return M.GetBooleanRecordByPath(data, "is_agent_flag");
    }

    /**
     * Runs once per XML inflation, after the constructor has filled titleClickListeners. With n
     * entries: for n <= 3, tv_4 is INVISIBLE so that it keeps its space. For n == 4, all four
     * buttons are bound. For n > 4, tv_4 is GONE, tv_1 to tv_3 take entries 0 to 2, and entries 3
     * and up go to the menu lists, so n = 6 puts three entries in the menu.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewOperator.setGone(R.id.tv_more, titleClickListeners.size() > 4);
        viewOperator.getView(R.id.tv_4).setVisibility(titleClickListeners.size() > 4 ? GONE : titleClickListeners.size() < 4 ? INVISIBLE : VISIBLE);
        viewOperator.setVisible(R.id.tv_3, titleClickListeners.size() >= 3);
        viewOperator.setVisible(R.id.tv_2, titleClickListeners.size() >= 2);
        viewOperator.setVisible(R.id.tv_1, titleClickListeners.size() >= 1);

        if (titleClickListeners.size() >= 1) {
            viewOperator.setText(R.id.tv_1, titleClickListeners.get(0).title)
                    .setOnClickListener(R.id.tv_1, titleClickListeners.get(0).onClickListener);
        }
        if (titleClickListeners.size() >= 2) {
            viewOperator.setText(R.id.tv_2, titleClickListeners.get(1).title)
                    .setOnClickListener(R.id.tv_2, titleClickListeners.get(1).onClickListener);
        }
        if (titleClickListeners.size() >= 3) {
            viewOperator.setText(R.id.tv_3, titleClickListeners.get(2).title)
                    .setOnClickListener(R.id.tv_3, titleClickListeners.get(2).onClickListener);
        }
        if (titleClickListeners.size() == 4) {
            viewOperator.setText(R.id.tv_4, titleClickListeners.get(3).title)
                    .setOnClickListener(R.id.tv_4, titleClickListeners.get(3).onClickListener);
        }
        if (titleClickListeners.size() > 4) {
            for (int i = 3; i < titleClickListeners.size(); i++) {
                menuTitles.add(titleClickListeners.get(i).title);
                menuOnclickerListener.add(titleClickListeners.get(i).onClickListener);
            }
        }
    }

    /**
     * Filled only in onFinishInflate and read when more() builds the popup; they are declared here
     * but initialized before the constructor body runs.
     */
    private List<String> menuTitles = new ArrayList<>();
    private List<OnClickListener> menuOnclickerListener = new ArrayList<>();


    /**
     * The popup is built only on the first call, so it shows the menu lists as they were at that
     * time; later calls only show it again, anchored under parent with a horizontal offset of 25dp
     * minus BubbleFrameLayout.PointOffSet.
     */
    protected void more(View parent) {
        if (mCustomPopWindow == null) {
            BubbleMenu popupView = BubbleMenu.By(getContext(), menuTitles, menuOnclickerListener);
            //创建popWindow
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(popupView)
                    .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                    .setBgDarkAlpha(0.7f)//控制亮度
                    .create();
        }
        mCustomPopWindow.showAsDropDown(parent, DensityUtil.dp2px(25) - BubbleFrameLayout.PointOffSet,
                0);
    }

    protected abstract void setTitleClickers(List<TitleClickListener> titleClickListeners);

    /**
     * Depends on render having set data. It passes the agent flag together with the store_id and
     * id numbers of the bound row.
     */
    protected void edit() {
        FragmentStackManager.getInstance(getContext()).startFragment(R.id.act_home, EditProductFragment.By(isAgent(), data.num("store_id"), data.num("id")));
    }


    @Override
    public void convertNormalMode(BaseViewHolder helper, final MapOption item) {
        helper.setGone(R.id.fl_check, false).setGone(R.id.ll_bottom, true);
        render(helper, item);
    }

    @Override
    public void convertEditMode(final AdapterEditable adapter, final BaseViewHolder helper, final MapOption item) {
        // The checkbox shows the item's K_CHECK flag. A tap writes the new checked state back into
        // the item and calls adapter.editChange so that the adapter can react to the change in
        // selection.
        helper.setGone(R.id.fl_check, true).setGone(R.id.ll_bottom, false).setChecked(R.id.cb_check, item.is("K_CHECK")).setOnClickListener(R.id.cb_check, new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.set("K_CHECK", ((CheckBox) helper.getView(R.id.cb_check)).isChecked());
                adapter.editChange();
            }
        });
        render(helper, item);
    }


    /**
     * Created lazily and shared by all actions of this row; each caller sets new content and a new
     * listener before calling show.
     */
    private TipDialog tipDialog;

    protected TipDialog getTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(getContext(), TipDialog.ATTR_CANCLE);
        }
        return tipDialog;
    }
}
