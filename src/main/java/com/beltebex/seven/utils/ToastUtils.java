/*
 * Shows short or long Toast messages from text or a string resource id, always using the
 * application context from BaseApplication through a lazily created singleton.
 */
package com.beltebex.seven.utils;

import android.content.Context;
import android.widget.Toast;

import com.beltebex.seven.base.BaseApplication;

public class ToastUtils {

    private static volatile ToastUtils toastUtils;

    private ToastUtils(){

    }

    public static ToastUtils getInstance(){
        if (toastUtils == null){
            synchronized (ToastUtils.class){
                if (toastUtils == null){
                    toastUtils = new ToastUtils();
                }
            }
        }
        return toastUtils;
    }

    /**
     * Using the application context means the toasts do not keep a reference to any activity. The
     * calls still have to run on a thread with a Looper.
     */
    private Context getContext(){
        return BaseApplication.getInstance();
    }

    public void showShortMessage(CharSequence text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showShortMessage(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showLongMessage(CharSequence text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    public void showLongMessage(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_LONG).show();
    }

}
