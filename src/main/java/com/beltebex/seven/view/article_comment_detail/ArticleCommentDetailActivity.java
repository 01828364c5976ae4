package com.beltebex.seven.view.article_comment_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.article.EventBusRefreshArticleComments;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.comment_detail.EntityResponseCommentReply;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.comment.CommentPicture;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * One article comment (extras "articleId" and "commentEntity") with its replies, 20 a page, and a
 * bar to reply with an optional picture. The comment and the reader's own replies can be deleted;
 * all of them can be liked.
 */
public class ArticleCommentDetailActivity extends BaseActivity implements CommentDetailTaskContract.ViewInterface,
        AdapterCommentDetail.OnDetailClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final int REQUEST_CODE_IMAGE = 0;
    private final int PAGE_SIZE = 20;
    /** Replies the header previews, as many as the comment list asks for (sub_num). */
    private final int PREVIEW_SIZE = 4;

    private CommentDetailTaskContract.PresenterInterface presenterInterface;
    private String articleId;
    private CommentNoBookEntity commentEntity;
    private ArrayList<Object> dataList = new ArrayList<>();
    private AdapterCommentDetail adapterCommentDetail;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText comment_content;
    private SimpleDraweeView select_pic;
    private View send_comment;
    private File pic;
    private int page = 1;
    private boolean isLoading = false;
    /**
     * True while the shown comment itself (not a reply) is being deleted.
     */
    private boolean isDeletingComment = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment_detail);
        articleId = getIntent().getStringExtra("articleId");
        commentEntity = (CommentNoBookEntity) getIntent().getSerializableExtra("commentEntity");
        new CommentDetailTaskPresenter(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.article_comment_detail_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.reply_list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataList.add(commentEntity);
        dataList.add(new EntityLoading());
        adapterCommentDetail = new AdapterCommentDetail(dataList, this);
        recyclerView.setAdapter(adapterCommentDetail);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal,
                R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading
                        && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1
                        && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                    loadReplies();
                }
            }
        });

        comment_content = findViewById(R.id.comment_content);
        select_pic = findViewById(R.id.select_pic);
        send_comment = findViewById(R.id.send_comment);
        select_pic.setOnClickListener(this);
        send_comment.setOnClickListener(this);
        loadReplies();
    }

    private void loadReplies() {
        isLoading = true;
        presenterInterface.requestReply(articleId, commentEntity.getCmt_id(), page, PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        loadReplies();
    }

    @Override
    public void onReloadClickListener() {
        if (!isLoading) {
            page = 1;
            dataList.set(dataList.size() - 1, new EntityLoading());
            adapterCommentDetail.notifyDataSetChanged();
            loadReplies();
        }
    }

    @Override
    public void setPresenter(CommentDetailTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfReply(final EntityResponseCommentReply entity, String errorMessage, boolean isNoNetwork) {
        runOnUiThread(() -> {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            if (entity == null || !"success".equals(entity.getError_code())) {
                // A failed first page becomes the reload row; a failed later page keeps the
                // load-more row, so scrolling to it again retries.
                if (page == 1) {
                    dataList.subList(1, dataList.size()).clear();
                    dataList.add(new EntityReload());
                    adapterCommentDetail.notifyDataSetChanged();
                }
                return;
            }
            ArrayList<CommentReplyEntity> list = entity.getList() == null ? new ArrayList<>() : entity.getList();
            if (page == 1) {
                dataList.subList(1, dataList.size()).clear();
                commentEntity.setSub(new ArrayList<>(list.subList(0, Math.min(PREVIEW_SIZE, list.size()))));
            } else if (dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                dataList.remove(dataList.size() - 1);
            }
            dataList.addAll(list);
            dataList.add(list.size() == PAGE_SIZE ? new EntityLoadMore() : new EntityNoMore());
            adapterCommentDetail.notifyDataSetChanged();
            page++;
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_comment) {
            if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.putExtra("from_activity_tag", 5);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(comment_content.getText().toString().trim())) {
                send_comment.setEnabled(false);
                presenterInterface.publishComment(articleId, comment_content.getText().toString(), pic, commentEntity.getCmt_id());
            }
        } else if (v.getId() == R.id.select_pic) {
            CommentPicture.select(this, REQUEST_CODE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE) {
            CommentPicture.onResult(this, resultCode, data, select_pic, null, picture -> pic = picture);
        }
    }

    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity entity, String errorMessage, boolean isNoNetwork) {
        runOnUiThread(() -> {
            send_comment.setEnabled(true);
            if (entity == null) {
                ToastUtils.getInstance().showLongMessage(R.string.article_comment_publish_fail);
            } else if ("success".equals(entity.getError_code())) {
                comment_content.setText("");
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
                ToastUtils.getInstance().showLongMessage(R.string.article_comment_publish_success);
                EventBus.getDefault().post(new EventBusRefreshArticleComments());
                repliesChanged(1);
            } else {
                ToastUtils.getInstance().showLongMessage(entity.getError_msg());
            }
        });
    }

    @Override
    public void deleteCmt(final CommentNoBookEntity comment) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.comment_list_del_cmt_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    isDeletingComment = true;
                    presenterInterface.deleteCmt(articleId, comment.getCmt_id());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void deleteReply(final CommentReplyEntity reply) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.comment_list_del_cmt_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The reply goes at once; the server's answer is only shown.
                    dataList.remove(reply);
                    adapterCommentDetail.notifyDataSetChanged();
                    presenterInterface.deleteCmt(articleId, reply.getCmt_id());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity entity, String errorMessage, boolean isNoNetwork) {
        runOnUiThread(() -> {
            boolean comment = isDeletingComment;
            isDeletingComment = false;
            if (entity == null) {
                ToastUtils.getInstance().showLongMessage(errorMessage);
                return;
            }
            ToastUtils.getInstance().showLongMessage(entity.getError_msg());
            EventBus.getDefault().post(new EventBusRefreshArticleComments());
            // With its comment gone, the screen has nothing left to show.
            if (comment && "success".equals(entity.getError_code())) {
                finish();
            } else if ("success".equals(entity.getError_code())) {
                repliesChanged(-1);
            }
        });
    }

    /** A reply was added or deleted: the header counts it and previews the first page again. */
    private void repliesChanged(int change) {
        int sub_num = TextUtils.isEmpty(commentEntity.getSub_num()) ? 0 : Integer.valueOf(commentEntity.getSub_num());
        commentEntity.setSub_num(String.valueOf(Math.max(0, sub_num + change)));
        if (!isLoading) {
            page = 1;
            loadReplies();
        }
    }

    @Override
    public void onLikeClickListener(int position) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
            return;
        }
        Object o = dataList.get(position);
        String me = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
        if (o instanceof CommentNoBookEntity) {
            CommentNoBookEntity comment = (CommentNoBookEntity) o;
            int like_num = TextUtils.isEmpty(comment.getLike_num()) ? 0 : Integer.valueOf(comment.getLike_num());
            if (comment.getLike_users() == null) {
                comment.setLike_users(new ArrayList<>());
            }
            if (comment.is_liked()) {
                comment.setIs_liked(false);
                comment.setLike_num(String.valueOf(like_num - 1));
                for (UserInfo userInfo : comment.getLike_users()) {
                    if (me.equals(userInfo.getUser_id())) {
                        comment.getLike_users().remove(userInfo);
                        break;
                    }
                }
                presenterInterface.getCmtLikeDestroy(articleId, comment.getCmt_id());
            } else {
                comment.setIs_liked(true);
                comment.setLike_num(String.valueOf(like_num + 1));
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(me);
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                comment.getLike_users().add(0, userInfo);
                presenterInterface.getCmtLikeCreate(articleId, comment.getCmt_id());
            }
        } else if (o instanceof CommentReplyEntity) {
            CommentReplyEntity reply = (CommentReplyEntity) o;
            int like_num = TextUtils.isEmpty(reply.getLike_num()) ? 0 : Integer.valueOf(reply.getLike_num());
            reply.setIs_liked(!reply.is_liked());
            reply.setLike_num(String.valueOf(reply.is_liked() ? like_num + 1 : like_num - 1));
            if (reply.is_liked()) {
                presenterInterface.getCmtLikeCreate(articleId, reply.getCmt_id());
            } else {
                presenterInterface.getCmtLikeDestroy(articleId, reply.getCmt_id());
            }
        }
        adapterCommentDetail.notifyItemChanged(position);
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String errorMessage, boolean isNoNetwork) {
        // The like is shown locally before the server answers.
    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String errorMessage, boolean isNoNetwork) {
        // The unlike is shown locally before the server answers.
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        ArrayList<FileInfo> list = new ArrayList<>();
        list.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(list);
        Intent intent = new Intent(this, ImageDetailActivity.class);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        onReplyUserClickListener(userInfo.getUser_id(), userInfo.getUser_name(),
                userInfo.getHead_pic() + "?t=" + userInfo.getPic_time(), userInfo.getIs_vip());
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int isVip) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentNoBookEntity) {
        // This screen already shows the comment; a tap starts a reply.
        comment_content.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
