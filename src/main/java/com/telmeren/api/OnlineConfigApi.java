/*
 * Loads app-wide settings from several read-only endpoints, each reported under its own event
 * name. LoadInvitation goes through LoadConfigurationsByName, which fills the name into
 * app/configurations/{name} and attaches it with Sign as CONFIG_NAME, so every named configuration
 * shares the CONFIGURATION event.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;

public class OnlineConfigApi extends HTTP {

    public static void GetBanner() {
        // Banners come from the configuration with the fixed id 1, not from a named configuration.
        Get("app/configurations/1")
                .Emit("HOME_BANNERS");
    }

    public static void GetPayWays() {
        Get("payments")
                .Query("enable", true)
                .Query("channel", "APP")
                .Emit("PAY_WAYS");
    }

    public static void GetDepositsOptions() {
        Get("order-deposits")
                .Emit("DEPOSIT_OPTION");
    }

    public static void GetCreditPoint() {
        Get("credit-points/configuration")
                .Emit("CREDIT_POINT");
    }

    public static void LoadInvitation() {
        LoadConfigurationsByName("invitation");
    }

    private static void LoadConfigurationsByName(String name) {
        Get("app/configurations/{name}")
                .Path("name", name)
                .Sign("CONFIG_NAME", name)
                .Error("CONFIGURATION")
                .Emit("CONFIGURATION");
    }

    public static void GetAddressChildren(int id) {
        Get("region/{id}/children")
                .Path("id", id)
                .Sign("id", id)
                .Error("ADDRESS_CHILDREN")
                .EmitWithLoading("ADDRESS_CHILDREN");
    }

    //获取版本信息
    public static void GetAppVersion() {
        // The host comes from the qihuo.base.url system property, falling back to a built-in
        // default; the app name and the "Android" platform are fixed path segments.
        HostGet(System.getProperty("qihuo.base.url", "https://dist.shop.example/api/"), "apps/{app}/platforms/{platform}/version")
                .Path("app","众宝通")
                .Path("platform","Android")
                .Emit("ONLINE_VERSION");
    }

}
