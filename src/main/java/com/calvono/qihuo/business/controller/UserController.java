/*
 * Fetches users, a user's public details with store, the current user's profile and the current
 * user's favourite store and product ids, and deletes a favourite store. The requests go through
 * UserService and UserFavoriteService on the no-upload Retrofit. Each method builds its service,
 * enqueues the call and forwards the HTTP code, plus the body where one is returned, to a caller
 * callback. getUsers, requestUser and deleteFavorStore also register their call with
 * BaseController's addCall, while getProfile, getFavorStoreIds and getFavorProductIds do not. Like
 * the other controllers, it is a lazily created singleton.
 */
package com.calvono.qihuo.business.controller;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnListByCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.service.RetrofitObjCallBack;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.business.service.user.favorite.UserFavoriteService;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.dto.user.User;
import com.calvono.qihuo.dto.user.UserWithStore;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteProduct;
import com.calvono.qihuo.dto.user.favorite.UserFavoriteStore;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserController extends BaseController {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile UserController instance = null;

    private UserController() {
    }

    /**
     * The unlocked null check avoids synchronizing after creation, and the locked re-check stops a
     * second instance being created when two threads race.
     */
    public static UserController getInstance() {
        if (instance == null) {
            synchronized (UserController.class) {
                if (instance == null) {
                    instance = new UserController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取关注收藏
     */
    public void getUsers(HashMap<String, Object> idMap, BaseQuickAdapter adapter, SwipeRefreshLayout refreshLayout, final CallBackReturnListByCode<User> userCallBack) {
        Retrofit retrofit = getNoUpload();
        UserService userService = retrofit.create(UserService.class);
        Call<List<User>> call = userService.getUsers(App.getOwnApiKey(), idMap);
        addCall(call);
        call.enqueue(new RetrofitObjCallBack<List<User>>(adapter, refreshLayout) {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                super.onResponse(call, response);
                userCallBack.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                super.onFailure(call, t);
                userCallBack.callBack(-1, null);
            }
        });
    }

    /**
     * 用户详情以及关联店铺
     */
    public void requestUser(int userId, final CallBackReturnObjectByCode<UserWithStore> userCallBack) {
        // Fetched by userId alone, without the API key. A transport failure goes to
        // RetrofitHelper.handFail, and the caller is never called back in that case.
        Retrofit retrofit = RetrofitHelper.getSingleton().getNoUpload();
        UserService userService = retrofit.create(UserService.class);
        Call<UserWithStore> call = userService.getPublicUserIfStore(userId);
        addCall(call);
        call.enqueue(new Callback<UserWithStore>() {
            @Override
            public void onResponse(Call<UserWithStore> call, Response<UserWithStore> response) {
                userCallBack.callBack(response.code(), response.body());
                call.cancel();
            }

            @Override
            public void onFailure(Call<UserWithStore> call, Throwable t) {
                RetrofitHelper.handFail(call, t);
            }
        });
    }


    /**
     * the following method is work for getting own user profile.
     * NOTE: must NULL pointer check.
     */
    public void getProfile(final CallBackReturnObjectByCode<ProfileBean> callBack2) {
        // Uses the current API key and user id. On failure only RetrofitObjCallBack's onFailure
        // runs and callBack2 is not invoked. On an error status the body passed on is null.
        Call<ProfileBean> call = getNoUpload().create(UserService.class).getProfile(App.getOwnApiKey(), App.getCurrentUserId());
        call.enqueue(new RetrofitObjCallBack<ProfileBean>() {
            @Override
            public void onResponse(Call<ProfileBean> call, Response<ProfileBean> response) {
                super.onResponse(call, response);

                callBack2.callBack(response.code(), response.body());

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    /**
     * A transport failure reports -1 with a null body and is not passed to RetrofitHelper's
     * failure handlers. This call is not registered through addCall.
     */
    public void getFavorStoreIds(final CallBackReturnObjectByCode<UserFavoriteStore> callBack) {
        Retrofit retrofit = getNoUpload();
        UserFavoriteService service = retrofit.create(UserFavoriteService.class);
        Call<UserFavoriteStore> call = service.getSids(App.getOwnApiKey(), App.getCurrentUserId());
        call.enqueue(new Callback<UserFavoriteStore>() {
            @Override
            public void onResponse(Call<UserFavoriteStore> call, Response<UserFavoriteStore> response) {
                callBack.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<UserFavoriteStore> call, Throwable t) {
                callBack.callBack(-1, null);
            }
        });
    }

    public void getFavorProductIds(final CallBackReturnObjectByCode<UserFavoriteProduct> callBack) {
        Retrofit retrofit = getNoUpload();
        UserFavoriteService favoriteService = retrofit.create(UserFavoriteService.class);
        Call<UserFavoriteProduct> call = favoriteService.getPids(App.getOwnApiKey(), App.getCurrentUserId());
        call.enqueue(new Callback<UserFavoriteProduct>() {
            @Override
            public void onResponse(Call<UserFavoriteProduct> call, Response<UserFavoriteProduct> response) {
                callBack.callBack(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<UserFavoriteProduct> call, Throwable t) {
                // Unlike getFavorStoreIds, the failure message is logged before -1 is reported.
                Logger.e(t.getMessage());
                callBack.callBack(-1, null);
            }
        });
    }


    /**
     * s must be non-null, because s.getId() is read while the request is built, before anything is
     * sent. Only the HTTP status reaches the caller, and a transport failure goes to
     * handFailWithInfo without a callback.
     */
    public void deleteFavorStore(Store s, final CallBackNoReturnWithCode callBack) {
        Retrofit retrofit = getNoUpload();
        UserFavoriteService favoriteService = retrofit.create(UserFavoriteService.class);
        Call<Void> call = favoriteService.deleteFavorStore(App.getOwnApiKey(), App.getCurrentUserId(), s.getId());
        addCall(call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callBack.callBack(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    public void deleteFavorPrd(Product s, final CallBackNoReturnWithCode callBack) {

    }


}
