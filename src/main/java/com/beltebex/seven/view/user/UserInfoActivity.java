/*
 * Shows and edits the signed-in user's profile: head picture, login type and email, plus entry
 * points for nickname and gender. onCreate builds the presenter, which binds itself through
 * setPresenter, then wires the views and asks the presenter for the user details. Values are read
 * from and written to CustomSharedPreferences, so the screen first shows stored data and refreshes
 * when replies arrive. A new head picture flows from the image selector through onActivityResult
 * into the ScaleImage task, which scales it off the main thread and hands the file to the
 * presenter. The upload result comes back through resultOfModifyHeadPortrait, which does its work
 * on the UI thread.
 */
package com.beltebex.seven.view.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.user.ModifyHeadPortraitResponseEntity;
import com.beltebex.seven.entity.user.UserInfoResponseEntity;
import com.beltebex.seven.utils.CustomImageUtils;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.user.email.EditEmailActivity;
import com.beltebex.seven.view.user.name.ModifyUserNameActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * UserInfoActivity
 */

public class UserInfoActivity extends BaseActivity implements UserInfoTaskContract.ViewInterface, View.OnClickListener {
    /**
     * Set by setPresenter from the presenter constructor inside init, so it is null until init has
     * run.
     */
    private UserInfoTaskContract.PresenterInterface presenterInterface;
    /**
     * Shown while a picked picture is scaled and uploaded, and dismissed only in
     * resultOfModifyHeadPortrait.
     */
    private ProgressDialog progressDialog;
    /**
     * Paths chosen in the selector. The list is cleared before each selection and refilled from
     * the result.
     */
    private ArrayList<String> originImagePaths = new ArrayList<>();
    /**
     * Scaled files written by ScaleImage on its worker thread and read back in onPostExecute.
     */
    private ArrayList<File> images = new ArrayList<>();
    private SimpleDraweeView headPortrait;
    private RelativeLayout root_email;
    private TextView email;
    /**
     * Request code for the email editor. The picture selector uses 0, so onActivityResult can tell
     * the two results apart.
     */
    private int REQUEST_CODE_EMAIL = 998;
    /**
     * Built on the first gender tap and reused for later taps.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // init must run first, because it creates the presenter that initData calls.
        init();
        initData();
    }

    private void init() {
        // The presenter constructor calls setPresenter on this activity, which is how
        // presenterInterface gets set, so the new object needs no local reference.
        new UserInfoTaskPresenter(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView img_login_type = (TextView) findViewById(R.id.img_login_type);
        // The label shows one of two known login types read from preferences, and falls back to
        // the app's own account type for any other or missing value.
        if ("facebook".equals(CustomSharedPreferences.getInstance().getStringValue("key_user_type"))) {
            img_login_type.setText("facebook");
        } else if ("google".equals(CustomSharedPreferences.getInstance().getStringValue("key_user_type"))) {
            img_login_type.setText("google");
        } else {
            img_login_type.setText("mangaonline");
        }
        headPortrait = (SimpleDraweeView) findViewById(R.id.head_portrait);
        RelativeLayout root_change_head_portrait = (RelativeLayout) findViewById(R.id.root_change_head_portrait);
        RelativeLayout root_nickname = (RelativeLayout) findViewById(R.id.root_nickname);
        RelativeLayout root_gender = (RelativeLayout) findViewById(R.id.root_gender);
        root_change_head_portrait.setOnClickListener(this);
        root_nickname.setOnClickListener(this);
        root_gender.setOnClickListener(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_info_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        // The user cannot dismiss the dialog, so it stays up until the upload result arrives.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        setHeadPortrait();
        root_email = (RelativeLayout) findViewById(R.id.root_email);
        root_email.setOnClickListener(this);
        email = (TextView) findViewById(R.id.email);
        setEmail();
    }

    private void initData() {
        // The reply updates the stored email; see resultGetUserInfo.
        presenterInterface.getUserInfo(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
    }

    private void setHeadPortrait() {
        // The stored picture time is appended as a query parameter, so each upload that stores a
        // new time yields a different URI. For example, a stored time of 170 gives the stored
        // picture URL followed by ?t=170.
        headPortrait.setImageURI(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic")
                + "?t=" + CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
    }

    private void setEmail() {
        // An empty or missing stored email shows the bind-email prompt instead of a blank label.
        email.setText(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("email")) ? getString(R.string.user_info_bind_email)
                : CustomSharedPreferences.getInstance().getStringValue("email"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 选择图片
     */
    private void selectPic() {
        // Clearing first means the selector opens with nothing pre-selected.
        originImagePaths.clear();
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 1);
        // min size of image which will be shown;
        // to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 100000);
        // show camera or not
        intent.putExtra("selector_show_camera", true);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);
        // start the selector
        startActivityForResult(intent, 0);
    }

    private void showGenderPop() {
        // The dialog is built once and kept in the field, so later taps only show it again.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).setItems(R.array.gender, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create();
        }
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (RESULT_OK == resultCode) {
            if (requestCode == 0) {
                // Get the result list of select image paths
                originImagePaths.clear();
                ArrayList<String> set = data.getStringArrayListExtra("selector_results");
                originImagePaths.addAll(set);
                // Scaling runs in the background task, and its onPostExecute passes the first file
                // to the presenter for upload.
                new ScaleImage().execute(originImagePaths);
            }
            if (REQUEST_CODE_EMAIL == requestCode) {
                // Re-reading the stored email refreshes the label after returning from the editor.
                setEmail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // default is listed first, but a switch matches by value, so its position does not change
        // which case runs.
        switch (v.getId()) {
            default:
                break;
            case R.id.root_change_head_portrait:
                selectPic();
                break;
            case R.id.root_nickname:
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            case R.id.root_gender:
                showGenderPop();
                break;
            case R.id.root_email:
                // Started for a result so that the email label refreshes on return, while the
                // nickname screen is started without one.
                startActivityForResult(new Intent(this, EditEmailActivity.class), REQUEST_CODE_EMAIL);
                break;
        }
    }

    @Override
    public void resultOfModifyHeadPortrait(final ModifyHeadPortraitResponseEntity modifyHeadPortraitResponseEntity, final String msg, final boolean isNoNetWork) {
        // Posting to the UI thread lets this callback be called from any thread, since it touches
        // views and the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed on every outcome, because the user cannot cancel the dialog.
                progressDialog.dismiss();
                if (isNoNetWork) {
                    ToastUtils.getInstance().showShortMessage(msg);
                } else {
                    if (modifyHeadPortraitResponseEntity != null) {
                        // Only an error code of success stores the new picture URL and time. The
                        // new time is what changes the URI that setHeadPortrait builds.
                        if ("success".equals(modifyHeadPortraitResponseEntity.getError_code())) {
                            CustomSharedPreferences.getInstance().putStringValue("key_user_head_pic", modifyHeadPortraitResponseEntity.getPic_url());
                            CustomSharedPreferences.getInstance().putStringValue("key_user_pic_time", modifyHeadPortraitResponseEntity.getPic_time());
                            ToastUtils.getInstance().showShortMessage(modifyHeadPortraitResponseEntity.getError_msg());
                            setHeadPortrait();
                        } else {
                            ToastUtils.getInstance().showShortMessage(modifyHeadPortraitResponseEntity.getError_msg());
                        }
                    } else {
                        // A null entity outside the no-network case means the request failed, so
                        // the listener's message is shown.
                        ToastUtils.getInstance().showShortMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(UserInfoTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * scale image
     */
    class ScaleImage extends AsyncTask<ArrayList<String>, Void, ArrayList<File>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before scaling starts and kept up through the upload.
            progressDialog.show();
        }

        @Override
        protected ArrayList<File> doInBackground(ArrayList<String>... arrayLists) {
            // drop files scaled for an earlier selection
            images.clear();
            // Only the first list passed to execute is read, and each path in it is scaled in
            // order.
            for (String originPath : arrayLists[0]) {
                images.add(CustomImageUtils.getInstance().scale(originPath));
            }
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            super.onPostExecute(files);
            // Runs on the main thread. Only the first scaled file is uploaded, which matches the
            // selector limit of one image.
            presenterInterface.modifyHeadPortrait(files.get(0));
        }
    }


    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            // Detaching the view means later presenter replies are dropped instead of reaching a
            // destroyed activity.
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void resultGetUserInfo(final UserInfoResponseEntity userInfo, final String msg, final boolean isNoNetWork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failures and no-network replies are ignored here, and the screen keeps showing
                // the stored email.
                if (userInfo != null && "success".equals(userInfo.getError_code())) {
                    if (userInfo.getUserInfo() != null) {
                        // The email is stored before setEmail reads it back, which is why the
                        // label shows the new value.
                        CustomSharedPreferences.getInstance().putStringValue("email", userInfo.getUserInfo().getEmail());
                        setEmail();
                    }
                }
            }
        });
    }
}
