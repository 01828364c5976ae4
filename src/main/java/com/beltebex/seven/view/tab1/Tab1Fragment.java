/*
 * Hosts the bookshelf area: a tab bar over a ViewPager of pages, a search box, a sort dialog and a
 * banner ad. It registers on the default EventBus in onCreate and unregisters in onDestroy. While
 * registered, it posts EventBusSearchFollowing whenever the search text changes and
 * EventBusRefreshBookshelfFromDB after a sort choice, and it hides the banner when
 * EventBusRefreshAD arrives. The page list is filled once and passed to Tab1LayoutAdapter, which
 * reads and may fill the same list object. The chosen sort order is kept in
 * CustomSharedPreferences as a value from 1 to 3.
 */
package com.beltebex.seven.view.tab1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.bookshelf.EventBusRefreshBookshelfFromDB;
import com.beltebex.seven.entity.bookshelf.EventBusSearchFollowing;
import com.beltebex.seven.entity.login.EventBusRefreshAD;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.tab1.bookshelf.BookshelfFragment;
import com.beltebex.seven.view.tab1.download.DownloadFragment;
import com.beltebex.seven.view.tab1.history.HistoryFragment;
import com.beltebex.seven.view.want_and_finished.WantAndFinishedBookListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class Tab1Fragment extends BaseFragment implements View.OnClickListener {

    private EditText search_edit_text;
    /**
     * Built on the first reselect of the bookshelf tab and reused after that.
     */
    private AlertDialog alertDialog; //书架排序弹框
    private FrameLayout ad_root;

    private ViewPager view_pager;
    /**
     * This list object is shared with the adapter and outlives view recreation, because it belongs
     * to the fragment rather than to its view.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    /**
     * Owned by this fragment and released in onDestroy.
     */
    private AdUtil adUtil = new AdUtil();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否绑定事件总线。
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus rejects registering the same subscriber twice, which is why this call sits
            // behind the isRegistered check.
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so everything it does must tolerate being repeated on the
        // same fragment instance.
        init(view);
    }

    @Override
    public void onDestroy() {
        // 取消注册事件总线。
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The ad helper is released before the base class teardown.
        adUtil.destroy();
        super.onDestroy();
    }

    private void init(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tab1_layout);

        view_pager = view.findViewById(R.id.view_pager);

        search_edit_text = view.findViewById(R.id.search_edit_text);
        ImageView cancel_search = view.findViewById(R.id.cancel_search);
        cancel_search.setOnClickListener(this);

        ad_root = view.findViewById(R.id.ad_root);

        // The size check stops a recreated view from appending the pages again: normally 3 pages
        // are added, or only the bookshelf page when the preference flag is true.
        if (fragmentArrayList.size() == 0) {
            fragmentArrayList.add(BookshelfFragment.getInstance());
            // 非审核模式显示下面两个
            if (!CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result")) {
                fragmentArrayList.add(HistoryFragment.getInstance());
                fragmentArrayList.add(DownloadFragment.getInstance());
            }
        }

        // With at most three pages, a limit of 2 keeps every page alive from any position; from
        // page 0, for example, it covers pages 1 and 2.
        view_pager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are nested inside this fragment.
        view_pager.setAdapter(new Tab1LayoutAdapter(getChildFragmentManager(),
                getActivity(), fragmentArrayList));

        //关联ViewPage
        tabLayout.setupWithViewPager(view_pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //在选中切换标签时会调用
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //在标签取消选中时会调用
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //在再次选中标签时会调用
                if (tab.getPosition() == 0) {
                    showSortAlert();
                }
            }
        });

        //监听editText文本改变事件
        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box posts an empty query, which lets subscribers clear their filter.
                if (TextUtils.isEmpty(s)) {
                    EventBus.getDefault().post(new EventBusSearchFollowing(""));
                } else {
                    // 设置搜索框时 切换到第一个tab
                    view_pager.setCurrentItem(0, true);
                    // The page switch happens before the query is posted, and the event carries
                    // the full current text on every keystroke.
                    EventBus.getDefault().post(new EventBusSearchFollowing(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 点击打开想读和读完书单
        ImageView more_book = view.findViewById(R.id.more_book);
        more_book.setOnClickListener(this);

        showAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消搜索
            case R.id.cancel_search:
                // Setting empty text fires onTextChanged, which posts the empty query, so the
                // cancel button also clears the filter.
                search_edit_text.setText("");
                hideKeyboard();
                break;
            //打开想读和读完书单
            case R.id.more_book:
                Intent moreBook = new Intent(getActivity(), WantAndFinishedBookListActivity.class);
                startActivity(moreBook);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出排序
     */
    private void showSortAlert() {
        if (getContext() == null) {
            return;
        }

        // 保存的排序值从1开始，选项下标从0开始
        int selectItem = CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort");
        if (selectItem != 0) {
            selectItem--;
        }

        // selectItem sets the checked row only when the dialog is created. After that, the reused
        // dialog's list keeps whichever row was last tapped.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.bookshelf_sort_title)
                    .setSingleChoiceItems(R.array.bookshelf_sort_content, selectItem, (dialog, which) -> {
                        // The inverse of the decrement above: option indexes 0 to 2 are stored as
                        // 1 to 3.
                        switch (which) {
                            case 0:
                                CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 1);
                                break;
                            case 1:
                                CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 2);
                                break;
                            case 2:
                                CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 3);
                                break;
                            default:
                                break;
                        }

                        alertDialog.dismiss();

                        // Posted after the new value is saved, so subscribers that reload the
                        // bookshelf can read the new order from preferences.
                        EventBus.getDefault().post(new EventBusRefreshBookshelfFromDB());
                    })
                    .create();
        }

        // The isShowing check stops quick repeated reselects from showing the same dialog again.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    protected void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden only when the input method is active and a focused view has a
            // window token to hide it from.
            if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private void showAd() {
        adUtil.getBanner(getActivity(), new AdUtil.AdUtilBannerAdListener() {
            @Override
            public void onBannerAdLoaded(@NotNull View view) {
                // The old views are removed before the new one is added, so a banner that loads
                // again replaces the previous one instead of stacking on top of it.
                ad_root.setVisibility(View.VISIBLE);
                ad_root.removeAllViews();
                ad_root.addView(view);
            }

            // A failed load leaves the container as it was.
            @Override
            public void onBannerAdFailLoad() {

            }
        });
    }

    /**
     * 处理广告移除
     *
     * @param message 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshAD message) {
        // MAIN thread mode delivers this on the UI thread, which is required for changing view
        // visibility.
        ad_root.setVisibility(View.GONE);
    }
}
