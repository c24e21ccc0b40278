/*
 * Shows short, centred toasts with a custom layout, posting each one through a static Handler
 * bound to the looper of the thread that loads the class. The varargs and Object overloads funnel
 * into msg(String), which passes each message to L.e first. init registers whenConnectionless for
 * EVENT_HTTP_UNCONNECT so that a no-network toast appears; without init nothing listens for that
 * event.
 */
package com.telmeren.utils;

import android.app.Application;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.http.HTTP;
import com.calvono.qihuo.R;

public class ToastUtils {

    private final static Handler handler = new Handler();
    private final static EventReceiver whenConnectionless = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            ToastUtils.msg("没有连上网络，请检查后再尝试");
        }
    };

    public static void msg(Object... item) {
        StringBuilder builder = new StringBuilder();
        for (Object anItem : item) {
            builder.append(anItem);
        }
        // StringBuilder is not a String, so this goes through msg(Object); parts are joined with
        // no separator, e.g. msg("a", 1) gives "a1".
        msg(builder);
    }

    public static void msg(Object object) {
        // A null object becomes the four-letter text "null" before the check in msg(String).
        msg(String.valueOf(object));
    }

    public static void msg(final String msg) {
        L.e(msg);
        // L.e above runs even for messages that this check drops.
        if (O.iN(msg)) {
            return;
        }
        // 提示
        handler.post(new Runnable() {
            @Override
            public void run() {
                Application context = A.getApp();
                Toast toast = new Toast(context);
                View view = LayoutInflater.from(context).inflate(R.layout.toast_msg_bg, null);
                toast.setView(view);
                ((TextView) view.findViewById(com.hhl.library.R.id.text)).setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void init() {
        HTTP.On("EVENT_HTTP_UNCONNECT", whenConnectionless);
    }
}
