/*
 * Base activity for the app's screens. Each instance adds itself to a static list shared by all
 * subclasses when it is created and removes itself when destroyed, so clearStack can finish every
 * live screen at once. Creation also keeps the screen on and applies the app language to the
 * resources.
 */
package com.beltebex.seven.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.beltebex.seven.utils.SystemInfoUtils;

import java.util.ArrayList;

/**
 * app的activity基类
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * 启用从资源加载矢量图
     */
    static {
        // Runs once, when the class is first loaded and before any instance exists, so the setting
        // applies to the whole app rather than to one screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected static ArrayList<Activity> stack;
    private AlertDialog exitAlert;

    /**
     * 当activity创建时调用
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (stack == null) {
            stack = new ArrayList<>();
        }
        // The contains check keeps each activity in the list at most once.
        if (!stack.contains(this)) {
            stack.add(this);
        }

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /**
         * 设置语言
         */
        SystemInfoUtils.setSystemLanguage(getResources());
    }

    /**
     * 当activity销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stack.remove(this);
    }

    /**
     * 清空运行的activity栈
     */
    public static void clearStack() {
        // finish only schedules destruction, so entries leave the list later through onDestroy
        // rather than during this loop. The list is created lazily in onCreate, so at least one
        // activity must have been created before this is called.
        for (Activity activity : stack) {
            activity.finish();
        }
    }

    /**
     * 关闭键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each value is checked before use because there may be no focused view; in that case
        // nothing happens.
        if (imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
