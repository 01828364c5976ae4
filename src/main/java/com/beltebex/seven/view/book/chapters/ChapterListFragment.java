/*
 * Shows one book's chapters in a RecyclerView and marks which ones are downloaded, read or being
 * read. On view creation the fragment creates its presenter, builds the adapter once and starts
 * the first load. That load either refreshes the public config first, when the stored config time
 * is over 12 hours old, or asks for the chapters directly. Each presenter result is posted to the
 * UI thread, stored in sortList and copied into list in the user's chosen order. The adapter keeps
 * the same three list instances for its life, so they are only ever cleared and refilled in place.
 * EventBus events are received only between onResume and onPause.
 */
package com.beltebex.seven.view.book.chapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.chapter.BookChapterEntity;
import com.beltebex.seven.entity.chapter.BookChapterResponseEntity;
import com.beltebex.seven.entity.chapter.EventBusWarningClick;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.EventBusNoNetwork;
import com.beltebex.seven.entity.content.ReadedRealmEntity;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.setting.SettingActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterListFragment extends BaseFragment implements ChapterListTaskContract.ViewInterface, View.OnClickListener {

    /**
     * Set per instance by getInstance and kept in the fragment arguments.
     */
    private BookInfo mBookInfoEntity;
    /**
     * Rows the adapter displays. It is handed to the adapter once, so sort() rebuilds it in place
     * and never reassigns it.
     */
    private ArrayList<BookChapterEntity> list = new ArrayList<>();
    /**
     * Chapter ids found in the local download records, refilled by refreshDownload on every
     * resume.
     */
    private ArrayList<String> downloadedChapterIds = new ArrayList<>();
    /**
     * Chapter ids found in the local read records, refilled by refreshReaded on every resume.
     */
    private ArrayList<String> readedChapterIds = new ArrayList<>();
    /**
     * Chapters in the order the server returned them; list is derived from this.
     */
    private ArrayList<BookChapterEntity> sortList = new ArrayList<>();
    private ChapterListAdapter chapterListAdapter;
    private RecyclerView chapterListRecyclerView;
    private ChapterListTaskContract.PresenterInterface presenterInterface;
    private ImageView chapterToTopOrEnd;
    /**
     * Decides whether the next tap on chapterToTopOrEnd jumps to the end (true) or back to the
     * start (false).
     */
    private boolean isTop = true;

    /**
     * An empty public constructor lets the framework recreate the fragment; init then restores the
     * book from the arguments.
     */
    public ChapterListFragment() {
    }

    /**
     * Keeps the book both in the field, for immediate use, and as Gson JSON in the arguments, so a
     * recreated instance can rebuild it in init.
     */
    public static ChapterListFragment getInstance(BookInfo bookInfoEntity) {
        ChapterListFragment chapterListFragment = new ChapterListFragment();
        chapterListFragment.mBookInfoEntity = bookInfoEntity;
        Bundle args = new Bundle();
        args.putString("book_info", new Gson().toJson(bookInfoEntity));
        chapterListFragment.setArguments(args);
        return chapterListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check stops a second registration when onResume runs again, and onPause unregisters,
        // so events arrive only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }
        // Reloads the ids on every resume, so downloads or reading done on other screens show up
        // on return.
        refreshDownload();
        refreshReaded();
    }

    private void refreshDownload() {
        if (mBookInfoEntity == null) {
            return;
        }
        // Without an adapter, because the book info was missing in init, there is nothing to
        // refresh.
        if (chapterListAdapter == null) {
            return;
        }
        // Cleared instead of replaced because the adapter holds this exact list instance.
        downloadedChapterIds.clear();
        ArrayList<ChapterInfoRealmEntity> downloaded = DBUtils.getInstance().getDownloadedChapterInfo(mBookInfoEntity.getId());
        for (ChapterInfoRealmEntity chapterInfoRealmEntity : downloaded) {
            downloadedChapterIds.add(chapterInfoRealmEntity.getChapterId());
        }
        chapterListAdapter.notifyDataSetChanged();
    }

    private void refreshReaded() {
        if (mBookInfoEntity == null) {
            return;
        }
        if (chapterListAdapter == null) {
            return;
        }
        readedChapterIds.clear();
        ArrayList<ReadedRealmEntity> readedEntityArrayList = DBUtils.getInstance().getReadedChapterInfo(mBookInfoEntity.getId());
        for (ReadedRealmEntity readedRealmEntity : readedEntityArrayList) {
            readedChapterIds.add(readedRealmEntity.getChapterId());
        }
        // The first read record becomes the adapter's reading id; with no records the previous
        // reading id is left unchanged.
        if (readedChapterIds.size() > 0) {
            chapterListAdapter.setReading_id(readedChapterIds.get(0));
        }
        chapterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除订阅
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // The presenter's constructor calls setPresenter back on this fragment, so
        // presenterInterface is set before firstLoading runs below.
        new ChapterListTaskPresenter(this);

        ImageView chapterToReading = view.findViewById(R.id.chapter_to_reading);
        chapterToReading.setOnClickListener(this);

        chapterToTopOrEnd = view.findViewById(R.id.chapter_to_top_or_end);
        chapterToTopOrEnd.setOnClickListener(this);

        // A fragment recreated by the framework comes through the empty constructor with a null
        // field, so the book is parsed back from the JSON in the arguments.
        if (mBookInfoEntity == null && getArguments() != null) {
            mBookInfoEntity = new Gson().fromJson(getArguments().getString("book_info"), BookInfo.class);
        }
        if (mBookInfoEntity == null) {
            return;
        }
        // The adapter is built once; the recycler view is set up on every view creation.
        if (chapterListAdapter == null) {
            // A missing or empty book name is passed as "" so the adapter never receives null for
            // it.
            chapterListAdapter = new ChapterListAdapter(getActivity(), list, TextUtils.isEmpty(mBookInfoEntity.getName()) ? "" : mBookInfoEntity.getName(), "", downloadedChapterIds, readedChapterIds, mBookInfoEntity.getCopy_limit());
        }
        chapterListRecyclerView = view.findViewById(R.id.chapter_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        chapterListRecyclerView.setLayoutManager(linearLayoutManager);
        chapterListRecyclerView.setAdapter(chapterListAdapter);
        chapterListRecyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), this.getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        // An instance that already holds chapters, for example when only its view was rebuilt,
        // skips the network load.
        if (list.size() == 0) {
            firstLoading();
        }
    }

    private void firstLoading() {
        long keyTime = CustomSharedPreferences.getInstance().getLongValue("key_of_key_time");
        // 1000*60*60*12 is 43,200,000 ms. A config stored 13 hours ago exceeds this, so the config
        // is fetched and the chapters are requested from resultOfGetPublicConfig; at 2 hours the
        // chapters are requested at once.
        if (Calendar.getInstance().getTimeInMillis() - keyTime > 1000 * 60 * 60 * 12) {//12小时
            presenterInterface.getPublicConfig();
        } else {
            if (mBookInfoEntity != null) {
                presenterInterface.getBookChapter(mBookInfoEntity.getId());
            }
        }
    }

    @Override
    public void resultOfGetPublicConfig(final PublicConfigResponseEntity publicConfigResponseEntity, final String message, final boolean isNoNetwork) {
        // With no activity the result is dropped, since runOnUiThread needs one.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (publicConfigResponseEntity != null) {
                    // sign_code and the timestamp are saved only on "success", so a failed refresh
                    // keeps the old time and the next firstLoading tries again.
                    if ("success".equals(publicConfigResponseEntity.getError_code())) {
                        CustomSharedPreferences.getInstance().putStringValue("sign_code", publicConfigResponseEntity.getSign_code());
                        CustomSharedPreferences.getInstance().putLongValue("key_of_key_time", Calendar.getInstance().getTimeInMillis());
                    }
                }
                // Chapters are requested whatever the config outcome, including a no-network
                // result.
                presenterInterface.getBookChapter(mBookInfoEntity.getId());
            }
        });
    }

    @Override
    public void resultOfGetBookChapter(final BookChapterResponseEntity bookChapterResponseEntity, final String message, final boolean isNoNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A no-network result and a response that is null both set the no-network flag and
                // toast the message; a non-success error code only toasts error_msg and keeps the
                // current rows.
                if (isNoNetwork) {
                    chapterListAdapter.setNoNetwork(true);
                    ToastUtils.getInstance().showShortMessage(message);
                } else {
                    if (bookChapterResponseEntity != null) {
                        chapterListAdapter.setNoNetwork(false);
                        if ("success".equals(bookChapterResponseEntity.getError_code())) {
                            sortList.clear();
                            sortList.addAll(bookChapterResponseEntity.getList());
                            // An empty result sets the no-data flag without calling sort.
                            if (sortList.size() == 0) {
                                chapterListAdapter.setNoDate(true);
                            } else {
                                sort();
                                chapterListAdapter.setNoDate(false);
                            }
                            // The warning shows when the book's warning is "1" and the stored
                            // KEY_OF_18 is "0"; an empty stored value counts as "0". Example:
                            // warning "1" with stored "" gives "0", so the warning is shown.
                            if ("1".equals(mBookInfoEntity.getWarning())
                                    && "0".equals(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18)) ? "0" : CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {//显示警告内容
                                chapterListAdapter.setWarning(true);
                            }
                            chapterListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.getInstance().showShortMessage(bookChapterResponseEntity.getError_msg());
                        }
                    } else {
                        chapterListAdapter.setNoNetwork(true);
                        ToastUtils.getInstance().showShortMessage(message);
                    }
                }
                chapterListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds list from sortList. When the key_of_chapter_list_sort preference is true the order
     * is reversed: sortList [A, B, C] gives list [C, B, A]; otherwise list is [A, B, C].
     */
    private void sort() {
        list.clear();
        boolean isSort = CustomSharedPreferences.getInstance().getBooleanValue("key_of_chapter_list_sort");
        if (isSort) {//倒序
            for (int i = sortList.size() - 1; i >= 0; i--) {
                list.add(sortList.get(i));
            }
        } else {
            list.addAll(sortList);
        }
    }

    @Override
    public void setPresenter(ChapterListTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /**
     * A no-network event clears the no-network state and runs the same first load again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork noNetwork) {
        if (chapterListAdapter == null) return;
        chapterListAdapter.setNoNetwork(false);
        chapterListAdapter.notifyDataSetChanged();
        firstLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A warning tap shows the dialog only while key_of_waring_notice is 0. Either button sets it
     * to 1, so every later tap just hides the warning. OK also opens login (tag 4) when no token
     * is stored, or the settings screen otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusWarningClick warningClick) {
        if (chapterListAdapter == null) {
            return;
        }
        int waringNotice = CustomSharedPreferences.getInstance().getIntValue("key_of_waring_notice");
        if (waringNotice == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.chapter_list_waring_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chapterListAdapter.setWarning(false);
                            chapterListAdapter.notifyDataSetChanged();
                            CustomSharedPreferences.getInstance().putIntValue("key_of_waring_notice", 1);
                            String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
                            if (TextUtils.isEmpty(token)) {//未登录
                                Intent intent = new Intent(ChapterListFragment.this.getActivity(), ActivityLogin.class);
                                intent.putExtra("from_activity_tag", 4);
                                ChapterListFragment.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(ChapterListFragment.this.getActivity(), SettingActivity.class);
                                ChapterListFragment.this.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chapterListAdapter.setWarning(false);
                            chapterListAdapter.notifyDataSetChanged();
                            CustomSharedPreferences.getInstance().putIntValue("key_of_waring_notice", 1);
                        }
                    });
            alertDialog.create().show();
        } else {
            chapterListAdapter.setWarning(false);
            chapterListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // chapter_to_reading scrolls to the adapter's getReadNow position. chapter_to_top_or_end
        // alternates between the last row and row 0, swapping the icon to point the other way.
        switch (v.getId()) {
            case R.id.chapter_to_reading:
                if (chapterListAdapter != null) {
                    chapterListRecyclerView.scrollToPosition(chapterListAdapter.getReadNow());
                }
                break;
            case R.id.chapter_to_top_or_end:
                if (chapterListRecyclerView == null) {
                    break;
                }
                if (isTop) {//去章节尾
                    isTop = false;
                    chapterListRecyclerView.scrollToPosition(list.size() - 1);
                    chapterToTopOrEnd.setImageResource(R.drawable.ic_chapter_to_top);
                } else {//去章节头
                    isTop = true;
                    chapterListRecyclerView.scrollToPosition(0);
                    chapterToTopOrEnd.setImageResource(R.drawable.ic_chapter_to_end);
                }
                break;
            default:
        }
    }
}
