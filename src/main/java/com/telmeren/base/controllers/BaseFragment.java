/*
 * Base fragment that screens extend. It inflates the layout a subclass names, binds views with
 * ButterKnife, styles a shared toolbar and back button, tints the status bar, and calls subclass
 * hooks in a fixed order: initDatasBeforeViews on attach, initViews and initViewsOptions in
 * onCreateView, then initDatasAfterViews and initListeners in onViewCreated. Instances of the
 * nested operator class register themselves and get every lifecycle step of the fragment they were
 * built with. Results go back through a FragCallBack keyed by requestCode, a FragmentCallback,
 * per-request activity-result callbacks and a per-fragment event emitter, and typed getters read
 * the arguments Bundle.
 */
package com.telmeren.base.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.telmeren.base.closure.Callback;
import com.telmeren.base.closure.FragmentCallback;
import com.telmeren.base.event.BroadCast;
import com.telmeren.base.event.Castable;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentBack;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.options.IntMap;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.helper.NimHelper;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.operator.ViewOperator;
import com.dorrefen.common.R;
import com.calvono.qihuo.App;
import com.calvono.qihuo.business.controller.callback.NormalCallBack;
import com.calvono.qihuo.business.controller.component.ComponentController;
import com.calvono.qihuo.common.listener.FragCallBack;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.RoundTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * T is only the element type of mDatas; the class itself just creates and holds that list.
 */
public class BaseFragment<T> extends RxFragment implements View.OnTouchListener, FragmentBack, Castable {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so AppCompat can
        // load vector drawables from resources in every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Looked up inside mEmptyView in onViewCreated, so it stays null until then or when the empty
     * layout has no tv_desc.
     */
    public TextView mTvDesc;
    private RoundTextView mTvRefresh;
    //Fragment回调框架、请求调用标识
    protected int requestCode;
    protected FragCallBack mFragCallBack;
    /**
     * The requestCode is stored with the listener so that callback(Bundle) can hand it back,
     * letting one FragCallBack tell several requests apart; a second call replaces both.
     */
    public void setFragCallBack(final int requestCode, final FragCallBack mFragCallBack){
        this.requestCode = requestCode;
        this.mFragCallBack = mFragCallBack;
        L.e(mFragCallBack);

    }

    /**
     * Does nothing while no FragCallBack has been set; otherwise forwards the bundle with the
     * stored requestCode.
     */
    public void callback(Bundle bundle){
        L.e(mFragCallBack);
        if(mFragCallBack!=null){
            mFragCallBack.callBack(requestCode,bundle);
        }
    }

    /**
     * dialogFragment callback
     * OtherFragment.setCallback方法设置callback
     *
     **/
    private FragmentCallback callback;

    /**
     * Returns this so the call can be chained where the fragment is built; a later call replaces
     * the earlier callback.
     */
    public Fragment setCallback(FragmentCallback callback) {
        this.callback = callback;
        return this;
    }



    /**
     * 发送、调用回调
     *
     * @param value
     */
    protected void sendBack(Bundle value) {
        // No-op until setCallback has been called.
        if (callback != null) callback.call(value);
    }


    /**
     * 根布局
     */
    public View contentView;

    public View getContentView() {
        return contentView;
    }


    public String title = "";
    /**
     * Cast from getActivity in onAttach; onCreateView, back, back2, getHomeActivity and
     * onDestroyView all use it, so the host must be a BaseActivity.
     */
    public BaseActivity mActivity;
    /**
     * mDatas and mCalls are replaced by new empty lists on every onAttach; onDestroyView passes
     * mCalls to RetrofitHelper.close, so only calls added here are closed with the view.
     */
    public List<T> mDatas;
    public List<Call> mCalls;
    public Retrofit mRetrofitNoUploadWithCache;
    public Retrofit mRetrofitNoUpload;
    private Unbinder unbinder;
    public View mEmptyView;
    public String rootPath;

    //后退键按下处理
    protected void KeyDownBack() {
        // Delegates back handling to FragmentStackManager for the host activity; onKeyDownBack
        // wires this to the toolbar back icon.
        FragmentStackManager.getInstance(getActivity()).KeyDownBack();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mActivity, set in onAttach, already exists here, which the color lookups and the
        // empty-view inflation below depend on.
        contentView = inflater.inflate(getLayoutId(), container, false);

        //事件处理
        contentView.setClickable(true);


        // helper is built on the new root before the subclass hooks run, so initViews and
        // initViewsOptions can already use it.
        helper = new ViewOperator(contentView);

        // Binding comes before initViews so bound fields are filled when the hook runs; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        initViews();
        initViewsOptions();

        //同样title也放在这里做
        Toolbar toolbar = (Toolbar) contentView.findViewById(com.calvono.qihuo.R.id.toolbar);
        // This styling runs after initViews and initViewsOptions, so a toolbar background or title
        // color a subclass sets there is replaced by white and base_black.
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        }
        TextView tv_title = (TextView) contentView.findViewById(com.calvono.qihuo.R.id.tv_title);
        if (tv_title != null) {
            tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.base_black));
        }

        AppCompatImageView iv_left_back = (AppCompatImageView)
                contentView.findViewById(com.calvono.qihuo.R.id.iv_left_back);
        // Layouts with an iv_left_back get the shared back image, and tapping it goes through
        // onKeyDownBack to FragmentStackManager.
        if (iv_left_back != null) {
            iv_left_back.setImageResource(R.drawable.login_btn_back);

            iv_left_back.setOnClickListener(onKeyDownBack);
        }
        // A new empty-state view is inflated with no parent on each view creation; onViewCreated
        // then finds its refresh button and description text.
        mEmptyView = LayoutInflater.from(mActivity).inflate(com.calvono.qihuo.R.layout.emtry_data4, null);
        return contentView;
    }


    protected final View.OnClickListener onKeyDownBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyDownBack();
        }
    };

    //隐藏软键盘
    protected final View.OnClickListener hideSoftInput = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.e("hideSoftInput");
            KeyboardUtils.hideSoftInput(getActivity());
        }
    };

    /**
     * 在onAttach中调用，创建视图之前初始化数据
     */
    protected void initDatasBeforeViews() {
    }

    protected void initViewsOptions() {
    }

    /**
     * 资源布局
     *
     * @return layout的id
     */
    protected int getLayoutId() {
        // onCreateView inflates whatever this returns, so every subclass must override it with a
        // real layout resource.
        return 0;
    }

    /**
     * 初始化布局中的控件
     */
    protected void initViews() {
    }

    /**
     * 初始化控件的事件监听
     */
    protected void initListeners() {
    }

    /**
     * 初始化完之后的数据处理工作
     */
    protected void initDatasAfterViews() {
    }

    public void back() {
        // back, back2(Fragment) and back2() delegate to the host BaseActivity and need the
        // fragment attached.
        mActivity.back();
    }

    public void back2(Fragment fragment) {
        mActivity.back2(fragment);
    }

    public void back2() {
        mActivity.back2();
    }

    @Override
    public boolean onBack() {
        // onBack, backTime, getSwitchBundle and getSwitchFragment are the FragmentBack defaults:
        // true, 1, null and null, which subclasses may override.
        return true;
    }

    public void setEmptyText(String text) {
        // Needs onViewCreated to have run and the empty layout to contain tv_desc; otherwise
        // mTvDesc is null.
        mTvDesc.setText(text);
    }

    public HomeActivity getHomeActivity() {
        // Plain cast, so it throws ClassCastException when the host is a BaseActivity other than
        // HomeActivity.
        return (HomeActivity) mActivity;
    }

    public RequestBody toRequestBody(String value) {
        // Wraps a string as a text/plain body, the form Retrofit multipart parts take for plain
        // fields.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }


    public void initTabLayout(String[] mTabTitle, TabLayout tl) {
        // Appends one tab per title in array order; tabs already in the layout are kept.
        for (String s : mTabTitle) {
            tl.addTab(tl.newTab().setText(s));
        }
    }

    /**
     * Called when the refresh button in mEmptyView is tapped; the base version does nothing.
     */
    public void refreshWhenEmpty() {

    }


    /**
     * Time in ms of the last press that showed the exit toast; 0 at start, so the first press
     * always shows it.
     */
    private long oneClickTime;

    protected ViewOperator helper;

    protected void attentionV2(int type, String typeId, final TextView tvAttention, final String targetUserId) {
        // ComponentController performs the attention action for type; only when its callback fires
        // does ViewHelper switch tvAttention to the followed state for targetUserId.
        ComponentController.getInstance().attention(type, new NormalCallBack() {
            @Override
            public void callBack() {
                ViewHelper.getInstance().hasAttention(tvAttention, targetUserId);
            }
        });
    }

    protected void unAttention(int type, final TextView tvAttention, final String targetUserId) {
        // Mirror of attentionV2: the view switches to the unfollowed state only after the
        // controller's callback fires.
        ComponentController.getInstance().unAttention(type, new NormalCallBack() {
            @Override
            public void callBack() {
                ViewHelper.getInstance().unAttention(tvAttention, targetUserId);
            }
        });
    }


    public void doubleClickExit() {

        // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and stores 10000; a
        // press at 11500 gives 1500, not over 2000, so the activity finishes; a press at 12500
        // instead gives 2500, shows the toast again and stores 12500.
        if (System.currentTimeMillis() - oneClickTime > 2000) {
            oneClickTime = System.currentTimeMillis();
            ViewHelper.getInstance().toastCenter(mActivity, "在按一次退出程序");
        } else {
            try {
                // Any Throwable from finish is printed and swallowed, so the press never
                // propagates an error.
                mActivity.finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on views that use this fragment as their listener.
        return true;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.e("onAttach=",this);
        // mActivity is assigned before transStatusBar and initDatasBeforeViews so both can use it.
        mActivity = (BaseActivity) getActivity();
        transStatusBar(mActivity, R.color.white);
        mDatas = new ArrayList<>();
        mCalls = new ArrayList<>();
        initDatasBeforeViews();
        // Path of primary external storage, refreshed on each attach.
        rootPath = Environment.getExternalStorageDirectory().getPath();
        // Lifecycle loops like this one notify only operators whose fragment is this one; the
        // identity check skips any operator registered here but built for another fragment.
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentAttached();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on every create and again on each hidden change in onHiddenChanged.
        NimHelper.toggleNotif();
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentCreated();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentActivityCreated();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mEmptyView comes from onCreateView, which runs before this, so it is normally present
        // here.
        if (mEmptyView != null) {
            mTvRefresh = (RoundTextView) mEmptyView.findViewById(com.calvono.qihuo.R.id.tv_refresh);
            mTvDesc = (TextView) mEmptyView.findViewById(com.calvono.qihuo.R.id.tv_desc);
            if (mTvRefresh != null) {
                mTvRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshWhenEmpty();
                    }
                });
            }
        }
        // Data hooks run before listeners, and operators' whenFragmentViewCreated runs last, so
        // operators see views already filled and wired.
        initDatasAfterViews();
        initListeners();
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentViewCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentResumed();
        }
    }

    @Override
    public void onPause() {
        // Setup steps notify operators after super, teardown steps before super, so operators
        // still see a live fragment while tearing down.
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentPaused();
        }
        super.onPause();
        // Video playback is released on pause, stop and view destruction alike, so no video keeps
        // playing once the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();



    }

    @Override
    public void onStop() {
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentStopped();
        }
        super.onStop();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentViewDestroyed();
        }
        super.onDestroyView();
        JCVideoPlayer.releaseAllVideos();
        // The host's back listener is cleared whenever this view is destroyed, whichever fragment
        // set it.
        mActivity.mBackListener = null;
        // The calls held in this fragment's mCalls are closed with its view.
        RetrofitHelper.close(mCalls);
        // Pairs with ButterKnife.bind in onCreateView; bound views must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentDestroyed();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        for (BaseFragmentViewOprator oprator : oprators) {
            if (this != oprator.fragment) {
                continue;
            }
            oprator.whenFragmentDetached();
        }
        super.onDetach();
    }


    public void fullScreen(Activity activity) {
        // Returns early only when the fragment is not attached; the flags are then applied to the
        // activity argument.
        if (mActivity == null) {
            return;
        }
        // API 21 and up makes the status bar transparent and lays content under it; API 19 and 20
        // use the translucent status flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    public void transStatusBar(Activity activity, int color) {
        // A null activity returns at once, which covers setUserVisibleHint being called before
        // onAttach has set mActivity.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // API 23 and up: color is a color resource id, with 0 meaning white; setSystemUiVisibility
        // replaces all earlier UI flags with the light-status-bar flag, giving dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(mActivity, color == 0 ? R.color.white : color));

        } else if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and 22: translucent flags are cleared and content is laid out behind both
            // bars; the color is a resource id, with 0 meaning light_grey, and the navigation bar
            // is made transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(App.getContext().getResources().getColor(color == 0 ? R.color.light_grey : color));
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 cannot color the status bar directly, so a bar-sized view is added to
            // the DecorView; each call adds another view and none are removed here.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView();
            // 在DecorView中添加一个与状态栏等高的色块
            View statusBarView = createStatusBarView(activity, Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
            // The return leaves the method at once after the bar view is added.
            mContentView.addView(statusBarView);
            return;

        }
    }

    private View createStatusBarView(Context mActivity, @ColorInt int color) {
        // The color only picks among three fixed colors by its decimal text: one value gives
        // rgb(56,142,60), another gives rgb(31,62,72), and any other input gives rgb(43,43,43).
        color = String.valueOf(color).equals("-16777216") ?
                Color.rgb(56, 142, 60) :
                (String.valueOf(color).equals("-15859622") ?
                        Color.rgb(31, 62, 72) :
                        Color.rgb(43, 43, 43));
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(mActivity);
        // Full width, as tall as the system status bar and pinned to the top of the DecorView.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(mActivity));
        lp.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    private int getStatusBarHeight(Context mActivity) {
        // Reads the platform's own status_bar_height dimension by name from the android package.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return mActivity.getResources().getDimensionPixelSize(resourceId);

    }


    /**
     * Helper that follows one fragment's lifecycle: subclasses override the when* methods they
     * need, and every other step stays a no-op.
     */
    public abstract static class BaseFragmentViewOprator {
        public final BaseFragment fragment;

        public BaseFragmentViewOprator(final BaseFragment fragment) {
            this.fragment = fragment;
            // The constructor registers itself, so creating an operator is enough to receive every
            // later lifecycle step of that fragment.
            fragment.registLifeCallback(this);
        }

        public <T extends View> T findViewById(@IdRes int id) {
            // Uses getView, so it works only between onCreateView and onDestroyView; the cast to T
            // is unchecked and fails at the call site on a wrong type.
            return (T) fragment.getView().findViewById(id);
        }

        protected abstract void initView();

        public void whenFragmentActivityCreated() {
        }

        public void whenFragmentAttached() {
        }

        public void whenFragmentCreated() {
        }

        public void whenFragmentDestroyed() {
        }

        public void whenFragmentDetached() {
        }

        public void whenFragmentPaused() {
        }

        public void whenFragmentResumed() {
        }

        public void whenFragmentStarted() {
        }

        public void whenFragmentStopped() {
        }

        public void whenFragmentViewCreated() {
        }

        public void whenFragmentViewDestroyed() {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-applies the default status bar whenever visibility changes, as with a ViewPager page
        // switch.
        transStatusBar(mActivity, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passing 0 selects the default color for the running API level in transStatusBar.
        transStatusBar(mActivity, 0);
        NimHelper.toggleNotif();
    }

    public void transStatusBarDefalut(Activity activity) {
        // Same as transStatusBar with the dark_blue_1 color resource.
        transStatusBar(activity, R.color.dark_blue_1);
    }

    protected void addOnActivityResultCallback(int key, Callback<Intent> dataCallback) {
        // The list for a request code is created on first use; callbacks are kept in order,
        // duplicates included, and never removed, so each one runs for every later result with
        // that code.
        List<Callback<Intent>> callbacks = onActivityResultCallbacksMaps.get(key);
        if (null == callbacks) {
            onActivityResultCallbacksMaps.put(key, callbacks = new ArrayList<>());
        }
        callbacks.add(dataCallback);
    }

    private IntMap<List<Callback<Intent>>> onActivityResultCallbacksMaps = new IntMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so callbacks run for canceled results too and then usually
        // get null data.
        List<Callback<Intent>> callbacks = onActivityResultCallbacksMaps.get(requestCode);
        if (O.iE(callbacks)) return;
        for (Callback<Intent> callback : callbacks) {
            callback.call(data);
        }

    }

    @Override
    public int backTime() {
        return 1;

    }

    @Override
    public Bundle getSwitchBundle() {
        return null;
    }

    @Override
    public Fragment getSwitchFragment() {
        return null;
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        // The getters below read getArguments directly and need setArguments to have been called,
        // or getArguments returns null.
        return getArguments().getBoolean(key, defaultValue);
    }

    protected byte getByte(String key) {
        // Without a default, a missing key gives the Bundle's zero value, here 0.
        return getArguments().getByte(key);
    }

    protected Byte getByte(String key, byte defaultValue) {
        // Returns a boxed Byte, unlike the single-argument form.
        return getArguments().getByte(key, defaultValue);
    }

    protected char getChar(String key) {
        return getArguments().getChar(key);
    }

    protected char getChar(String key, char defaultValue) {
        return getArguments().getChar(key, defaultValue);
    }

    protected short getShort(String key) {
        return getArguments().getShort(key);
    }

    protected short getShort(String key, short defaultValue) {
        return getArguments().getShort(key, defaultValue);
    }

    protected int getInt(String key) {
        return getArguments().getInt(key);
    }

    protected int getInt(String key, int defaultValue) {
        return getArguments().getInt(key, defaultValue);
    }

    protected long getLong(String key) {
        return getArguments().getLong(key);
    }

    protected long getLong(String key, long defaultValue) {
        return getArguments().getLong(key, defaultValue);
    }

    protected float getFloat(String key) {
        return getArguments().getFloat(key);
    }

    protected float getFloat(String key, float defaultValue) {
        return getArguments().getFloat(key, defaultValue);
    }

    protected double getDouble(String key) {
        return getArguments().getDouble(key);
    }

    protected double getDouble(String key, double defaultValue) {
        return getArguments().getDouble(key, defaultValue);
    }

    @Nullable
    protected String getString(@Nullable String key) {
        // Returns null for a missing key or a value of another type.
        return getArguments().getString(key);
    }

    protected String getString(@Nullable String key, String defaultValue) {
        return getArguments().getString(key, defaultValue);
    }

    @Nullable
    protected CharSequence getCharSequence(@Nullable String key) {
        return getArguments().getCharSequence(key);
    }

    protected CharSequence getCharSequence(@Nullable String key, CharSequence defaultValue) {
        return getArguments().getCharSequence(key, defaultValue);
    }

    @Nullable
    protected Serializable getSerializable(@Nullable String key) {
        return getArguments().getSerializable(key);
    }

    @Nullable
    protected ArrayList<Integer> getIntegerArrayList(@Nullable String key) {
        return getArguments().getIntegerArrayList(key);
    }

    @Nullable
    protected ArrayList<String> getStringArrayList(@Nullable String key) {
        return getArguments().getStringArrayList(key);
    }

    @Nullable
    protected ArrayList<CharSequence> getCharSequenceArrayList(@Nullable String key) {
        return getArguments().getCharSequenceArrayList(key);
    }

    @Nullable
    protected boolean[] getBooleanArray(@Nullable String key) {
        return getArguments().getBooleanArray(key);
    }

    @Nullable
    protected byte[] getByteArray(@Nullable String key) {
        return getArguments().getByteArray(key);
    }

    @Nullable
    protected short[] getShortArray(@Nullable String key) {
        return getArguments().getShortArray(key);
    }

    @Nullable
    protected char[] getCharArray(@Nullable String key) {
        return getArguments().getCharArray(key);
    }

    @Nullable
    protected int[] getIntArray(@Nullable String key) {
        return getArguments().getIntArray(key);
    }

    @Nullable
    protected long[] getLongArray(@Nullable String key) {
        return getArguments().getLongArray(key);
    }

    @Nullable
    protected float[] getFloatArray(@Nullable String key) {
        return getArguments().getFloatArray(key);
    }

    @Nullable
    protected double[] getDoubleArray(@Nullable String key) {
        return getArguments().getDoubleArray(key);
    }

    @Nullable
    protected String[] getStringArray(@Nullable String key) {
        return getArguments().getStringArray(key);
    }

    @Nullable
    protected CharSequence[] getCharSequenceArray(@Nullable String key) {
        return getArguments().getCharSequenceArray(key);
    }

    //事件分发，委托给内部的BroadCast
    private final Castable eventEmmiter = new BroadCast();

    @Override
    public void on(String event, EventReceiver receiver) {
        // Each fragment has its own BroadCast, so on, off, once and emit reach only receivers
        // registered on this fragment.
        eventEmmiter.on(event, receiver);
    }

    @Override
    public void off(String event, EventReceiver receiver) {
        eventEmmiter.off(event, receiver);
    }

    @Override
    public void once(String event, EventReceiver receiver) {
        // Registration goes to the BroadCast; how often the receiver fires depends on that class.
        eventEmmiter.once(event, receiver);
    }

    @Override
    public void emit(String event, MapOption option) {
        // Both emit forms pass straight through to the fragment's own emitter.
        eventEmmiter.emit(event, option);
    }

    @Override
    public void emit(String event) {
        eventEmmiter.emit(event);
    }

    /**
     * Filled by operator constructors; the lifecycle methods above walk it in registration order.
     */
    List<BaseFragmentViewOprator> oprators = new ArrayList<>();

    public void registLifeCallback(BaseFragmentViewOprator oprator) {
        // Duplicates are not checked, so registering the same operator twice makes it get each
        // lifecycle step twice.
        oprators.add(oprator);
    }


}
