/*
 * Declares a class in this package with no members of its own, exposing everything the
 * user-with-store DTO defines under a name here.
 */
package com.netease.nim.uikit.own;

public class UserWithStore extends com.calvono.qihuo.dto.user.UserWithStore {
}
