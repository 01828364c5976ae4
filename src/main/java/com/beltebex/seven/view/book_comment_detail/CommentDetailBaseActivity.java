package com.beltebex.seven.view.book_comment_detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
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

import java.io.File;
import java.util.ArrayList;

/**
 * The screen of one comment thread (extra "commentEntity"): the comment, its replies page by page,
 * a reply box, like, delete own comment or reply, report, user and image. The book and chapter
 * detail screens supply the server calls; the resultOf… methods here answer for their presenters.
 */
public abstract class CommentDetailBaseActivity extends BaseActivity implements AdapterCommentDetail.DetailClickListener {

    protected static final int PAGE_SIZE = 20;
    private static final int REQUEST_SELECT_PICTURE = 0;

    protected CommentNoBookEntity comment;
    private final ArrayList<Object> data = new ArrayList<>();
    private AdapterCommentDetail adapter;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private boolean isLoading;
    /** The reply being answered; null answers the comment itself. */
    private CommentReplyEntity replyTarget;
    private Object pendingDelete;
    private EditText replyContent;
    private SimpleDraweeView selectPic;
    private File pic;
    private ProgressDialog progressDialog;

    protected abstract void requestReplies(int page, int pageSize);

    protected abstract void sendReply(String content, String replyId, File picture);

    protected abstract void deleteComment(String cmtId);

    protected abstract void likeComment(boolean like, String cmtId);

    protected abstract void openFeedback(CommentNoBookEntity comment);

    /** Whether a reply may carry a picture. */
    protected abstract boolean supportsPicture();

    /** A comment or reply was added or removed: lets the list screen refresh. */
    protected void onThreadChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.comment_detail_title);
        }
        comment = (CommentNoBookEntity) getIntent().getSerializableExtra("commentEntity");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));

        RecyclerView recyclerView = findViewById(R.id.detail_list);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterCommentDetail(data, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && data.size() > 0
                        && data.get(data.size() - 1) instanceof EntityLoadMore
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    isLoading = true;
                    requestReplies(page, PAGE_SIZE);
                }
            }
        });

        replyContent = findViewById(R.id.reply_edit);
        TextView send = findViewById(R.id.reply_send);
        selectPic = findViewById(R.id.reply_select_pic);
        selectPic.setVisibility(supportsPicture() ? View.VISIBLE : View.GONE);
        selectPic.setOnClickListener(v -> CommentPicture.select(this, REQUEST_SELECT_PICTURE));
        send.setOnClickListener(v -> send());

        if (comment == null) {
            finish();
            return;
        }
        reload();
    }

    private void reload() {
        page = 1;
        isLoading = true;
        data.clear();
        data.add(comment);
        data.add(new EntityLoading());
        adapter.notifyDataSetChanged();
        requestReplies(page, PAGE_SIZE);
    }

    private boolean checkLogin() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
            return false;
        }
        return true;
    }

    private void send() {
        String text = replyContent.getText().toString().trim();
        if (!checkLogin() || TextUtils.isEmpty(text)) {
            return;
        }
        progressDialog.show();
        sendReply(text, replyTarget == null ? comment.getCmt_id() : replyTarget.getCmt_id(), pic);
    }

    public void resultOfReply(final EntityResponseCommentReply entity, String msg, boolean noNetwork) {
        runOnUiThread(() -> {
            isLoading = false;
            Object last = data.get(data.size() - 1);
            if (entity != null && "success".equals(entity.getError_code())) {
                if (last instanceof EntityLoading || last instanceof EntityLoadMore || last instanceof EntityReload) {
                    data.remove(data.size() - 1);
                }
                if (entity.getList() != null) {
                    data.addAll(entity.getList());
                }
                data.add(entity.getList() != null && entity.getList().size() == PAGE_SIZE ? new EntityLoadMore() : new EntityNoMore());
                page++;
            } else if (last instanceof EntityLoading) {
                data.set(data.size() - 1, new EntityReload());
            } else {
                ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
            }
            adapter.notifyDataSetChanged();
        });
    }

    public void resultOfPublishComment(final BaseHttpResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(() -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (entity != null && "success".equals(entity.getError_code())) {
                replyContent.setText("");
                replyContent.setHint(R.string.comment_detail_reply_hint);
                replyTarget = null;
                pic = null;
                selectPic.setImageResource(R.drawable.ic_picture);
                comment.setSub_num(String.valueOf(parse(comment.getSub_num()) + 1));
                ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                onThreadChanged();
                reload();
            } else {
                ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
            }
        });
    }

    public void resultOfDeleteCmt(final BaseHttpResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(() -> {
            Object deleted = pendingDelete;
            pendingDelete = null;
            ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
            if (entity == null || !"success".equals(entity.getError_code())) {
                return;
            }
            onThreadChanged();
            if (deleted == comment) {
                finish();
            } else if (deleted != null) {
                data.remove(deleted);
                comment.setSub_num(String.valueOf(Math.max(0, parse(comment.getSub_num()) - 1)));
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String msg, boolean noNetwork) {
    }

    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String msg, boolean noNetwork) {
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onLikeClickListener(CommentNoBookEntity entity) {
        if (!checkLogin()) {
            return;
        }
        String myId = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
        if (entity.getLike_users() == null) {
            entity.setLike_users(new ArrayList<UserInfo>());
        }
        if (entity.is_liked()) {
            entity.setIs_liked(false);
            entity.setLike_num(String.valueOf(parse(entity.getLike_num()) - 1));
            for (UserInfo userInfo : entity.getLike_users()) {
                if (myId != null && myId.equals(userInfo.getUser_id())) {
                    entity.getLike_users().remove(userInfo);
                    break;
                }
            }
            likeComment(false, entity.getCmt_id());
        } else {
            entity.setIs_liked(true);
            entity.setLike_num(String.valueOf(parse(entity.getLike_num()) + 1));
            UserInfo me = new UserInfo();
            me.setUser_id(myId);
            me.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
            me.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
            me.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
            entity.getLike_users().add(0, me);
            likeComment(true, entity.getCmt_id());
        }
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onDeleteClickListener(final Object entity) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.comment_list_del_cmt_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    pendingDelete = entity;
                    deleteComment(entity instanceof CommentReplyEntity
                            ? ((CommentReplyEntity) entity).getCmt_id() : comment.getCmt_id());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    @Override
    public void onReplyClickListener(CommentReplyEntity reply) {
        replyTarget = reply;
        String name = reply == null ? (comment.getUser() == null ? "" : comment.getUser().getUser_name())
                : (reply.getUser() == null ? "" : reply.getUser().getUser_name());
        replyContent.setHint(getString(R.string.comment_detail_reply_to, name));
        replyContent.requestFocus();
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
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
    public void onFeedbackClickListener(CommentNoBookEntity entity) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            openFeedback(entity);
        }
    }

    @Override
    public void onReloadClickListener() {
        if (!isLoading) {
            reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SELECT_PICTURE) {
            CommentPicture.onResult(this, resultCode, intent, selectPic, progressDialog, picture -> pic = picture);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
