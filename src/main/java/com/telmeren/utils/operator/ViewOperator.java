/*
 * Wraps one item view and caches its child views by id in the inherited SparseArray, so repeated
 * lookups skip findViewById. Nearly every setter resolves its child through getView, casts it to
 * the widget type it needs, applies one change and returns this, so calls can be chained in one
 * expression. The wrapper stores itself as the item view's tag, so code that holds only the view
 * can get it back. An index, together with renderByIndex, lets a GroupItem root render itself
 * against this wrapper. An id whose view is of another widget type ends in a ClassCastException at
 * the cast.
 */
package com.telmeren.utils.operator;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.list.GroupItem;
import com.telmeren.base.view.InitOptions;
import com.telmeren.utils.A;
import com.dorrefen.common.R;

/**
 * 以SparseArray缓存子View
 */
public class ViewOperator extends SparseArray<View> {
    /**
     * Position of the item this view shows; it stays -1 until setIndex or renderByIndex sets it.
     */
    private int index = -1;// the index of itemView

    /**
     * Root view the wrapper was built on; the setters that take no id act on it directly.
     */
    public View getItemView() {
        return itemView;
    }

    private final View itemView;

    /**
     * @param itemView itemView
     */
    public ViewOperator(View itemView) {
        // The root is tagged with this wrapper so it can be fetched later through getTag; a null
        // root is rejected here instead of failing at a later lookup.
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        } else {
            this.itemView = itemView;
            this.itemView.setTag(this);
        }
    }

    /**
     * @param res res of itemView
     */
    public ViewOperator(@LayoutRes int res) {
        // Inflated with the application context and no parent, so the root's layout attributes
        // give it no layout params until it is added to a parent.
        this(LayoutInflater.from(A.getApp()).inflate(res, null));
    }

    /**
     * @param res res of item
     * @return ViewOperator For One Line Operation
     */
    public static ViewOperator Create(@LayoutRes int res) {
        // Static shorthand, so a wrapper can be built and chained in one expression.
        return new ViewOperator(res);
    }

    public int getIndex() {
        return index;
    }

    public ViewOperator setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Inside the GroupItem branch, setIndex stores the index and returns this, so render receives
     * the updated wrapper; when the root is not a GroupItem nothing happens and the stored index
     * is left unchanged.
     */
    public ViewOperator renderByIndex(int index) {
        if (itemView instanceof GroupItem)
            ((GroupItem) itemView).render(setIndex(index), index);
        return this;
    }

    /**
     * 动态添加view并返回
     *
     * @param res layout res
     * @return <T extends View>
     */
    public <T extends View> T addView(@LayoutRes int res) {
        // Inflated without a parent and then added, so the root must be a ViewGroup; the new child
        // itself is returned, cast to whatever type the caller assigns it to.
        View v = LayoutInflater.from(itemView.getContext()).inflate(res, null);
        ((ViewGroup) itemView).addView(v);
        return (T) v;
    }

    /**
     * 动态添加view
     *
     * @param res layout res
     * @return ViewOperator
     */
    public ViewOperator addChild(@LayoutRes int res) {
        // Passing the root as parent attaches the inflated layout directly and builds its layout
        // params from the parent; the return value is this, not the new child.
        LayoutInflater.from(itemView.getContext()).inflate(res, (ViewGroup) itemView);
        return this;
    }

    /**
     * 动态添加view
     *
     * @param v view
     * @return ViewOperator
     */
    public ViewOperator addChild(View v) {
        ((ViewGroup) itemView).addView(v);
        return this;
    }

    /**
     * 动态添加view
     *
     * @param v view
     * @return ViewOperator
     */
    public ViewOperator addChild(View v, int index) {
        ((ViewGroup) itemView).addView(v, index);
        // index is the child position among the root's children; -1 appends at the end, as with
        // ViewGroup.addView.
        return this;
    }

    /**
     * 动态添加view
     *
     * @param v view
     * @return ViewOperator
     */
    public ViewOperator addView(View v, int width, int height) {
        ((ViewGroup) itemView).addView(v, width, height);
        // width and height are pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants, wrapped by
        // the root into default layout params.
        return this;
    }

    /**
     * 动态添加view
     *
     * @param v view
     * @return ViewOperator
     */
    public ViewOperator addView(View v, ViewGroup.LayoutParams params) {
        ((ViewGroup) itemView).addView(v, params);
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId viewId
     * @param text   text
     * @return ViewOperator
     */
    public ViewOperator setText(@IdRes int viewId, CharSequence text) {
        // A null text becomes the empty string, so the view is cleared.
        text = text == null ? "" : text;
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId viewId
     * @param o      o
     * @return ViewOperator
     */
    public ViewOperator setText(@IdRes int viewId, Object o) {
        // String.valueOf turns a null object into the text "null", so unlike the CharSequence
        // overload this one never clears the view; the value 12 shows as "12".
        return setText(viewId, String.valueOf(o));
    }

    /**
     * 设置半透明文字
     *
     * @param viewId viewId
     * @param hint   hint
     * @return ViewOperator
     */
    public ViewOperator setHint(@IdRes int viewId, CharSequence hint) {
        ((TextView) getView(viewId)).setHint(hint);
        return this;
    }

    /**
     * 通过资源id设置文字
     *
     * @param viewId       viewId
     * @param textResource textResource
     * @return ViewOperator
     */
    public ViewOperator setStringId(@IdRes int viewId, @StringRes int textResource) {
        ((TextView) getView(viewId)).setText(textResource);
        return this;
    }

    /**
     * 设置有中划线的textview
     *
     * @param viewId viewId
     * @return ViewOperator
     */
    public ViewOperator setCneterLine(@IdRes int viewId) {
        ((TextView) getView(viewId)).getPaint().setFlags(((TextView) getView(viewId)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through bit is ORed into the current paint flags, so bits already set, such
        // as an underline from setUnderLine, stay in place.
        return this;
    }

    /**
     * 设置有下划线的textview
     *
     * @param viewId viewId
     * @return ViewOperator
     */
    public ViewOperator setUnderLine(@IdRes int viewId) {
        ((TextView) getView(viewId)).getPaint().setFlags(((TextView) getView(viewId)).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return this;
    }

    /**
     * 设置无下划线的textview
     *
     * @param viewId viewId
     * @return ViewOperator
     */
    public ViewOperator seNoLine(@IdRes int viewId) {
        ((TextView) getView(viewId)).getPaint().setFlags(((TextView) getView(viewId)).getPaint().getFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG));
        // Both line bits are cleared with an AND of their complement; every other paint flag is
        // kept.
        return this;
    }

    /**
     * 设置状态
     *
     * @param viewId  viewId
     * @param enabled enabled
     * @return ViewOperator
     */
    public ViewOperator setEnabled(@IdRes int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    /**
     * 设置字体颜色
     *
     * @param viewId    viewId
     * @param textColor textColor
     * @return ViewOperator
     */
    public ViewOperator setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    /**
     * 光标是否可见
     *
     * @param viewId  viewId
     * @param visible visible
     * @return ViewOperator
     */
    public ViewOperator setCursorVisible(@IdRes int viewId, boolean visible) {
        ((TextView) getView(viewId)).setCursorVisible(visible);
        return this;
    }

    /**
     * 添加字体改变监听器
     *
     * @param viewId      viewId
     * @param textWatcher textWatcher
     * @return ViewOperator
     */
    public ViewOperator addTextChangedListener(@IdRes int viewId, TextWatcher textWatcher) {
        ((TextView) getView(viewId)).addTextChangedListener(textWatcher);
        // Each call adds another watcher to the view; watchers added earlier stay attached.
        return this;
    }

    /**
     * 设置键盘输入监听
     * android:imeOptions="actionSearch"
     * android:inputType="text"
     * android:singleLine="true"
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    public ViewOperator setOnEditorActionListener(@IdRes int viewId, TextView.OnEditorActionListener listener) {
        ((TextView) getView(viewId)).setOnEditorActionListener(listener);
        return this;
    }

    /**
     * 获得文字内容
     *
     * @param viewId viewId
     * @return CharSequence
     */
    public CharSequence getText(@IdRes int viewId) {
        return ((TextView) getView(viewId)).getText();
    }

    /**
     * 获得去空文字
     *
     * @param viewId viewId
     * @return String
     */
    public String getTrim(@IdRes int viewId) {
        // Leading and trailing whitespace is removed: "  ab " gives "ab".
        return ((TextView) getView(viewId)).getText().toString().trim();
    }

    /**
     * 设置光标位置
     *
     * @param viewId viewId
     * @param index  index
     * @return ViewOperator
     */
    public ViewOperator setSelection(@IdRes int viewId, int index) {
        ((EditText) getView(viewId)).setSelection(index);
        // EditText.setSelection throws IndexOutOfBoundsException when index is beyond the current
        // text length.
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId     viewId
     * @param resourceId resourceId
     * @return ViewOperator
     */
    public ViewOperator setImageResource(@IdRes int viewId, @DrawableRes int resourceId) {
        ((ImageView) getView(viewId)).setImageResource(resourceId);
        return this;
    }

    /**
     * 设置View背景色
     *
     * @param viewId  viewId
     * @param colorId colorId
     * @return ViewOperator
     */
    public ViewOperator setBackgroundColor(@IdRes int viewId, @ColorInt int colorId) {
        getView(viewId).setBackgroundColor(colorId);
        return this;
    }

    /**
     * 设置View背景色
     *
     * @param colorId colorId
     * @return ViewOperator
     */
    public ViewOperator setBackgroundColor(@ColorInt int colorId) {
        // Without an id the root itself is painted.
        itemView.setBackgroundColor(colorId);
        return this;
    }

    /**
     * 设置View背景资源
     *
     * @param viewId     viewId
     * @param resourceId resourceId
     * @return ViewOperator
     */
    public ViewOperator setBackgroundRes(@IdRes int viewId, @DrawableRes int resourceId) {
        getView(viewId).setBackgroundResource(resourceId);
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId   viewId
     * @param drawable drawable
     * @return ViewOperator
     */
    public ViewOperator setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId viewId
     * @param bitmap bitmap
     * @return ViewOperator
     */
    public ViewOperator setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    /**
     * Glide加载
     *
     * @param viewId viewId
     * @param url    url
     * @return ViewOperator
     */
    public ViewOperator imageCenterCrop(@IdRes int viewId, String url) {

        // CENTER_CROP on the view also governs how the placeholder is drawn, while centerCrop in
        // the options transforms the loaded bitmap itself.
        ImageView imageView = (ImageView) getView(viewId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The same drawable serves as the placeholder while loading and as the image on failure;
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.zhanwei)
                .error(R.drawable.zhanwei)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The request is bound to the view's context, so Glide ties it to that context's
        // lifecycle.
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        return this;
    }

    /**
     * 设置透明度
     *
     * @param viewId viewId
     * @param value  value
     * @return ViewOperator
     */
    public ViewOperator setAlpha(@IdRes int viewId, float value) {
        // View.setAlpha exists from API 11; older systems get the same look from a zero-length
        // AlphaAnimation whose fillAfter keeps the final alpha after it ends.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置view是否可以获得焦点
     *
     * @param viewId    viewId
     * @param focusable focusable
     * @return ViewOperator
     */
    public ViewOperator setFocusable(@IdRes int viewId, boolean focusable) {
        getView(viewId).setFocusable(focusable);
        return this;
    }

    public ViewOperator requestFocus(@IdRes int viewId) {
        getView(viewId).requestFocus();
        return this;
    }

    public ViewOperator clearFocus(@IdRes int viewId) {
        getView(viewId).clearFocus();
        return this;
    }

    public ViewOperator setFocusableInTouchMode(@IdRes int viewId, boolean focusable) {
        getView(viewId).setFocusableInTouchMode(focusable);
        return this;
    }

    /**
     * 设置视图是否存在
     *
     * @param viewId  viewId
     * @param visible visible
     * @return ViewOperator
     */
    public ViewOperator setGone(@IdRes int viewId, boolean visible) {
        // GONE also frees the view's layout space, unlike setVisible, which uses INVISIBLE and
        // keeps it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置视图是否存在
     *
     * @param visible visible
     * @return ViewOperator
     */
    public ViewOperator setGone(boolean visible) {
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 延迟设置视图是否存在
     *
     * @param viewId      viewId
     * @param delayMillis 延迟时间
     * @param visible     visible
     * @return ViewOperator
     */
    public ViewOperator setGoneDelay(@IdRes int viewId, int delayMillis, boolean visible) {
        // The child is looked up now, while the visibility change runs on the view's message queue
        // after delayMillis, with visible captured by the Runnable.
        final View view = getView(viewId);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }, delayMillis);
        return this;
    }

    /**
     * 设置视图是否可见
     *
     * @param viewId  viewId
     * @param visible visible
     * @return ViewOperator
     */
    public ViewOperator setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 延迟设置视图是否可见
     *
     * @param viewId      viewId
     * @param delayMillis delayMillis
     * @param visible     visible
     * @return ViewOperator
     */
    public ViewOperator setVisibleDelay(@IdRes int viewId, int delayMillis, boolean visible) {
        // Same delayed path as setGoneDelay, but hiding keeps the layout space.
        final View view = getView(viewId);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }, delayMillis);
        return this;
    }

    /**
     * 增加链接
     *
     * @param viewId viewId
     * @return ViewOperator
     */
    public ViewOperator linkify(@IdRes int viewId) {
        // Linkify.ALL scans for web, email, phone and map addresses and turns matches into
        // clickable spans.
        Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
        return this;
    }

    /**
     * 设置字体
     *
     * @param viewId   viewId
     * @param typeFace typeface
     * @return ViewOperator
     */
    public ViewOperator setTypeface(@IdRes int viewId, Typeface typeFace) {
        TextView view = (TextView) getView(viewId);
        view.setTypeface(typeFace);
        // The subpixel flag is ORed in beside the new typeface, so glyphs are positioned with
        // subpixel accuracy.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * 设置字体
     *
     * @param typeFace typeFace
     * @param viewIds  viewIds
     * @return ViewOperator
     */
    public ViewOperator setTypeface(Typeface typeFace, int... viewIds) {
        // Applies the same typeface and flag to each id in turn; an empty id list does nothing.
        for (int viewId : viewIds) {
            TextView view = (TextView) getView(viewId);
            view.setTypeface(typeFace);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度条
     *
     * @param viewId   viewId
     * @param progress progress
     * @return ViewOperator
     */
    public ViewOperator setProgress(@IdRes int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    /**
     * 设置进度条
     *
     * @param viewId   viewId
     * @param progress progress
     * @param max      max
     * @return ViewOperator
     */
    public ViewOperator setProgress(@IdRes int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // an old max of 100, setting 150 first would clamp it to 100 before the max grew to 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条最大值
     *
     * @param viewId viewId
     * @param max    max
     * @return ViewOperator
     */
    public ViewOperator setMax(@IdRes int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    public ViewOperator setRating(@IdRes int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public ViewOperator setRating(@IdRes int viewId, float rating, int max) {
        RatingBar view = (RatingBar) getView(viewId);
        // The max is set before the rating, as in setProgress, so the rating is converted against
        // the new range.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置点击监听
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    public ViewOperator setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 设置点击监听
     *
     * @param listener listener
     * @return ViewOperator
     */
    public ViewOperator setOnClickListener(View.OnClickListener listener) {
        // With no id the listener goes on the root, so a tap anywhere on the item reaches it.
        itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置触摸监听
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    public ViewOperator setOnTouchListener(@IdRes int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置长按监听
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    @Deprecated
    public ViewOperator setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * 设置适配视图条目监听
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    @Deprecated
    public ViewOperator setOnItemClickListener(@IdRes int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView) getView(viewId)).setOnItemClickListener(listener);
        return this;
    }


    public ViewOperator setOnItemLongClickListener(@IdRes int viewId, AdapterView.OnItemLongClickListener listener) {
        ((AdapterView) getView(viewId)).setOnItemLongClickListener(listener);
        return this;
    }

    public ViewOperator setOnItemSelectedClickListener(@IdRes int viewId, AdapterView.OnItemSelectedListener listener) {
        ((AdapterView) getView(viewId)).setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * 设置选中监听
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    public ViewOperator setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 设置tag
     *
     * @param viewId viewId
     * @param tag    tag
     * @return ViewOperator
     */
    public ViewOperator setTag(@IdRes int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * 设置tag
     *
     * @param viewId viewId
     * @param key    key
     * @param tag    tag
     * @return ViewOperator
     */
    public ViewOperator setTag(@IdRes int viewId, int key, Object tag) {
        // View.setTag(int, Object) throws IllegalArgumentException unless key is an application
        // resource id, such as one declared as an ids resource.
        getView(viewId).setTag(key, tag);
        return this;
    }

    /**
     * 设置焦点改变状态
     *
     * @param viewId   viewId
     * @param listener listener
     * @return ViewOperator
     */
    public ViewOperator setOnFocusChangeListener(@IdRes int viewId, View.OnFocusChangeListener listener) {
        getView(viewId).setOnFocusChangeListener(listener);
        return this;
    }

    /**
     * 设置选中状态
     *
     * @param viewId  viewId
     * @param checked checked
     * @return ViewOperator
     */
    public ViewOperator setChecked(@IdRes int viewId, boolean checked) {
        View view = getView(viewId);
        // A view that is not Checkable is left untouched, with no error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * 是否被选中
     *
     * @param viewId viewId
     * @return boolean
     */
    public boolean isChecked(@IdRes int viewId) {
        View view = getView(viewId);
        // A view that is not Checkable reports false instead of failing on a cast.
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    public boolean isSelected(@IdRes int viewId) {
        View view = getView(viewId);
        return view.isSelected();
    }

    /**
     * 设置被选中(可以实现跑马灯效果)
     *
     * @param viewId   viewId
     * @param selected selected
     * @return ViewOperator
     */
    public ViewOperator setSelected(@IdRes int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewOperator setPadding(@IdRes int viewId, int start, int top, int end, int bottom) {
        // The values go straight to View.setPadding, which takes pixels in left, top, right,
        // bottom order.
        getView(viewId).setPadding(start, top, end, bottom);
        return this;
    }

    public ViewOperator setMargin(@IdRes int viewId, int margin) {
        // One value fills all four sides.
        return setMargin(viewId, margin, margin, margin, margin);
    }

    public ViewOperator setMargin(@IdRes int viewId, int start, int top, int end, int bottom) {
        // The cast needs the view's params to be MarginLayoutParams, which depends on the parent's
        // type; the margins are written into that existing params object.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getView(viewId).getLayoutParams();
        params.setMargins(start, top, end, bottom);
        return this;
    }


    public ViewOperator setHeight(@IdRes int viewId, int dp) {
        // The value is stored directly as a pixel height, with no dp conversion, and the
        // MATCH_PARENT or WRAP_CONTENT constants pass through unchanged.
        getView(viewId).getLayoutParams().height = dp;
        return this;
    }

    public ViewOperator setWidth(@IdRes int viewId, int dp) {
        // Same rule as setHeight, applied to width.
        getView(viewId).getLayoutParams().width = dp;
        return this;
    }

    /**
     * setCompoundDrawables draws nothing for a drawable whose bounds are unset; the next two
     * variants use each drawable's intrinsic size instead, and null or 0 leaves that side empty.
     */
    public ViewOperator setCompoundDrawables(@IdRes int viewId, @Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        ((TextView) getView(viewId)).setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    public ViewOperator setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        ((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * The relative form maps start and end by layout direction, so they swap sides in
     * right-to-left text.
     */
    public ViewOperator setCompoundDrawablesRelativeWithIntrinsicBounds(@IdRes int viewId, @DrawableRes int start, @DrawableRes int top, @DrawableRes int end, @DrawableRes int bottom) {
        ((TextView) getView(viewId)).setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        return this;
    }

    public ViewOperator InitOptionsView(@IdRes int viewId, MapOption option) {
        ((InitOptions) getView(viewId)).init(option);
        return this;
    }

    public ViewOperator setAdapter(@IdRes int viewId, Adapter adapter) {
        ((AdapterView) getView(viewId)).setAdapter(adapter);
        return this;
    }

    public ViewOperator setRecyclerViewAdapter(@IdRes int viewId, RecyclerView.Adapter adapter) {
        ((RecyclerView) getView(viewId)).setAdapter(adapter);
        return this;
    }

    public ViewOperator setLayoutManager(@IdRes int viewId, RecyclerView.LayoutManager layout) {
        ((RecyclerView) getView(viewId)).setLayoutManager(layout);
        return this;
    }

    /**
     * Decorations accumulate: calling this again on the same RecyclerView adds another, and the
     * earlier ones stay.
     */
    public ViewOperator addItemDecoration(@IdRes int viewId, RecyclerView.ItemDecoration decoration) {
        ((RecyclerView) getView(viewId)).addItemDecoration(decoration);
        return this;
    }

    public ViewOperator setOnRefreshListener(@IdRes int viewId, @Nullable SwipeRefreshLayout.OnRefreshListener listener) {
        ((SwipeRefreshLayout) getView(viewId)).setOnRefreshListener(listener);
        return this;
    }

    /**
     * true shows the refresh spinner without calling the OnRefreshListener; false hides it.
     */
    public ViewOperator setRefreshing(@IdRes int viewId, boolean refreshing) {
        ((SwipeRefreshLayout) getView(viewId)).setRefreshing(refreshing);
        return this;
    }

    public ViewOperator setPageAdapter(@IdRes int viewId, PagerAdapter adapter) {
        ((ViewPager) getView(viewId)).setAdapter(adapter);
        return this;
    }

    /**
     * Listeners accumulate: each call adds one, and the earlier ones keep receiving page events.
     */
    public ViewOperator addOnPageChangeListener(@IdRes int viewId, ViewPager.OnPageChangeListener listener) {
        ((ViewPager) getView(viewId)).addOnPageChangeListener(listener);
        return this;
    }

    public ViewOperator setCurrentItem(@IdRes int viewId, int item) {
        ((ViewPager) getView(viewId)).setCurrentItem(item);
        return this;
    }

    /**
     * 设置当前条目(不平滑滚动)
     *
     * @param viewId viewId
     * @param item   item
     * @return ViewOperator
     */
    public ViewOperator setCurrentItemWithScroll(@IdRes int viewId, int item) {
        ((ViewPager) getView(viewId)).setCurrentItem(item, false);
        // Passing false for smoothScroll makes the pager jump to item without animating.
        return this;
    }

    /**
     * Number of pages kept alive on each side of the current one; ViewPager raises values below 1
     * to 1.
     */
    public ViewOperator setOffscreenPageLimit(@IdRes int viewId, int limit) {
        ((ViewPager) getView(viewId)).setOffscreenPageLimit(limit);
        return this;
    }

    /**
     * lockMode takes DrawerLayout's LOCK_MODE constants; gravity in the two drawer calls below
     * picks which drawer is meant, for example Gravity.START.
     */
    public ViewOperator setDrawerLockMode(@IdRes int viewId, int lockMode) {
        ((DrawerLayout) getView(viewId)).setDrawerLockMode(lockMode);
        return this;
    }

    public ViewOperator closeDrawer(@IdRes int viewId, int gravity) {
        ((DrawerLayout) getView(viewId)).closeDrawer(gravity);
        return this;
    }

    public ViewOperator openDrawer(@IdRes int viewId, int gravity) {
        ((DrawerLayout) getView(viewId)).openDrawer(gravity);
        return this;
    }


    /**
     * Same cache-then-search lookup as getView, but T is unbounded, so the result can be assigned
     * to an interface type; the cast is checked only where the caller uses it.
     */
    public <T> T got(@IdRes int viewId) {
        T view = (T) get(viewId);
        if (view == null) {
            view = (T) itemView.findViewById(viewId);
            if (view == null) {
                try {
                    throw new IllegalAccessException("找不到IdRes=" + viewId + "所对应的view");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            put(viewId, (View) view);
        }
        return view;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        // A cache hit returns at once; on a miss the root's tree is searched and the result is
        // stored under viewId, so an id that is found is searched for only once.
        T view = (T) get(viewId);
        if (view == null) {
            view = (T) itemView.findViewById(viewId);
            // A missing id only prints a stack trace; null is returned and cached, and because a
            // cached null reads as a miss, the search repeats on the next call.
            if (view == null) {
                try {
                    throw new IllegalAccessException("找不到IdRes=" + viewId + "所对应的view");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            put(viewId, view);
        }
        return view;
    }

    public ViewOperator setData(@IdRes int viewId, String data) {
        // The string is loaded raw as UTF-8 HTML with a null base URL and a null history URL; the
        // default encoding set just before applies to content that declares no charset of its own.
        final WebView webView = getView(viewId);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        return this;
    }

    public ViewOperator post(Runnable runnable) {
        // Queues the runnable on the root's UI-thread message queue; if the root is not attached
        // yet, it runs after attachment.
        getItemView().post(runnable);
        return this;
    }

}
