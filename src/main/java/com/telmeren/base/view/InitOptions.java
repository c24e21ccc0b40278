package com.telmeren.base.view;

import com.telmeren.base.event.MapOption;

/**
 * Lets a view take its settings as one MapOption instead of separate setters.
 */
public interface InitOptions {

    /**
     * 初始化属性
     *
     * @param opts 属性
     */
    void init(MapOption opts);
}
