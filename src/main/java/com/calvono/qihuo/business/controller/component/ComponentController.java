/*
 * Routes requests between modules through one lazily created shared instance. checkProductLimit
 * picks which controller answers the store space-usage query, based on whether a super manager is
 * acting, and relays the code and usage to the caller. attention and unAttention pass the request
 * to the follow controller. They show a centred toast for either outcome and notify the caller
 * only when the status code counts as success.
 */
package com.calvono.qihuo.business.controller.component;

import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.AgentController;
import com.calvono.qihuo.business.controller.FollowController;
import com.calvono.qihuo.business.controller.StoreController;
import com.calvono.qihuo.business.controller.base.BaseController;
import com.calvono.qihuo.business.controller.callback.CallBackNoReturnWithCode;
import com.calvono.qihuo.business.controller.callback.CallBackReturnObjectByCode;
import com.calvono.qihuo.business.controller.callback.NormalCallBack;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.SpaceUsage;
import com.calvono.qihuo.helper.ViewHelper;

/**
 * 用于作为各个模块之间调用的中介
 */

public class ComponentController extends BaseController{
    /**
     * Volatile, so a thread reading it outside the lock sees a fully constructed instance, which
     * the double-checked locking in getInstance relies on.
     */
    private static volatile ComponentController instance;

    private ComponentController(){}

    /**
     * Checks once without the lock so later calls stay cheap, then again inside it, so two threads
     * racing on first use still create only one instance.
     */
    public static ComponentController getInstance() {
        if (instance == null) {
            synchronized (ComponentController.class) {
                if (instance == null) {
                    instance = new ComponentController();
                }
            }
        }
        return instance;
    }




    /**
     *
     * 检查上传的商品是否超过店铺剩余的空间限制
     *
     * @param isSuperManager
     *          是否是超级管理员登录 (是超级管理员操作的传shopId,如果不是超级管理员的操作,不管传多少都不会对结果产生影响)
     * @param shopId
     * @param callBackReturnObjectByCode
     */
    public void checkProductLimit(boolean isSuperManager , int shopId , final CallBackReturnObjectByCode<SpaceUsage> callBackReturnObjectByCode){
        // Relays the code and usage to the caller unchanged, including a null usage.
        CallBackReturnObjectByCode<SpaceUsage> innerCallBack= new CallBackReturnObjectByCode<SpaceUsage>() {
            @Override
            public void callBack(int code, SpaceUsage o) {
                callBackReturnObjectByCode.callBack(code , o);
            }
        };

        // For a super manager the given shopId is queried. Otherwise shopId is ignored and the
        // logged-in user's store id is used instead.
        if (isSuperManager)
            // 超级管理员操作的用传递过来的店铺Id(代理商,店长,员工)
            AgentController.getInstance().getStoreProductUsage(shopId , innerCallBack);
        else
            // 普通账号(店长,员工)操作的用当前登陆的店铺Id
            StoreController.getInstance().getStoreProductUsage(App.getUserStoreId() , innerCallBack);
    }



    /**
     * 关注店铺
     *
     * @param storeId
     * @param callBack
     */
    public void attention(int storeId, final NormalCallBack callBack){
        CallBackNoReturnWithCode attentionCallBack = new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                ViewHelper.getInstance().toastCenter(App.getContext(),
                        StatusUtils.isSuccess(code) ? "关注成功" :"关注失败");
                // On failure the caller's callback never runs, so the caller learns of it only
                // through the toast.
                if (StatusUtils.isSuccess(code)) {
                    callBack.callBack();
                }
            }
        };
        FollowController.getInstance().attention(storeId, attentionCallBack);
    }



    /**
     * 取关店铺
     *
     * @param storeId
     * @param callBack
     */
    public void unAttention(int storeId, final NormalCallBack callBack){
        CallBackNoReturnWithCode attentionCallBack = new CallBackNoReturnWithCode() {
            @Override
            public void callBack(int code) {
                ViewHelper.getInstance().toastCenter(App.getContext(),
                        StatusUtils.isSuccess(code) ? "取关成功" :"取关失败");
                if (StatusUtils.isSuccess(code)) {
                    callBack.callBack();
                }
            }
        };
        // Same flow as attention, but with the unfollow toast texts, and the caller's callback
        // runs only on success.
        FollowController.getInstance().unAttention(storeId, attentionCallBack);
    }
}
