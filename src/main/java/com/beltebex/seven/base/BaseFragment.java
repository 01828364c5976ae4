/*
 * Base fragment whose onCreate applies the app language to the fragment's resources right after
 * the framework's own setup, so every subclass inherits the locale handling.
 */
package com.beltebex.seven.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltebex.seven.utils.SystemInfoUtils;

/**
 * app的fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * 当fragment创建时调用
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置语言
         */
        SystemInfoUtils.setSystemLanguage(getResources());
    }

}
