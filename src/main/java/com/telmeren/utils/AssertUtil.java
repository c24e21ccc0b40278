/*
 * Reads a named asset file whole and returns it as UTF-8 text, with fixed-name shortcuts for the
 * categories and specifications JSON and the instructions and agreement HTML. Any failure is
 * logged and turned into a fixed error string, so callers cannot tell a failed load from a file
 * with that exact content.
 */
package com.telmeren.utils;

import java.io.InputStream;

public class AssertUtil {
    public static String LoadByName(String name){
        try {
            try {
                // Get input stream
                InputStream input;
                input = A.getApp().getAssets().open(name);

                // Read data from assets.
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                input.close();

                // Convert byte to string
                return new String(buffer, "utf-8");
            } catch (Exception e) {
                L.e(e.getMessage());
                return "加载错误";
            }
        } catch (Throwable ee){}

        // Reached only when the outer catch swallows a Throwable that is not an Exception, such as
        // an Error.
        return "加载错误";
    }

    public static String LoadCategories() {
        return LoadByName("product-categories.json");
    }

    public static String LoadSpecifications() {
        return LoadByName("product-specifications.json");
    }
    public static String LoadUserInstructions() {
        return LoadByName("UserInstructions.html");
    }

    public static String LoadUserAgreement() {
        return LoadByName("UserAgreement.html");
    }
}
