/*
 * Holds the current user's state behind static methods that share one private instance, me, which
 * serves as the event emitter listeners subscribe to through On and Off. Init registers handlers
 * for HTTP events. Those handlers store profile, stats and addresses in static fields and then
 * emit the matching User event, so Init has to run before any of that cached data fills in. Login
 * session fields live under SPUtils keys: initLoginDatas writes them, clearLoginDatas removes most
 * of them, and the getters read them back on every call. Address and avatar changes go out through
 * UserApi, and the reply events reload the address list.
 */
package com.telmeren.model;

import com.alibaba.fastjson.JSON;
import com.pelvivel.thread.GeekThreadPools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.orhanobut.logger.Logger;
import com.telmeren.api.UserApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.dialog.common.LoadingDialogHelper;
import com.telmeren.helper.NimHelper;
import com.telmeren.utils.GsonUtil;
import com.telmeren.utils.O;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.service.follow.FollowService;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.dto.follow.Follow;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.RetrofitHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class User extends BasicModel {

	/**
	 * Event names emitted on me; subscribers register for them through On.
	 */
	public static final String EVENT_LOAD_PROFILE_END = "EVENT_LOAD_PROFILE_END";
	public static final String EVENT_LOAD_STAT_END = "EVENT_LOAD_STAT_END";
	public static final String EVENT_PUT_ADDRESS = "EVENT_PUT_ADDRESS";
	public static final String EVENT_ADDRESS_LIST_CHANGE = "EVENT_ADDRESS_LIST_CHANGE";
	public static final String EVENT_DELETE_ADDRESS = "EVENT_DELETE_ADDRESS";
	public static final String EVENT_SELECT_ADDRESS_INDEX = "EVENT_SELECT_ADDRESS_INDEX";
	public static final String EVENT_PUT_AVATAR_FINISH = "EVENT_PUT_AVATAR_FINISH";

	public static final String EVENT_IM_LOGIN_CHANGE = "EVENT_IM_LOGIN_CHANGE";
	public static final String EVENT_YM_LOGIN_CHANGE = "EVENT_YM_LOGIN_CHANGE";

	/**
	 * The only emitter behind the static API, so every emit and every On or Off call uses this one
	 * listener registry.
	 */
	private static User me = new User();

	private static MapOption UserProfile = new MapOption();
	private static MapOption UserStat = new MapOption();
	/**
	 * Final and refilled in place, so a reference taken from GetUserAddresses keeps seeing later
	 * reloads.
	 */
	private static final List<MapOption> UserAddresses = new ArrayList<>();

	public static void Init() {
		HTTP.On("EVENT_USER_PROFILE", whenUserProfile);
		HTTP.On("EVENT_USER_STAT", whenUserStat);
		HTTP.On("EVENT_PUT_USER_ADDRESS", whenPutUserAddress);
		HTTP.On("EVENT_USER_ADDRESS_LIST", whenUserAddressList);
		HTTP.On("EVENT_DELETE_USER_ADDRESS", whenDeleteUserAddress);

		// Only when O.iNE accepts the stored API key does startup preload addresses and favorite
		// product lists.
		if (O.iNE(getOwnApiKey())) {
			UserApi.LoadAddress();
			Product.LoadFavorProductLists(true);
		}
	}

	public static void On(String event, EventReceiver receiver) {
		me.on(event, receiver);
	}

	public static void Off(String event, EventReceiver receiver) {
		me.off(event, receiver);
	}

	// Profile

	/**
	 * 加载用户信息
	 */
	public static void LoadUserInfo() {
		// Clearing first means profile and stat getters read from empty maps until the replies
		// arrive and replace these fields.
		UserProfile.clear();
		UserApi.GetUserProfile();
		UserStat.clear();
		UserApi.GetUserStat();
	}

	private static final EventReceiver whenUserProfile = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption mapOption) {
			// Replaces the cached profile with the received map, then passes that same object to
			// listeners.
			me.emit(EVENT_LOAD_PROFILE_END, UserProfile = mapOption);
		}
	};

	private static final EventReceiver whenUserStat = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption mapOption) {
			me.emit(EVENT_LOAD_STAT_END, UserStat = mapOption);
		}
	};

	/**
	 * 获取用户 Display Name
	 * 【用户名、手机号、邮箱】 任一注册或登录皆为有效名称
	 */
	public static String GetDisplayName() {
		// Reads display_name from the cached profile, which is empty right after LoadUserInfo
		// until EVENT_USER_PROFILE arrives.
		return GetRecordWithDefaultByPath(UserProfile, "注册|登录", "display_name");
	}

	public static String GetAvatar() {
		return GetStringRecordByPathDefalutEmpty(UserProfile, "avatar");
	}

	public static int GetFavoriteProducts() {
		return GetIntRecordByPath(UserStat, "favorite_products");
	}

	public static int GetFollowers() {
		return GetIntRecordByPath(UserStat, "followers");
	}

	public static int GetFollowings() {
		return GetIntRecordByPath(UserStat, "followings");
	}

	// Address

	public static void LoadAddresses() {
		UserApi.LoadAddress();
	}

	public static List<MapOption> GetUserAddresses() {
		return UserAddresses;
	}

	public static String GetUserAddressNameByIndex(int index) {
		// Index-based getters read from the last loaded address list, so an index must refer to
		// that list as it stands after the latest EVENT_ADDRESS_LIST_CHANGE.
		return GetStringRecordByPath(UserAddresses, index, "consignee");
	}

	public static String GetUserAddressTextByIndex(int index) {
		return GetStringRecordByPath(UserAddresses, index, "address");
	}

	public static String GetUserAddressPhoneByIndex(int index) {
		return GetStringRecordByPath(UserAddresses, index, "mobile");
	}

	public static int GetUserAddressRegionIdByIndex(int index) {
		return GetIntRecordByPath(UserAddresses, index, "region", "id");
	}

	public static int GetUserAddressIdByIndex(int index) {
		return GetIntRecordByPath(UserAddresses, index, "id");
	}

	public static void SetAddressIndex(int index) {
		// Stores nothing; it only broadcasts the chosen index under address_index_flag for
		// listeners to act on.
		me.emit(EVENT_SELECT_ADDRESS_INDEX, MapOption.By("address_index_flag", index));
	}

	public static void DeleteAddress(int id) {
		UserApi.DeleteAddress(id);
	}

	/**
	 * consignee must not be null because it is trimmed; mobile is sent under several keys.
	 */
	public static void PutAddress(int id, String consignee, String mobile, String address, int regionId,
			boolean isDefaultAddress, String zipcode) {
		MapOption map = MapOption.Create();
		// A positive id adds id to the request; zero or negative leaves id out and adds mobile
		// under its own key.
		if (id > 0) {
			map.put("id", id);
		} else {
			map.put("mobile", mobile);
		}
		map.set("consignee", consignee.trim()).set("mob", mobile).set("tel", mobile).set("address", address)
				.set("region_id", regionId).set("default_address", isDefaultAddress).set("zip_code", zipcode);

		UserApi.PutAddress(map);
	}

	// --------------Setter----------------------

	public static void SetDisplayName(String displayName) {
		// Changes only the cached profile and not the SPUtils copy, then re-emits so views refresh
		// without a request.
		UserProfile.set("display_name", displayName);

		me.emit(EVENT_LOAD_PROFILE_END, UserProfile);
	}

	// ----------------网络请求回调------------------------

	public static void PutAvatar(final String oldAvatar) {
		// The loading dialog opens on the calling thread; the upload runs on the pool thread
		// because UserApi.AddAvatar returns a Response.
		LoadingDialogHelper.load();

		final File avatar = new File(oldAvatar);

		GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
			@Override
			public void run() {
				Response response = UserApi.AddAvatar(avatar);
				// A null response counts as failure both in the toast and in the success flag on
				// the emitted event.
				ToastUtils.msg("头像上传", (response != null && response.isSuccessful()) ? "成功" : "失败");
				LoadingDialogHelper.complete();
				// Listeners get the local file path, plus whether the upload succeeded, before the
				// profile reload below finishes.
				User.me.emit(EVENT_PUT_AVATAR_FINISH,
						MapOption.By(oldAvatar).setSucceed(response != null && response.isSuccessful()));

				if (response != null && response.isSuccessful()) {
					UserApi.GetUserProfile();

					try {
						// The body is read as a string only once, then parsed for the new avatar
						// value that is pushed to the NIM user info.
						String s = response.body().string();
						MapOption options = GsonUtil.toOptions(s);
						String avatarUrls = options.str("avatar");

						Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
						fields.put(UserInfoFieldEnum.AVATAR, avatarUrls);
						NIMClient.getService(UserService.class).updateUserInfo(fields)
						        .setCallback(new RequestCallback<Void>() {
                            @Override
							public void onSuccess(Void param) {
							}

							@Override
							public void onFailed(int code) {
							}

							@Override
							public void onException(Throwable exception) {

                            }
                        });
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	private static final EventReceiver whenPutUserAddress = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption mapOption) {
			// The update flag on the reply picks the toast wording; the list is reloaded whether
			// or not the call succeeded.
			ToastUtils.msg(mapOption.is("update") ? "更新" : "添加", mapOption.isSuccessful() ? "成功" : "失败");
			me.emit(EVENT_PUT_ADDRESS, mapOption);
			LoadAddresses();
		}
	};

	private static final EventReceiver whenUserAddressList = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption mapOption) {
			// Clear plus addAll keeps the same list instance rather than swapping the field.
			UserAddresses.clear();
			UserAddresses.addAll(mapOption.list());
			me.emit(EVENT_ADDRESS_LIST_CHANGE);
		}
	};

	private static final EventReceiver whenDeleteUserAddress = new EventReceiver() {
		@Override
		protected void runWithOptions(MapOption mapOption) {
			// As with saving, the address list is reloaded after a delete whether it succeeded or
			// failed.
			ToastUtils.msg(mapOption.isSuccessful() ? "删除成功" : "删除失败");
			me.emit(EVENT_DELETE_ADDRESS);
			LoadAddresses();
		}
	};

	// -------------------------------------------------------------

	// Other

	public static boolean IsAdministrator() {
		// Roles are stored as one string, so these are substring checks on that string rather than
		// lookups in a list.
		return getRoles().contains("ROLE_ADMIN") || getRoles().contains("ROLE_SUPER_ADMIN");
	}

	/**
	 * 是否店家权限
	 */
	public static boolean IsStoreOwner() {
		return getRoles().contains("ROLE_STORE");
	}

	public static boolean isLogin() {
		// A user counts as logged in when the stored USER_ID is anything other than -1.
		return getUserId() != -1;
	}

	/**
	 * Only session keys are removed; USER_ACCOUNT_LIST_FLAG, USER_MOBILE, USER_PASSWORD,
	 * PROFILE_VERIFIED and USER_BOUND_MOBILE stay stored.
	 */
	public static void clearLoginDatas() {
		SPUtils.remove("X-API-KEY");
		SPUtils.remove("USER_ID");
		SPUtils.remove("USER_NAME");
		SPUtils.remove("USER_DISPLAY_NAME");
		SPUtils.remove("USER_AVATAR");
		SPUtils.remove("USER_ROLES");
		SPUtils.remove("USER_STORE_ID");
		SPUtils.remove("WECHAT_UNION_ID");
		SPUtils.remove("IM_TOKEN");
		SPUtils.remove("PROFILE_MOBILE");
		SPUtils.remove("USER_FOLLOWING_IDS");
		App.imIsLogin = false;
	}

	/**
	 * 注册（登录）成功后初始化用户信息
	 */
	public static void initLoginDatas(Login data) {
		// Saved accounts are JSON strings joined by "&", with the newest first; an entry is added
		// only if the stored text does not already contain this api_key, so with "A" stored, a new
		// login makes "{new}&A".
		String userAccounts = SPUtils.getString("USER_ACCOUNT_LIST_FLAG");
		String tmpStr = "\"api_key\":\"" + data.getApi_key() + "\"";
		if (userAccounts.contains(tmpStr))
		{
		}
		else
		{
			Logger.e("add++");
			userAccounts = JSON.toJSONString(data) + "&" + userAccounts;
			SPUtils.putString("USER_ACCOUNT_LIST_FLAG", userAccounts);
		}

		// Session values have to be written before the IM login and the loads at the end, which
		// read the key and token back from SPUtils or App.
		SPUtils.putString("X-API-KEY", data.getApi_key());
		SPUtils.putInt("USER_ID", data.getId());
		SPUtils.putString("USER_NAME", data.getUsername());
		SPUtils.putString("USER_DISPLAY_NAME", data.getProfile().getDisplay_name());
		// Avatar and mobile are written only when present, so a null leaves any earlier value in
		// place.
		if (data.getProfile().getAvatar() != null) {
			SPUtils.putString("USER_AVATAR", data.getProfile().getAvatar());
		}
		if (data.getProfile().getMobile() != null) {
			SPUtils.putString("USER_MOBILE", data.getProfile().getMobile());
		}
		SPUtils.putString("USER_ROLES", CustomUtils.listToStr(data.getRoles()));

		if (data.getStore() != null)
			SPUtils.putInt("USER_STORE_ID", data.getStore().getId());
		if (data.getWechat_union_id() != null)
			SPUtils.putString("WECHAT_UNION_ID", data.getWechat_union_id());

		// 保存IM token
		if (data.getIm_token() != null) {
			SPUtils.putString("IM_TOKEN", data.getIm_token());
		}

		if (data.getProfile() != null && data.getProfile().getMobile() != null)
		{
			SPUtils.putString("PROFILE_MOBILE", data.getProfile().getMobile());
		}
		if (data.getProfile() != null)
		{
			SPUtils.putBoolean("PROFILE_VERIFIED", data.getProfile().getVerified());
			SPUtils.putBoolean("USER_BOUND_MOBILE", data.getProfile().isMobile_bound());
		}
		// The IM login, address load, favorite load and following-id load are started here and
		// complete asynchronously; the login-change event is emitted without waiting for them.
		NimHelper.doLogin(App.getIMToken());
		LoadAddresses();
		Product.LoadFavorPids();
		LoadFollowingIds(data.getApi_key(), data.getId());
		me.emit(EVENT_YM_LOGIN_CHANGE);
	}

	/**
	 * 加载关注的人，以 ",id" 形式存入（各页的关注按钮以 "," + 用户id 比对）
	 */
	private static void LoadFollowingIds(String apiKey, int userId) {
		// Asks for page 1 with 1000 entries, so at most that many followings end up stored.
		RetrofitHelper.getSingleton().getNoUpload().create(FollowService.class).getFollowings(apiKey, userId, 1, 1000)
				.enqueue(new Callback<List<Follow>>() {
			@Override
			public void onResponse(Call<List<Follow>> call, retrofit2.Response<List<Follow>> response) {
				// On a null body or a failure, the previously stored ids are kept.
				if (response.body() == null) return;
				StringBuilder ids = new StringBuilder();
				// Each id gets a leading comma, so following users 12 and 34 are stored as
				// ",12,34".
				for (Follow follow : response.body()) ids.append(",").append(follow.getFollowing_user().getId());
				putFollowingIds(ids.toString());
			}

			@Override
			public void onFailure(Call<List<Follow>> call, Throwable t) {
			}
		});
	}

	/**
	 * Only broadcasts EVENT_IM_LOGIN_CHANGE; it does not log in by itself.
	 */
	public static void YunXinLogin() {
		me.emit(EVENT_IM_LOGIN_CHANGE);
	}

	public static String getProfileMobile() {
		return SPUtils.getString("PROFILE_MOBILE");
	}

	public static String getOwnApiKey() {
		return SPUtils.getString("X-API-KEY");
	}

	/**
	 * 获取当前用户ID
	 */
	public static int getUserId() {
		return SPUtils.getInt("USER_ID");
	}

	/**
	 * 获取当前用户IM Token
	 */
	public static String getIMToken() {
		return SPUtils.getString("IM_TOKEN");
	}

	/**
	 * 当前用户绑定手机号
	 */
	public static String getUserMobile() {
		return SPUtils.getString("USER_MOBILE");
	}

	/**
	 * 当前用户登录手机号
	 */
	public static String getUserLoginMobile() {
		return SPUtils.getString("USER_LOGIN_PHONE");
	}

	/**
	 * 当前用户登录用户名
	 */
	public static String getUserLoginUserName() {
		return SPUtils.getString("USER_LOGIN_USERNAME");
	}

	/**
	 * 获取当前用户店铺ID
	 */
	public static int getUserStoreId() {
		return SPUtils.getInt("USER_STORE_ID");
	}
	
	/**
	 * 获取当前用户头像
	 */
	public static String getUserAvatar() {
		return SPUtils.getString("USER_AVATAR");
	}

	/**
	 * 获取当前用户微信UnionId 
	 */
	public static String getWeChatUnionId() {
		return SPUtils.getString("WECHAT_UNION_ID");
	}

	/**
	 * 获取当前用户名
	 */
	public static String getUserName() {
		return SPUtils.getString("USER_NAME");
	}

	/**
	 * 当前用户显示名称
	 */
	public static String getUserDisPlayName() {
		return SPUtils.getString("USER_DISPLAY_NAME");
	}

	/**
	 * 当前用户密码
	 */
	public static String getUserPassword() {
		return SPUtils.getString("USER_PASSWORD");
	}

	/**
	 * Stored as given under USER_PASSWORD; getUserPassword returns that same stored string.
	 */
	public static void setUserPassword(String password) {
		SPUtils.putString("USER_PASSWORD", password);
	}

	/**
	 * 获取当前用户所拥有权限(ROLE_XXX)
	 */
	public static String getRoles() {
		return SPUtils.getString("USER_ROLES");
	}

	// 关注的ID
	public static String getFollowingIds() {
		return SPUtils.getString("USER_FOLLOWING_IDS");
	}

	/**
	 * Overwrites the whole list; callers pass the comma-prefixed form built in LoadFollowingIds.
	 */
	public static void putFollowingIds(String pids) {
		SPUtils.putString("USER_FOLLOWING_IDS", pids);
	}

	public static String getWxOpenId()
	{
		return SPUtils.getString("WX_OPEN_FLAG");
	}
	public static void  putWxOpenId(String openFlag)
	{
		 SPUtils.putString("WX_OPEN_FLAG", openFlag);
	}
	public static boolean storeApplySuccess()
	{
		return SPUtils.getBoolean("STORE_APPLY_SUCCESS");
	}

	public static boolean isBoundMobile()
	{
		return SPUtils.getBoolean("USER_BOUND_MOBILE");
	}
	public static void setBoundMobile(boolean mobile){SPUtils.putBoolean("USER_BOUND_MOBILE",mobile);}

	public static boolean isBoundWx()
	{
		// Bound means the stored union id is neither null nor empty.
		return !(User.getWeChatUnionId() == null || "".equals(User.getWeChatUnionId()));
	}
	public static void resetBoundWx()
	{
		// Writes an empty string instead of removing the key, which makes isBoundWx return false.
		SPUtils.putString("WECHAT_UNION_ID", "");
	}
}
