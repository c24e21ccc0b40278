/*
 * The shared base for login-option tiles. Each constructor inflates the same icon-and-label layout
 * into the tile. Subclasses then call setDrawableAndText to put their own icon above their text.
 */
package com.telmeren.views.login;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.utils.A;
import com.telmeren.weight.DrawableText;
import com.calvono.qihuo.R;

abstract class IconLoginWay extends BaseFramelayout {
    public IconLoginWay(Context context) {
        this(context,null);
    }

    public IconLoginWay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached directly to this view, so later lookups through helper find its
        // children.
        View.inflate(context, R.layout.icon_login_way,this);
    }

    /**
     * The drawable is placed on top of the text inside the single DrawableText child of the
     * inflated layout.
     */
    protected void setDrawableAndText( @DrawableRes int resId, CharSequence text){
        DrawableText drawableText=helper.getView(R.id.icon_text);
        drawableText.setDrawableTop(A.getDrawable(resId));
        drawableText.setText(text);
    }
}
