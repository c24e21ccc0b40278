// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): written from the app's callers.
package com.bigkoo.pickerview.model;

/** An option that names itself in the picker. */
public interface IPickerViewData {
    String getPickerViewText();
}
