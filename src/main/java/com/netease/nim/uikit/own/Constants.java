/*
 * Holds the base URLs and the API key header name; both URLs read the same system property, so
 * setting it overrides both.
 */
package com.netease.nim.uikit.own;

public class Constants {
    public final static String BASE_URL = System.getProperty("qihuo.base.url", "https://api.shop.example/api/");
    public final static String UPDATE_BASE_URL = System.getProperty("qihuo.base.url", "https://dist.shop.example/api/");
    public final static String API_KEY = "X-API-KEY";

}
