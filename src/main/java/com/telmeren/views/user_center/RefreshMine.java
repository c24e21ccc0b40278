/*
 * Single-method callback for asking a view to reload itself.
 */
package com.telmeren.views.user_center;

public interface RefreshMine {
    void refresh();
}
