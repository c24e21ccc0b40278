/*
 * Specialises Callback to an android Bundle, redeclaring call with a Bundle parameter.
 */
package com.telmeren.base.closure;

import android.os.Bundle;

public interface FragmentCallback extends Callback<Bundle> {
    @Override
    void call(Bundle data);
}
