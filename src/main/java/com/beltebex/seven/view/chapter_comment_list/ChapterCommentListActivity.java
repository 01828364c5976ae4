package com.beltebex.seven.view.chapter_comment_list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.chapter_comment_list.EventBusRefreshChapterComments;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.comment.CommentPicture;
import com.beltebex.seven.view.login.ActivityLogin;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Comments on one chapter (extras "bookId", "chapterId"): the list is a {@link NewCommentFragment};
 * below it a box writes a new comment, with an optional picture.
 */
public class ChapterCommentListActivity extends BaseActivity implements ActivityTaskContract.ViewInterface,
        NewCommentFragment.OnNewFragmentListener {

    private static final int REQUEST_SELECT_PICTURE = 0;

    private ActivityTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private String chapterId;
    private EditText commentContent;
    private SimpleDraweeView selectPic;
    private File pic;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_comment_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.chapter_comment_title);
        }
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        new ActivityTaskPresenter(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));

        // The fragment keeps its ids only in fields, so a fresh one is set up on every create.
        NewCommentFragment fragment = new NewCommentFragment();
        fragment.setBookId(bookId);
        fragment.setChapterId(chapterId);
        getSupportFragmentManager().beginTransaction().replace(R.id.chapter_comment_container, fragment).commit();

        commentContent = findViewById(R.id.comment_content);
        selectPic = findViewById(R.id.select_pic);
        TextView send = findViewById(R.id.send_comment);
        selectPic.setOnClickListener(v -> CommentPicture.select(this, REQUEST_SELECT_PICTURE));
        send.setOnClickListener(v -> publish());
    }

    private void publish() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 5);
            startActivity(intent);
            return;
        }
        String text = commentContent.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            progressDialog.show();
            presenterInterface.publishComment(bookId, chapterId, text, pic);
        }
    }

    @Override
    public void setPresenter(ActivityTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity entity, final String error, boolean networkError) {
        runOnUiThread(() -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (entity != null && "success".equals(entity.getError_code())) {
                commentContent.setText("");
                pic = null;
                selectPic.setImageResource(R.drawable.ic_picture);
                ToastUtils.getInstance().showLongMessage(entity.getError_msg());
                // The list fragment reloads its first page on this event.
                EventBus.getDefault().post(new EventBusRefreshChapterComments());
            } else {
                ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
            }
        });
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
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
