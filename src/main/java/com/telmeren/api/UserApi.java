/*
 * Builds the current user's account requests (profile, stats, wallet, credit account, addresses,
 * avatar) from verb helpers inherited from HTTP. Each call fills its path placeholders, mostly
 * with App.getCurrentUserId(). It then either finishes with Emit or EmitWithLoading under a fixed
 * event name, or returns the result of AsyncData or Async to the caller. The methods share no
 * state.
 */
package com.telmeren.api;

import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.calvono.qihuo.App;

import java.io.File;

import okhttp3.Response;

public class UserApi extends HTTP {
  public static void GetUserProfile() {
    Get("users/{id}/profile")
        .Path("id", App.getCurrentUserId())
        .Emit("EVENT_USER_PROFILE");
  }

  public static void GetUserStat() {
    Get("user/stats")
        .Emit("EVENT_USER_STAT");
  }

  public static MapOption GetWallet() {
    return Get("users/{id}/wallet")
        .Path("id", App.getCurrentUserId())
        .AsyncData();
  }

  public static MapOption GetCreditScore() {
    return Get("users/{id}/credit-account")
        .Path("id", App.getCurrentUserId())
        .AsyncData();
  }

  public static void LoadAddress() {
    Get("users/{id}/addresses")
        .Path("id", App.getCurrentUserId())
        .Emit("EVENT_USER_ADDRESS_LIST");
  }

  public static void PutAddress(MapOption address) {
    // The id is read and then removed before Field(address) sends the map, so it travels only in
    // the path and never in the body.
    int addressId = address.num("id");
    address.remove("id");
    // A positive id updates the existing address with Put. Zero or negative creates one with Post
    // on the v2 route. Both branches emit EVENT_PUT_USER_ADDRESS, so one listener covers create
    // and update.
    if(addressId > 0) {
      Put("users/{userId}/addresses/{addressId}")
          .Path("userId", App.getCurrentUserId())
          .Path("addressId", addressId)
          .Sign("update", true)
          .Field(address)
          .JsonSting()
          .EmitWithLoading("EVENT_PUT_USER_ADDRESS");
    } else {
      Post("v2/users/{id}/addresses")
          .Path("id", App.getCurrentUserId())
          .Field(address)
          .Sign("update", false)
          .EmitWithLoading("EVENT_PUT_USER_ADDRESS");
    }
  }

  public static void DeleteAddress(int addressId) {
    // This is the only request here that also passes its event name to Error, and it passes the
    // same name it gives EmitWithLoading.
    Delete("users/{userId}/addresses/{addressId}")
        .Path("userId", App.getCurrentUserId())
        .Path("addressId", addressId)
        .Error("EVENT_DELETE_USER_ADDRESS")
        .EmitWithLoading("EVENT_DELETE_USER_ADDRESS");
  }

  /**
   * The file goes under the key "avatar". The caller receives the okhttp Response itself and must
   * read or close it.
   */
  public static Response AddAvatar(File file) {
    return Upload("user/avatar")
        .File("avatar", file)
        .Async();
  }

}
