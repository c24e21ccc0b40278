/*
 * Type with an empty body, holding no data.
 */
package com.calvono.qihuo.dto.order;

public class OrderBaseInfo {
}
