/*
 * Holds app-wide settings fetched from the server, each starting from a default set in a field
 * initialiser or the static block. Init registers seven HTTP receivers, then sends six requests
 * and loads the agreement and instructions texts. The storing receivers copy a successful reply
 * into their static field and keep the old value otherwise. The getters can be called at any time
 * and return the defaults until replies arrive. Region children are requested on demand with
 * LoadAddressChildren and are not stored; they are only re-emitted to listeners registered through
 * On.
 */
package com.telmeren.model;

import com.telmeren.api.OnlineConfigApi;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.telmeren.base.model.BasicModel;
import com.telmeren.utils.A;
import com.telmeren.utils.AssertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineConfig extends BasicModel {
  public static final String EVENT_ADDRESS_CHILDREN = "EVENT_ADDRESS_CHILDREN";
  public static final String EVENT_ADDRESS_NO_CHILD = "EVENT_ADDRESS_NO_CHILD";
  public static final String EVENT_LOAD_VERSION_FINISH = "EVENT_LOAD_VERSION_FINISH";
  
  private static boolean InvitationEnable;
  private static String InvitationMobile = "13000000000";
  private static String UserAgreement = "";
  private static String UserInstructions = "";
  private static double expensesRatio = 100;
  private static double incomeRatio = 100;
  
  private static final OnlineConfig me = new OnlineConfig();
  private static List<MapOption> HomeBanners = new ArrayList<>();
  private static List<MapOption> PayWays;
  private static MapOption DepositOption;
  private static String OnlineVersion;
  private static final EventReceiver whenBanners = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.is("K_RESPONSE_SUCCESSFUL")) return;
      // Banners are cleared and refilled in place, so HomeBanners stays the same list object.
      HomeBanners.clear();
      HomeBanners.addAll(options.list("configs"));
    }
  };
  
  private static final EventReceiver whenCreditPoint = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.is("K_RESPONSE_SUCCESSFUL")) return;
      expensesRatio = options.num("expenses_ratio");
      incomeRatio = options.num("income_ratio");
    }
  };
  private static final EventReceiver whenPayWays = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.is("K_RESPONSE_SUCCESSFUL")) return;
      PayWays.clear();
      PayWays.addAll(options.list());
    }
  };
  private static final EventReceiver whenDepositOption = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.is("K_RESPONSE_SUCCESSFUL")) return;
      // Only the first entry of the reply list is used, and clean empties the existing option
      // before copying it in, so keys missing from the new entry do not survive.
      DepositOption.clean().addAll(options.<MapOption>list().get(0));
    }
  };
  
  private static final EventReceiver whenRegionChildren = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      // Both outcomes are emitted with the full reply, so a listener handles a failed or empty
      // region lookup through EVENT_ADDRESS_NO_CHILD.
      me.emit(options.isSuccessful() ? EVENT_ADDRESS_CHILDREN : EVENT_ADDRESS_NO_CHILD, options);
    }
  };
  
  private static final EventReceiver whenAppVersion = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.isSuccessful()) return;
      OnlineVersion = options.str("version");
      me.emit(EVENT_LOAD_VERSION_FINISH);
    }
  };
  
  private static final EventReceiver whenConfiguration = new EventReceiver() {
    @Override
    protected void runWithOptions(MapOption options) {
      if (!options.isSuccessful()) return;
      // This receiver gets every configuration reply, and only the one whose CONFIG_NAME is
      // invitation updates the invitation fields.
      if ("invitation".equals(options.str("CONFIG_NAME"))) {
        // Any non-zero enabled value counts as enabled.
        InvitationEnable = GetIntRecordByPath(options, "configs", "enabled") != 0;
        InvitationMobile = GetStringRecordByPath(options, "configs", "inviter_mobile");
      }
    }
  };
  
  public static void On(String event, EventReceiver onReceiver) { me.on(event, onReceiver); }
  public static void Off(String event, EventReceiver offReceiver) { me.off(event, offReceiver); }
  public static void Init() {
    HTTP.On("HOME_BANNERS", whenBanners);
    HTTP.On("CREDIT_POINT", whenCreditPoint);
    HTTP.On("PAY_WAYS", whenPayWays);
    HTTP.On("DEPOSIT_OPTION", whenDepositOption);
    HTTP.On("ADDRESS_CHILDREN", whenRegionChildren);
    HTTP.On("ONLINE_VERSION", whenAppVersion);
    HTTP.On("CONFIGURATION", whenConfiguration);
    
    // These six requests cover every stored setting except region children, which are loaded only
    // through LoadAddressChildren.
    OnlineConfigApi.GetBanner();
    OnlineConfigApi.GetCreditPoint();
    OnlineConfigApi.GetPayWays();
    OnlineConfigApi.GetDepositsOptions();
    OnlineConfigApi.GetAppVersion();
    OnlineConfigApi.LoadInvitation();
    
    UserInstructions = AssertUtil.LoadUserInstructions();
    UserAgreement = AssertUtil.LoadUserAgreement();
  }
  
  public static List<String> getBannerImgs() {
    // Image URLs come in HomeBanners order, so a position in this list can be passed to
    // getBannerUrlByIndex.
    return PickListByPath(HomeBanners, "--", "imageUrl");
  }
  
  public static String getBannerUrlByIndex(int index) {
    return GetStringRecordByPath(HomeBanners, index, "url");
  }
  
  public static double GetExpensesRatio() { return expensesRatio; }
  public static double GetIncomeRatio() { return incomeRatio; }
  
  public static int GetPayWayCount() { return PayWays.size(); }
  public static int GetPayWayIdByIndex(int index) { return GetIntRecordByPath(PayWays, index, "id"); }
  public static String GetPayWayTitleByIndex(int index) { return GetStringRecordByPath(PayWays, index, "title"); }
  public static double GetDepositRatio() { return DepositOption.double_num("ratio"); }
  /**
   * Both bounds are exclusive: with the default start of 20000 and end of 40000000, a price of
   * 20000 is rejected and 20001 is accepted.
   */
  public static boolean CanDeposit(int price) { return price > DepositOption.num("start") && price < DepositOption.num("end"); }
  public static int GetDeposit(int price) {
    // The cast truncates toward zero, and the result is then capped at max; with the defaults, a
    // price of 100000 gives 2000, and 2000000 gives 40000, which is capped to 20000.
    int Deposit = (int)(price * DepositOption.double_num("ratio"));
    if (Deposit > DepositOption.num("max")) Deposit = DepositOption.num("max");
    return Deposit;
  }
  
  public static void LoadAddressChildren(int id) { OnlineConfigApi.GetAddressChildren(id); }
  public static String GetAppVersion() { return OnlineVersion; }
  public static boolean GetInvitationEnable() { return InvitationEnable; }
  public static String GetInvitationMobile() { return InvitationMobile; }
  public static String GetUserInstructions() { return UserInstructions; }
  public static String GetUserAgreement() { return UserAgreement; }
  
  static {
    HomeBanners.add(MapOption.By("imageUrl", "https://image.shop.example/uploads/resources/2ba54aab7889c9b9d29219c13ecd6c34c081d8f5.png").set("url", "shopapp://requirements"));
  
    PayWays = new ArrayList<>();
    PayWays.add(MapOption.By("id", 2).set("title", "支付").set("enable", true)
                    .set("description", "微信APP支付").set("code", "Wechat_Express"));
    // Default deposit rule used until a DEPOSIT_OPTION reply arrives; whenDepositOption refills
    // this same object rather than replacing it.
    DepositOption = MapOption.By("id", 1).set("ratio", 0.02).set("start", 20000).set("end", 40000000).set("max", 20000);
    OnlineVersion = A.getVersionName();
  }
}
