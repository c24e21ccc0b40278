/*
 * Lets the user pick start and end hours for a reminder window and returns them to the fragment
 * that opened it. Two pickers cover 0 to 23 with defaults 22 and 8, and change listeners copy each
 * new value into start and end. The confirm button turns the two hours into a range string, passes
 * them to CustomUtils.syncPushNoDisturb, delivers the string to the target fragment and pops this
 * screen. The fragment therefore has to be opened with a target fragment set.
 */
package com.calvono.qihuo.business.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.CustomUtils;

public class CustomRemindTImeFrag extends BaseFragment implements View.OnClickListener{

    /**
     * Key of the range string in the result bundle, for example "22:00-8:00".
     */
    public static final String TIME="TIME";
    /**
     * Intent extra key under which the bundle holding TIME is stored.
     */
    public static final String BUNDLE="BUNDLE";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.picker_start)
    NumberPickerView mPickerStart;
    @BindView(R.id.picker_end)
    NumberPickerView mPickerEnd;

    /**
     * Selected hours from 0 to 23, kept in step with the pickers by the change listeners.
     */
    private int start;
    private int end;

    public static CustomRemindTImeFrag getInstance() {
        CustomRemindTImeFrag customRemindTImeFrag = new CustomRemindTImeFrag();
        Bundle bundle = new Bundle();
        customRemindTImeFrag.setArguments(bundle);
        return customRemindTImeFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_custom_remind_time;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("自定义时间");

        mTvRight1.setText("确定");
        mTvRight1.setPadding(10,10,10,10);
        mTvRight1.setVisibility(View.VISIBLE);

        // The pickers show the labels from R.array.number in place of the raw numbers.
        String[] stringArray = getResources().getStringArray(R.array.number);
        mPickerStart.setDisplayedValues(stringArray);
        mPickerStart.setMinValue(0);
        mPickerStart.setMaxValue(23);
        mPickerStart.setValue(22);

        mPickerEnd.setDisplayedValues(stringArray);
        mPickerEnd.setMinValue(0);
        mPickerEnd.setMaxValue(23);
        mPickerEnd.setValue(8);

        // These are seeded to match the picker defaults because the listeners fire only on a
        // change; without this, a picker the user never touches would leave its field at 0.
        start = 22;
        end = 8;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvRight1.setOnClickListener(this);

        mPickerStart.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                start = newVal;
            }
        });

        mPickerEnd.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                end = newVal;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_1:
                // Hours are not zero-padded, so start 22 and end 8 give "22:00-8:00"; no order
                // between the two is enforced, so the end may come before the start.
                String s = start +":00-"+end+":00";
                CustomUtils.syncPushNoDisturb(start+":00",end+ ":00");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(TIME, s);
                intent.putExtra(BUNDLE, bundle);
                // The result goes straight to the target fragment with RemindDetailFrag's request
                // and result codes, so the caller must set a target fragment and check for these
                // codes.
                getTargetFragment().onActivityResult(RemindDetailFrag.REQUEST_CODE, RemindDetailFrag.RESULT_CODE, intent);

                // The result has already been delivered by the direct call above before the
                // fragment is popped.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
