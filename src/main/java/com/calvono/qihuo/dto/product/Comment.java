/*
 * A class body with nothing declared in it.
 */
package com.calvono.qihuo.dto.product;

public class Comment {
}
