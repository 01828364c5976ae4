/*
 * Shows one book's details in a vertical list whose first item is the book and whose second item,
 * once loaded, is a list of related books fetched through the presenter. The book travels as JSON
 * in the fragment arguments so that a recreated fragment can rebuild it. init restores the book,
 * creates the presenter, fills the adapter and asks for six related books only if none have loaded
 * yet. The result comes back in resultOfGetEliteLove, which appends to the shared list on the UI
 * thread. While resumed, EventBus events and adapter callbacks open category, book, profile, login
 * or browser screens.
 */
package com.beltebex.seven.view.book.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.book.BookUploaderEntity;
import com.beltebex.seven.entity.book.EventBusAlsoLikeClick;
import com.beltebex.seven.entity.book.EventBusCategoryClick;
import com.beltebex.seven.entity.book.EventBusIntroClick;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.category.CategoryBookListActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailsFragment extends BaseFragment implements BookDetailsTaskContract.ViewInterface, BookDetailsAdapter.OnBookDetailClickListener {
    /**
     * Set per instance by getInstance and kept in the fragment arguments.
     */
    private BookInfo mBookInfoEntity;
    private BookDetailsTaskContract.PresenterInterface presenterInterface;
    private BookDetailsAdapter bookDetailsAdapter;
    /**
     * Adapter items in order: the BookInfo at index 0, then the BookListEntity after a successful
     * load. It is a field, so a recreated view reuses the same items.
     */
    private ArrayList<Object> objectArrayList = new ArrayList<>();
    /**
     * Set only after a successful load; init checks it to avoid asking for related books again.
     */
    private BookListEntity bookListEntity;

    /**
     * Sets the field for immediate use and also stores the book as JSON under "book_info", because
     * a fragment the system recreates from its arguments has an empty field, and init then decodes
     * the argument instead.
     */
    public static BookDetailsFragment getInstance(BookInfo bookInfoEntity) {
        BookDetailsFragment taskFragment = new BookDetailsFragment();
        taskFragment.mBookInfoEntity = bookInfoEntity;
        Bundle args = new Bundle();
        args.putString("book_info", new Gson().toJson(bookInfoEntity));
        taskFragment.setArguments(args);
        return taskFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super .onViewCreated(view, savedInstanceState);


        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause; the isRegistered checks keep the
        // fragment from registering or unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init(View view) {
        // Decodes only when the field is empty, which is the case after recreation without
        // getInstance.
        if (mBookInfoEntity == null && getArguments() != null) {
            mBookInfoEntity = new Gson().fromJson(getArguments().getString("book_info"), BookInfo.class);
        }
        // The presenter's constructor calls setPresenter on this fragment, so presenterInterface
        // is set before the request below; that field is the only reference kept to the presenter.
        new BookDetailsTaskPresenter(this);

        // The list outlives the view, so the book is added only on the first pass, which keeps it
        // the single header at index 0 that the intro event rebinds.
        if (objectArrayList.size() == 0) {
            objectArrayList.add(mBookInfoEntity);
        }

        // A new adapter is built on every view creation, over the same list.
        bookDetailsAdapter = new BookDetailsAdapter(getActivity(), objectArrayList, this);
        RecyclerView recyclerView = view.findViewById(R.id.book_detail_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bookDetailsAdapter);

        // Requests at most once per fragment instance: after success the appended list is reused,
        // while a failed load leaves bookListEntity null so the next view creation tries again.
        if (bookListEntity == null) {
            if (mBookInfoEntity != null) {
                presenterInterface.getEliteLove(mBookInfoEntity.getId(), 6);
            }
        }
    }

    /**
     * Work is posted to the UI thread and skipped entirely when the fragment has no activity. No
     * network or a failed request shows msg; a parsed response with error_code "success" is stored
     * and appended, turning [book] into [book, related list]; any other error_code shows the
     * server's error_msg.
     */
    @Override
    public void resultOfGetEliteLove(BookListEntity eliteLoveBookListEntity, String msg, boolean isNetwork) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNetwork) {
                        ToastUtils.getInstance().showShortMessage(msg);
                    } else {
                        if (eliteLoveBookListEntity == null) {
                            ToastUtils.getInstance().showShortMessage(msg);
                        } else {
                            if ("success".equals(eliteLoveBookListEntity.getError_code())) {
                                bookListEntity = eliteLoveBookListEntity;
                                objectArrayList.add(eliteLoveBookListEntity);
                                bookDetailsAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.getInstance().showShortMessage(eliteLoveBookListEntity.getError_msg());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(BookDetailsTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * The adapter receives the opposite of the event's flag, and then only item 0, the book
     * header, is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusIntroClick event) {
        if (event.isIntroClose()) {
            bookDetailsAdapter.setIntroClose(false);
        } else {
            bookDetailsAdapter.setIntroClose(true);
        }
        bookDetailsAdapter.notifyItemChanged(0);
    }

    /**
     * Opens the category book list for the category named in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCategoryClick event) {
        Intent intent = new Intent(getActivity(), CategoryBookListActivity.class);
        intent.putExtra("category_name", event.getCategory());
        startActivity(intent);
    }

    /**
     * Opens the chosen book's details and finishes the current host activity, so the new book
     * screen takes its place instead of stacking on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlsoLikeClick event) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", event.getBookInfo().getId());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onUploaderClickListener(BookUploaderEntity bookUserBookEntity) {
        // 个人主页
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", bookUserBookEntity.getUser_id());
        // Adds pic_time as a "t" query parameter, e.g. head_pic "a.jpg" with pic_time 5 gives
        // "a.jpg?t=5".
        intent.putExtra("head_image", bookUserBookEntity.getHead_pic() + "?t=" + bookUserBookEntity.getPic_time());
        intent.putExtra("user_name", bookUserBookEntity.getUser_name());
        intent.putExtra("is_vip", bookUserBookEntity.getIs_vip());
        intent.putExtra("tab_num", 2);
        startActivity(intent);
    }

    @Override
    public void onRewardClickListener(String uploaderId) {
        // A missing or empty stored token sends the user to the login screen instead of the
        // browser.
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            /*启动登录页*/
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            startActivity(intent);
        } else {
            // Builds an auto-login address that carries the stored user id and token and redirects
            // to the uploader's donation page on a host chosen by language.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://www.reading.example/login/auto.html?uid=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            stringBuilder.append("&code=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            stringBuilder.append("&redirect=https://");

            String language = SystemInfoUtils.getSystemLanguage();
            // The system language selects the host prefix: "pt" gives "br"; "de", "es", "it" and
            // "ru" give themselves; any other language, e.g. "fr", gives "www".
            switch (language) {
                case "pt":
                    stringBuilder.append("br");
                    break;
                case "de":
                    stringBuilder.append("de");
                    break;
                case "es":
                    stringBuilder.append("es");
                    break;
                case "it":
                    stringBuilder.append("it");
                    break;
                case "ru":
                    stringBuilder.append("ru");
                    break;
                default:
                    stringBuilder.append("www");
                    break;
            }

            stringBuilder.append(".reading.example/donate/person/uid-");
            stringBuilder.append(uploaderId);
            stringBuilder.append(".html");
            // Hands the finished address to any app that handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
            startActivity(intent);
        }
    }
}
