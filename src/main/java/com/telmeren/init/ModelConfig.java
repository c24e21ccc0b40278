/*
 * Starts the app's models in a fixed order, with clear running first so product data from an
 * earlier run is dropped before Product.Init. Many Init methods register HTTP event listeners, and
 * some, such as Account and Customer, send requests at once. Their replies come back through
 * listeners registered earlier in the same Init.
 */
package com.telmeren.init;

import com.telmeren.model.Account;
import com.telmeren.model.Customer;
import com.telmeren.model.IM;
import com.telmeren.model.Login;
import com.telmeren.model.Market;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.Payment;
import com.telmeren.model.Product;
import com.telmeren.model.ProductCondition;
import com.telmeren.model.ProductSelect;
import com.telmeren.model.SearchHistory;
import com.telmeren.model.Store;
import com.telmeren.model.Transshipment;
import com.telmeren.model.TransshipmentAmendment;
import com.telmeren.model.User;
import com.telmeren.utils.L;

public class ModelConfig {

    public static void init() {
        clear();
        User.Init();
        Account.Init();
        OnlineConfig.Init();
        Market.Init();
        Product.Init();
        Customer.Init();
        IM.Init();
        ProductCondition.Init();
        ProductSelect.Init();
        Store.Init();
        SearchHistory.Init();
        Transshipment.Init();
        TransshipmentAmendment.Init();
        Login.Init();
        Payment.Init();
        // Logs once after every Init call above has returned without throwing.
        L.e("init");
    }
    /**
     * Only Product is reset here; the static state of the other models is left untouched.
     */
    public static void clear() {
        Product.Clear();
    }
}
