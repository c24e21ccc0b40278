/*
 * Base activity that wraps each subclass layout inside act_base, which supplies the offline and
 * loading overlays. onCreate runs a fixed order of steps: initDatasBeforeViews, getLayoutId,
 * inflating and inserting the content, setContentView, ButterKnife binding, initDatasAfterViews,
 * then initListeners. The back key goes to FragmentStackManager. onDestroy cancels the disposables
 * in mDisposables and releases the bindings. A touch outside the focused EditText also hides the
 * soft keyboard.
 */
package com.telmeren.base.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.telmeren.base.life_manager.ActivityBack;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.helper.FragHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends RxAppCompatActivity implements ActivityBack {
  static {
    // Runs once when the class loads, enabling compat vector drawables for every subclass.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }
  //订阅者集合，用于退出activity时取消网络请求
  public    List<Disposable>       mDisposables;
  private   Unbinder               unbinder;
  protected backListener           mBackListener;
  /**
   * flOffline and flLoading are assigned by ButterKnife.bind in onCreate and set back to null by
   * unbind in onDestroy.
   */
  @BindView(R.id.fl_offline) FrameLayout flOffline;
  @BindView(R.id.fl_loading) FrameLayout flLoading;
  private View contentView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDisposables = new ArrayList<>();
    View view = LayoutInflater.from(this).inflate(R.layout.act_base, null);
    ViewGroup rootView = (ViewGroup) view;
    // ------在View绑定之前的初始化操作
    initDatasBeforeViews();
    // ------界面绑定
    int layoutId = getLayoutId();
    // Subclasses returning 0 get no content view, and nothing is added to the base layout.
    if (layoutId != 0) {
      contentView = LayoutInflater.from(this).inflate(layoutId, null);
    }
    //Activity 加载的View是显示在Activity的xml布局中显示的
    if (contentView != null)
      rootView.addView(contentView, 1);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setContentView(view);
    // Binding must follow setContentView, because the generated binding looks the ids up in the
    // window's decor view.
    unbinder = ButterKnife.bind(this);
    // ------在View绑定之后的初始化操作
    initDatasAfterViews();
    //------初始化控件监听器
    initListeners();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // For the back key the result comes wholly from FragmentStackManager.KeyDownBack, and
    // super.onKeyDown is never called.
    if (event.KEYCODE_BACK == keyCode) {
      return FragmentStackManager.getInstance(this).KeyDownBack();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Hiding is delayed 1000 ms. The runnable checks flLoading again because unbind may have nulled
   * it before the delay ends.
   */
  public void hideLoading() {
    if (flLoading != null)
      flLoading.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (flLoading != null)
            flLoading.setVisibility(View.GONE);
        }
      }, 1000);
  }

  /**
   * Call this only while views are bound, between onCreate and onDestroy, since flLoading is
   * dereferenced without a check.
   */
  public void visibleLoading() {
    flLoading.setVisibility(View.VISIBLE);
  }

  public void setBackListener(backListener listener) {
    this.mBackListener = listener;
  }

  @Override protected void onStart() {
    super.onStart();

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    RxUtils.cancelAll(mDisposables);
    unbinder.unbind();
  }

  public void back() {
    super.onBackPressed();
  }

  /**
   * Pops two back-stack steps, then after 500 ms shows frag in the act_home container with a back
   * entry. It posts through flLoading, so the views must still be bound.
   */
  public void back2(final Fragment frag) {
    super.onBackPressed();
    super.onBackPressed();
    flLoading.postDelayed(new Runnable() {
      @Override
      public void run() {
        FragHelper.getInstance().switchFragHasBack(BaseActivity.this, R.id.act_home, frag);

      }
    }, 500);

  }

  public void back2() {
    super.onBackPressed();
    super.onBackPressed();

  }

  /**
   * 获取布局ID
   *
   * @return 布局ID
   */
  public int getLayoutId() {
    // Returning 0 keeps the default, and no content view is inflated.
    return 0;
  }

  /**
   * 在View绑定之前的初始化操作
   */
  public void initDatasBeforeViews() {
  }

  /**
   * 初始化控件监听器
   */
  public void initListeners() {
  }

  /**
   * 初始化数据
   */
  public void initDatasAfterViews() {
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.e("onActivityResult:requestCode:" + requestCode + "resultCode:" + resultCode);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public boolean interceptBack() {
    return false;
  }

  @Override public boolean needDoubleClick() {
    return false;
  }

  /**
   * Only ACTION_DOWN can hide the keyboard. Every event is still passed to super, so the touch
   * reaches its target.
   */
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideKeyboard(v, ev)) {

        hideKeyboard(v.getWindowToken());
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    // Example: an EditText at window (100,200) sized 300x50 spans x 100–400 and y 200–250. A tap
    // at raw (150,220) keeps the keyboard, while one at (50,220) hides it. The comparisons are
    // strict, so the edges count as outside.
    if (v != null && (v instanceof EditText)) {
      int[] l = { 0, 0 };
      v.getLocationInWindow(l);
      int left = l[0],
          top = l[1],
          bottom = top + v.getHeight(),
          right = left + v.getWidth();
      if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
        // 点击EditText的事件，忽略它。
        return false;
      } else {
        return true;
      }
    }
    // 如果焦点不是EditText则忽略
    return false;
  }

  /**
   * 获取InputMethodManager，隐藏软键盘
   */
  private void hideKeyboard(IBinder token) {
    // A view that is not attached to a window has no token, and then nothing is hidden.
    if (token != null) {
      InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public interface backListener {
    void onBackPressed();
  }
}
