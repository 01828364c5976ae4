/*
 * Lets the user type a new password twice and, once it passes local checks, sends it to the server
 * through a presenter. init creates the presenter, whose constructor calls setPresenter, so
 * presenterInterface is set before any menu click. The save item shows a blocking dialog and sends
 * the value stored under "md_p" as the old password, with a hash of the new one.
 * resultOfModifyPassword is called back from the presenter's HTTP listener; it closes the dialog,
 * then either stores the new token and hash and finishes, or shows a message. onDestroy detaches
 * the presenter so that late replies are dropped.
 */
package com.beltebex.seven.view.setting.password;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.setting.ModifyPasswordResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.MD5Utils;
import com.beltebex.seven.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseActivity implements ModifyPasswordTaskContract.ViewInterface {
    private EditText                     password, passwordAgain;
    private ModifyPasswordTaskContract.PresenterInterface presenterInterface;
    protected   ProgressDialog             progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        password = findViewById(R.id.password);
        passwordAgain = findViewById(R.id.password_again);
        // The instance is not kept in a local variable; its constructor registers it through
        // setPresenter, and that field is the only reference to it.
        new ModifyPasswordTaskPresenter(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.modify_password_title);
        }
        // Made non-cancelable so it stays up until resultOfModifyPassword dismisses it, and the
        // user cannot fire a second save while one request is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                hideKeyboard();
                // check runs before the dialog is shown, so a failed check leaves no dialog behind
                // that would need dismissing.
                if (check()) {
                    progressDialog.show();
                    // The old password is the hash saved under "md_p" by the last successful
                    // change, not something the user types here; the new one is hashed from the
                    // first field only.
                    presenterInterface.modifyPassword(CustomSharedPreferences.getInstance().getStringValue("md_p"), MD5Utils.Md5Encryption(password.getText().toString()));
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void resultOfModifyPassword(final ModifyPasswordResponseEntity entity, final String msg, final boolean noNetwork) {
        // The presenter calls this from its HTTP listener, which may not run on the main thread,
        // so all view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // A true noNetwork flag and a null entity both just show msg; only a parsed entity
                // whose error_code equals "success" counts as done.
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(msg);
                } else {
                    if (entity != null) {
                        if ("success".equals(entity.getError_code())) {
                            ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                            // The new token and the hash of the new password replace the stored
                            // ones, so the next change sends this hash as the old password.
                            CustomSharedPreferences.getInstance().putStringValue("key_token", entity.getToken());
                            CustomSharedPreferences.getInstance().putStringValue("md_p", MD5Utils.Md5Encryption(password.getText().toString()));
                            finish();
                        } else {
                            ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(ModifyPasswordTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Checks run in order (first field empty, second empty, then mismatch) and stop at the first
     * failure, marking only that field; for example, when both fields are empty only the first one
     * gets an error.
     */
    private boolean check() {
        if (password.getText().toString().length() == 0) {
            password.setError(getString(R.string.modify_password_error_1));
            return false;
        } else if (passwordAgain.getText().toString().length() == 0) {
            passwordAgain.setError(getString(R.string.modify_password_error_2));
            return false;
        } else if (!passwordAgain.getText().toString().equals(password.getText().toString())) {
            passwordAgain.setError(getString(R.string.modify_password_error_3));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view reference turns any response that arrives later into a
        // no-op instead of a call into a finished activity.
        if (presenterInterface != null) presenterInterface.onDestroy();
        super.onDestroy();
    }
}
