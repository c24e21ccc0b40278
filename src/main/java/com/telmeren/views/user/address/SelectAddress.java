/*
 * Contract for views that report the chosen address as one string.
 */
package com.telmeren.views.user.address;

public interface SelectAddress {
    String getAddressStr();
}
