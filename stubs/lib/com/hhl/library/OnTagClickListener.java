// Stand-in for FlowTagLayout (com.hhl.library): called members only, written from the app's callers.
package com.hhl.library;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
