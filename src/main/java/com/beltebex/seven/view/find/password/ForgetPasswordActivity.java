/*
 * Screen that asks for an email address and sends a password-reset request through its presenter.
 * init creates the presenter, which registers itself back through setPresenter, so
 * presenterInterface is set before any click reaches onClick. A click with a non-empty email shows
 * a blocking progress dialog and calls findPassword. The result comes back in findPasswordResult,
 * which dismisses the dialog on the UI thread, closes the screen when the error code is "success",
 * and otherwise shows a toast. onDestroy tells the presenter to drop its view reference, so a
 * response arriving after that is ignored.
 */
package com.beltebex.seven.view.find.password;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.utils.ToastUtils;

public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordActivityTaskContract.ViewInterface, View.OnClickListener {

    private ForgetPasswordActivityTaskContract.PresenterInterface presenterInterface;

    private EditText email;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        init();
    }


    private void init() {
        // The presenter constructor calls setPresenter on this activity, so the instance is kept
        // through that field and not through this expression.
        new ForgetPasswordActivityTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        email = findViewById(R.id.email);
        Button submit = findViewById(R.id.submit);

        submit.setOnClickListener(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.forget_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Neither touch-outside nor back can cancel the dialog, so it stays up, covering the
        // submit button, until findPasswordResult dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void findPasswordResult(final BaseHttpResponseEntity baseHttpResponseEntity, final String error_message, final boolean noNetwork) {
        // runOnUiThread hands the work to the main thread, which Android requires for the dialog
        // and toasts; if already on it, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // The no-network case wins over everything else: the entity is ignored and only
                // error_message is shown.
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(error_message);
                } else {
                    if (baseHttpResponseEntity != null) {
                        // Only the exact code "success" counts as success; calling equals on the
                        // literal also covers a null code, which falls through to the server's
                        // error_msg.
                        if ("success".equals(baseHttpResponseEntity.getError_code())) {
                            ToastUtils.getInstance().showShortMessage(R.string.forget_success);
                            ForgetPasswordActivity.this.finish();
                        } else {
                            ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(error_message);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(ForgetPasswordActivityTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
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
        // Guarded in case the screen is destroyed before init has created the presenter.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Empty text puts an inline error on the field and sends nothing; whitespace-only text is
        // not empty and is sent as typed.
        if (TextUtils.isEmpty(email.getText().toString())) {
            email.setError(getString(R.string.forget_null));
        } else {
            hideKeyboard();
            progressDialog.show();
            presenterInterface.findPassword(email.getText().toString());
        }
    }
}
