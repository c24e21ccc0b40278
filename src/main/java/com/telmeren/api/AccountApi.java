/*
 * Fetches one user's public account record by id, putting the id both into the path and into Sign,
 * and passing EVENT_ACCOUNT_PUBLIC_INFO to both Error and Emit.
 */
package com.telmeren.api;

import com.telmeren.base.http.HTTP;

public class AccountApi extends HTTP {

    public static void GetAccountInfo(int accountID){
        Get("v2/users/{id}")
                .Path("id",accountID)
                .Sign("ACCOUNT_ID_FLAG", accountID)
                .Error("EVENT_ACCOUNT_PUBLIC_INFO")
                .Emit("EVENT_ACCOUNT_PUBLIC_INFO");
    }


}
