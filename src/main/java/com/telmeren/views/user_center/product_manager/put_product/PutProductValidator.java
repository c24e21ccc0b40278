/*
 * Declares one method, check(), whose boolean result each implementer defines.
 */
package com.telmeren.views.user_center.product_manager.put_product;

public interface PutProductValidator {
    boolean check();
}
