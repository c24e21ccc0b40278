// Stand-in for FlowTagLayout (com.hhl.library): called members only, written from the app's callers.
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {
    /** @param selectedList positions now selected, in ascending order (empty when none) */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
