package com.beltebex.seven.view.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.comment.CommentPublishResponseEntity;
import com.beltebex.seven.utils.ToastUtils;

/**
 * Writes a comment on a book (extras "book_id", "language"); the caller has checked the login.
 * On success it finishes with RESULT_OK and the new comment as "commentEntity".
 */
public class CommentActivity extends BaseActivity implements CommentTaskContract.ViewInterface {

    private CommentTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private String language;
    private EditText content;
    private RatingBar rating;
    private TextView send;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.comment_write_title);
        }
        bookId = getIntent().getStringExtra("book_id");
        language = getIntent().getStringExtra("language");
        content = findViewById(R.id.comment_edit);
        rating = findViewById(R.id.comment_rating);
        send = findViewById(R.id.comment_send);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        new CommentTaskPresenter(this);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.getInstance().showShortMessage(R.string.comment_write_empty);
                    return;
                }
                send.setEnabled(false);
                progressDialog.show();
                presenterInterface.publishComment(bookId, language, text, rating.getRating());
            }
        });
    }

    @Override
    public void setPresenter(CommentTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfPublishComment(final CommentPublishResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                send.setEnabled(true);
                if (entity != null && "success".equals(entity.getError_code())) {
                    ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    Intent data = new Intent();
                    data.putExtra("commentEntity", entity.getCmt_info());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
                }
            }
        });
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
