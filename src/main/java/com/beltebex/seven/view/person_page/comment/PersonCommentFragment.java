package com.beltebex.seven.view.person_page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.person_page.EntityResponsePersonComments;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;

import java.util.ArrayList;

/**
 * The person page's comment tab: the book comments a user wrote, 20 a page, each opening its book,
 * with like and unlike. The host activity must implement OnPersonCommentListener.
 */
public class PersonCommentFragment extends BaseFragment implements PersonCommentTaskContract.ViewInterface,
        AdapterPersonComment.OnPersonCommentClickListener {

    /**
     * Book comments; the only kind the like calls (comment_like/) serve.
     */
    private final int CMT_TYPE = 0;
    private final int PAGE_SIZE = 20;

    private PersonCommentTaskContract.PresenterInterface presenterInterface;
    private AdapterPersonComment adapterPersonComment;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<Object> dataList = new ArrayList<>();
    private String userId;
    private int page = 1;
    private boolean isLoading = false;
    private OnPersonCommentListener mListener;

    public PersonCommentFragment() {
    }

    /**
     * Must be called before the view is created, because the first page is requested then.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // Kept in the arguments too, so a tab that the system restores still has it.
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPersonCommentListener) {
            mListener = (OnPersonCommentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPersonCommentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString("user_id");
        }
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        new PersonCommentsTaskPresenter(this);
        RecyclerView recyclerView = view.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        page = 1;
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterPersonComment = new AdapterPersonComment(dataList, this);
        recyclerView.setAdapter(adapterPersonComment);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading
                        && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1
                        && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        isLoading = true;
        presenterInterface.requestUserComments(userId, CMT_TYPE, page);
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(PersonCommentTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void responsePersonComments(final EntityResponsePersonComments entity, String msg, boolean isNoNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                if (entity == null || !"success".equals(entity.getError_code()) || entity.getList() == null) {
                    // A failed first page becomes the reload row; a failed later page keeps the
                    // load-more row, so scrolling to it again retries.
                    if (page == 1) {
                        dataList.clear();
                        dataList.add(new EntityReload());
                        adapterPersonComment.notifyDataSetChanged();
                    }
                    return;
                }
                if (page == 1) {
                    dataList.clear();
                }
                if (!dataList.isEmpty() && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                    dataList.remove(dataList.size() - 1);
                }
                dataList.addAll(entity.getList());
                if (dataList.isEmpty()) {
                    dataList.add(new EntityNoData());
                } else if (entity.getList().size() == PAGE_SIZE) {
                    dataList.add(new EntityLoadMore());
                } else {
                    dataList.add(new EntityNoMore());
                }
                adapterPersonComment.notifyDataSetChanged();
                page++;
            }
        });
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork) {
        // The like is shown locally before the server answers.
    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork) {
        // The unlike is shown locally before the server answers.
    }

    @Override
    public void onBookClickListener(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onLikeClickListener(int position) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
            return;
        }
        CommentEntity comment = (CommentEntity) dataList.get(position);
        int like_num = TextUtils.isEmpty(comment.getLike_num()) ? 0 : Integer.valueOf(comment.getLike_num());
        if (comment.is_liked()) {
            comment.setIs_liked(false);
            comment.setLike_num(String.valueOf(like_num - 1));
            presenterInterface.getCmtLikeDestroy(comment.getBook_id(), comment.getCmt_id());
        } else {
            comment.setIs_liked(true);
            comment.setLike_num(String.valueOf(like_num + 1));
            presenterInterface.getCmtLikeCreate(comment.getBook_id(), comment.getCmt_id());
        }
        adapterPersonComment.notifyItemChanged(position);
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        ArrayList<FileInfo> list = new ArrayList<>();
        list.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(list);
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int isVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        if (!isLoading) {
            page = 1;
            dataList.clear();
            dataList.add(new EntityLoading());
            adapterPersonComment.notifyDataSetChanged();
            loadPage();
        }
    }

    /**
     * Has no methods; onAttach only requires the host activity to implement it.
     */
    public interface OnPersonCommentListener {
    }
}
