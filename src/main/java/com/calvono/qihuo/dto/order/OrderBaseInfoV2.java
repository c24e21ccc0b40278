/*
 * An empty class: no fields, constructors or methods declared.
 */
package com.calvono.qihuo.dto.order;

public class OrderBaseInfoV2 {
}
