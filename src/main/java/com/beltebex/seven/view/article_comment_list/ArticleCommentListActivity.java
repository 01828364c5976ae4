package com.beltebex.seven.view.article_comment_list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.article.EventBusRefreshArticleComments;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.comment.CommentPicture;
import com.beltebex.seven.view.login.ActivityLogin;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * All comments of one article (extra "articleId"), in NewCommentFragment, with a bar below to write
 * a comment with an optional picture. A comment sent refreshes the list.
 */
public class ArticleCommentListActivity extends BaseActivity implements ActivityTaskContract.ViewInterface,
        NewCommentFragment.OnNewFragmentListener, View.OnClickListener {

    private static final int REQUEST_CODE_IMAGE = 0;

    private ActivityTaskContract.PresenterInterface presenterInterface;
    private String articleId;
    private EditText comment_content;
    private SimpleDraweeView select_pic;
    private View send_comment;
    /**
     * The scaled picture to send with the next comment, or null.
     */
    private File pic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment_list);
        articleId = getIntent().getStringExtra("articleId");
        new ActivityTaskPresenter(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.article_comment_list_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        comment_content = findViewById(R.id.comment_content);
        select_pic = findViewById(R.id.select_pic);
        send_comment = findViewById(R.id.send_comment);
        select_pic.setOnClickListener(this);
        send_comment.setOnClickListener(this);

        // The fragment keeps the article id only in a field, so it is set before the fragment's
        // view is created, also on a fragment the system restored.
        NewCommentFragment fragment = (NewCommentFragment) getSupportFragmentManager().findFragmentById(R.id.comment_fragment);
        if (fragment == null) {
            fragment = new NewCommentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.comment_fragment, fragment).commit();
        }
        fragment.setArticleId(articleId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_comment) {
            // Writing needs a login token; without one the login screen opens with tag 5.
            if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.putExtra("from_activity_tag", 5);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(comment_content.getText().toString().trim())) {
                send_comment.setEnabled(false);
                presenterInterface.publishComment(articleId, comment_content.getText().toString(), pic);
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
    public void setPresenter(ActivityTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity entity, String errorMsg, boolean isNewWork) {
        runOnUiThread(() -> {
            send_comment.setEnabled(true);
            if (entity == null) {
                ToastUtils.getInstance().showLongMessage(R.string.article_comment_publish_fail);
            } else if ("success".equals(entity.getError_code())) {
                comment_content.setText("");
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
                ToastUtils.getInstance().showLongMessage(R.string.article_comment_publish_success);
                // NewCommentFragment reloads its first page on this event.
                EventBus.getDefault().post(new EventBusRefreshArticleComments());
            } else {
                ToastUtils.getInstance().showLongMessage(entity.getError_msg());
            }
        });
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
