package com.telmeren.base.rv_adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telmeren.base.event.MapOption;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 多布局适配，
 */

public class MultiItemOption extends MapOption implements MultiItemEntity {
    /**
     * The map key under which the view type number is stored.
     */
    public static final String KEY_TYPE = "KEY_TYPE";

    /**
     * 创建指定类型
     *
     * @param type 类型
     */
    public static MultiItemOption Create(int type) {
        // The cast is needed because set returns the MapOption type.
        return (MultiItemOption) new MultiItemOption().set(KEY_TYPE, type);
    }

    /**
     * 使用set方法设置{@link MultiItemOption#KEY_TYPE}
     */
    @Override
    public int getItemType() {
        // Items without a type fall back to type 0.
        return num(KEY_TYPE, 0);
    }

    /**
     * 将mapOption 转换成MultiItemOption
     *
     * @param option 子类则直接传入 ， 否则 new Multi  addAll并返回
     */
    public static MultiItemOption exchange(MapOption option) {
        // An existing MultiItemOption is returned as is, without copying.
        if (option instanceof MultiItemOption) return ((MultiItemOption) option);
        if (option == null) return null;
        MultiItemOption multiItemOption = new MultiItemOption();
        // This overload copies with addAll, while the typed overload uses putAll.
        multiItemOption.addAll(option);
        return multiItemOption;
    }

    /**
     * 将mapOption 转换成MultiItemOption 并设置类型
     *
     * @param option 子类则直接设置类型 ， 否则 new Multi  putAll并返回
     */
    public static MultiItemOption exchange(MapOption option, int type) {

        // An existing MultiItemOption has its type overwritten in place and is returned.
        if (option instanceof MultiItemOption) return (MultiItemOption) option.set(KEY_TYPE, type);
        if (option == null) return null;
        MultiItemOption multiItemOption = new MultiItemOption();
        multiItemOption.putAll(option);
        multiItemOption.set(KEY_TYPE, type);
        return multiItemOption;
    }


    /**
     * 给父类设置setType
     *
     * @param option 父类
     * @param type   type
     * @return 直接返回父类
     */
    public static MapOption setType(MapOption option, int type) {
        // Changes the given option itself and returns it unchanged as a MapOption.
        return option.set(KEY_TYPE, type);
    }


    public static List<MultiItemOption> exchange(List<MapOption> datas, int type) {
        if (datas == null) return null;

        List<MultiItemOption> cells = new ArrayList<>();
        for (MapOption data : datas) {
            // Existing MultiItemOptions have their type overwritten in place, like the single-item
            // overload.
            if (data instanceof MultiItemOption) {
                cells.add((MultiItemOption) data.set(KEY_TYPE, type));
            } else {
                MultiItemOption multiItemOption = new MultiItemOption();
                // This also writes KEY_TYPE into the source option before copying it.
                multiItemOption.putAll(data.set(KEY_TYPE, type));
                cells.add(multiItemOption);
            }
        }
        return cells;
    }
}
