package com.beltebex.seven.view.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.feedback.EventBusAddPic;
import com.beltebex.seven.entity.feedback.FeedbackPicEntity;
import com.beltebex.seven.entity.feedback.FeedbackSavePicResponseEntity;
import com.beltebex.seven.utils.CustomImageUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

/**
 * Feedback and reports. Extras (all optional): "style" (Constants.FEEDBACK_STYLE_1 = a book
 * comment, FEEDBACK_STYLE_2 = a chapter comment, otherwise FEEDBACK_STYLE_0), "book_id",
 * "chapter_id", "cmt_id". The reader sends book_id and chapter_id without a style: a report on a
 * chapter. With no extras it is general feedback. Callers check the login first.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackTaskContract.ViewInterface, View.OnClickListener {

    private static final int MAX_PICTURES = 3;

    private FeedbackTaskContract.PresenterInterface presenterInterface;
    private int style;
    private String bookId;
    private String chapterId;
    private String cmtId;
    private EditText content;
    private final ArrayList<String> pictures = new ArrayList<>();
    private FeedbackPicAdapter picAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        style = getIntent().getIntExtra("style", Constants.FEEDBACK_STYLE_0);
        bookId = getIntent().getStringExtra("book_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        cmtId = getIntent().getStringExtra("cmt_id");
        init();
    }

    private void init() {
        new FeedbackTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.feedback_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView about = findViewById(R.id.feedback_about);
        if (style == Constants.FEEDBACK_STYLE_1 || style == Constants.FEEDBACK_STYLE_2) {
            about.setText(R.string.feedback_about_comment);
        } else if (!TextUtils.isEmpty(chapterId)) {
            about.setText(R.string.feedback_about_chapter);
        } else {
            about.setText(R.string.feedback_about_app);
        }
        content = findViewById(R.id.content);
        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        RecyclerView picList = findViewById(R.id.pic_list);
        picList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        picAdapter = new FeedbackPicAdapter(pictures, MAX_PICTURES);
        picList.setAdapter(picAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        EventBus.getDefault().register(this);
    }

    /**
     * The "add" cell: the picker starts from the pictures already chosen, so its answer is the
     * whole new choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPic(EventBusAddPic event) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", MAX_PICTURES);
        intent.putExtra("selector_min_image_size", 0);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", pictures);
        startActivityForResult(intent, Constants.IMAGE_SELECTOR_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.IMAGE_SELECTOR_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            pictures.clear();
            if (results != null) {
                pictures.addAll(results);
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                content.setError(getString(R.string.feedback_content_null));
                return;
            }
            hideKeyboard();
            progressDialog.show();
            if (pictures.isEmpty()) {
                presenterInterface.feedback(style, bookId, chapterId, cmtId, content.getText().toString(), "");
            } else {
                new ScalePictures().execute(new ArrayList<>(pictures));
            }
        }
    }

    @Override
    public void resultOfUploadPic(final FeedbackSavePicResponseEntity entity, final String msg, final boolean isNoNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity != null && "success".equals(entity.getError_code()) && entity.getList() != null) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (FeedbackPicEntity pic : entity.getList()) {
                        ids.add(pic.getId());
                    }
                    presenterInterface.feedback(style, bookId, chapterId, cmtId, content.getText().toString(), TextUtils.join(",", ids));
                } else {
                    progressDialog.dismiss();
                    ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : msg);
                }
            }
        });
    }

    @Override
    public void resultOfFeedback(final BaseHttpResponseEntity entity, final String msg, final boolean isNoNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity != null && "success".equals(entity.getError_code())) {
                    ToastUtils.getInstance().showShortMessage(R.string.feedback_success);
                    finish();
                } else {
                    ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : msg);
                }
            }
        });
    }

    @Override
    public void setPresenter(FeedbackTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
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
        EventBus.getDefault().unregister(this);
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Scales the chosen pictures off the main thread (as the head picture is), then uploads them.
     */
    class ScalePictures extends AsyncTask<ArrayList<String>, Void, ArrayList<File>> {
        @Override
        protected ArrayList<File> doInBackground(ArrayList<String>... paths) {
            ArrayList<File> files = new ArrayList<>();
            for (String path : paths[0]) {
                files.add(CustomImageUtils.getInstance().scale(path));
            }
            return files;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            if (presenterInterface != null) {
                presenterInterface.uploadPic(files);
            }
        }
    }
}
