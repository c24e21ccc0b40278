/*
 * Callback interface that receives the new Configuration when the device configuration changes.
 */
package com.telmeren.weight.popup;

import android.content.res.Configuration;

public interface BubbleLayoutChangeListener {

    void onConfigurationChanged(Configuration newConfig);
}
