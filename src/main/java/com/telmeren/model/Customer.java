/*
 * Caches customer-service contacts: one system-wide list and, per product id, the first contact
 * returned for that product. Init registers listeners for both HTTP events and then requests the
 * system list with init set to true. Replies fill the caches, and the getters read from them by
 * product id or by list index. Each system customer is also registered with UserInfoHelper under
 * its user id, display name and name.
 */
package com.telmeren.model;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.telmeren.api.CustomerApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.base.options.IntMap;
import com.telmeren.utils.L;
import com.telmeren.utils.O;

import java.util.ArrayList;
import java.util.List;

public class Customer extends BasicModel {
    /**
     * Raised after a system list loads, unless the reply carries the init flag.
     */
    public static final String EVENT_LOAD_SYSTEM_LIST_FINISH = "EVENT_LOAD_SYSTEM_LIST_FINISH";
    private static Customer me = new Customer();
    /**
     * Keyed by product id; each reply stores only its first customer.
     */
    private static IntMap<MapOption> productCustomer = new IntMap<>();
    private static List<MapOption> systemCustomers = new ArrayList<MapOption>();

    private static final EventReceiver whenSystemCustomers = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            // clear followed by addAll replaces the contents in place, so a list reference already
            // returned by getSystemCustomers sees the new data.
            systemCustomers.clear();
            systemCustomers.addAll(option.list());
            for (MapOption customer : systemCustomers
                    ) {
                UserInfoHelper.AddMapingUser(
                        GetStringRecordByPath(customer, "user", "id"),
                        GetStringRecordByPath(customer, "user", "profile", "display_name"),
                        GetStringRecordByPath(customer, "name")
                );
            }
            // When the reply is flagged init, subscribers get no finish event; every other load
            // notifies them.
            if (!option.is("init")) {
                me.emit(EVENT_LOAD_SYSTEM_LIST_FINISH);
            }
        }
    };

    private static final EventReceiver whenProductCustomers = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption option) {
            L.e(option);
            List<MapOption> customer = option.list();
            // An empty reply returns early, leaving any earlier cached entry for that product
            // unchanged.
            if (O.iE(customer)) {
                return;
            }
            // Only the first customer in the reply is kept; the rest are dropped.
            productCustomer.put(option.num("K_PRODUCT_ID"), customer.get(0));
        }
    };

    public static void On(String event, EventReceiver receiver) {
        me.on(event, receiver);
    }

    public static void Off(String event, EventReceiver receiver) {
        me.off(event, receiver);
    }

    public static void Init() {
        HTTP.On("EVENT_PRODUCT_CUSTOMER", whenProductCustomers);
        HTTP.On("EVENT_SYSTEM_CUSTOMER",whenSystemCustomers);
        LoadSystemCustomers(true);
    }

    /**
     * The answer arrives later through whenProductCustomers, so the ByProduct getters see only
     * what has been cached by the time they run.
     */
    public static void LoadProductCustomByPid(int pid) {
        CustomerApi.GetByProductId(pid);
    }

    /**
     * Becomes true only after a non-empty reply for this product has been cached.
     */
    public static boolean HasCustomerByProduct(int pid) {
        return O.iNE(productCustomer.get(pid));
    }

    public static String GetNmaeByProduct(int pid) {
        return GetStringRecordByPath(productCustomer, pid, "name");
    }

    public static String GetPhoneByProduct(int pid) {
        return GetStringRecordByPath(productCustomer, pid, "user", "profile", "mobile");
    }

    public static int GetUidByProduct(int pid) {
        return GetIntRecordByPath(productCustomer, pid, "user", "id");
    }

    public static void LoadSystemCustomers(boolean init) {
        CustomerApi.GetSystemCustomer(init);
    }

    public static List<MapOption> getSystemCustomers() {
        // Returns the live list that each system reply clears and refills.
        return systemCustomers;
    }

    /**
     * index refers to systemCustomers in its current order, which the next reply can replace.
     */
    public static int GetIdByIndex(int index) {
        return GetIntRecordByPath(systemCustomers, index, "user", "id");
    }

    public static String GetNameByIndex(int index) {
        return GetStringRecordByPath(systemCustomers, index, "name");
    }

    public static int GetSystemCustomersSize() {
        return systemCustomers.size();
    }
}
