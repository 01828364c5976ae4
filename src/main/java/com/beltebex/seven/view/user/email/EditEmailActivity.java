/*
 * Lets the user type a new email address, checks it locally, and passes it to the presenter, which
 * posts it to the server and reports back through resultOfEditEmail. The presenter attaches itself
 * through setPresenter when it is built in initView, and it is detached in onDestroy so that late
 * responses are dropped. On a "success" error code the typed value is saved under the "email"
 * preference, RESULT_OK is set and the screen closes. Any other outcome leaves the screen open and
 * shows a toast.
 */
package com.beltebex.seven.view.user.email;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;

import java.util.regex.Pattern;

public class EditEmailActivity extends BaseActivity implements EditEmailTaskContract.ViewInterface {
    private EditEmailTaskContract.PresenterInterface presenterInterface;

    private EditText email;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_email);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(EditEmailTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    private void initView() {
        // The presenter's constructor calls setPresenter on this activity, so no assignment is
        // needed here. This must run before any save, because doSave calls presenterInterface
        // directly.
        new EditEmailTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.edit_email_title);
        }

        email = findViewById(R.id.email);
        // The stored address is shown only as a hint, so the field itself starts empty and doCheck
        // rejects a save until something is typed.
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("email"))) {
            email.setHint(CustomSharedPreferences.getInstance().getStringValue("email"));
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
    }

    @Override
    public void resultOfEditEmail(final BaseHttpResponseEntity baseHttpResponseEntity, final String noNetworkMessage, final boolean noNetwork) {
        // Moves to the UI thread, since the dialog, toasts and finish must run there and the
        // callback arrives on whatever thread the HTTP helper uses.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null entity comes from either failure path in the presenter. noNetworkMessage
                // and noNetwork are not read here, so both paths show the same server-exception
                // toast.
                if (baseHttpResponseEntity == null) {
                    ToastUtils.getInstance().showLongMessage(R.string.server_exception);
                } else {
                    if ("success".equals(baseHttpResponseEntity.getError_code())) {
                        ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                        // Saves the field's text as read when the response arrives, so the next
                        // visit shows it as the hint.
                        CustomSharedPreferences.getInstance().putStringValue("email", email.getText().toString());
                        EditEmailActivity.this.setResult(RESULT_OK);
                        EditEmailActivity.this.finish();
                    } else {
                        ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_email, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save :
                doSave();
                break;
            case android.R.id.home :
                finish();
                break;
            default:
                break;
        }
        // Both handled items still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    private void doSave() {
        if (doCheck()) {
            // Shows the dialog only if it is not already showing, then sends the request. The
            // dialog is dismissed in resultOfEditEmail.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            presenterInterface.editEmail(email.getText().toString());
        }
    }

    private boolean doCheck() {
        if (TextUtils.isEmpty(email.getText())) {
            email.requestFocus();
            email.setError(getString(R.string.edit_email_error_empty));
            return false;
        }

        // Any exception while compiling or matching is treated like a format mismatch.
        try {
            // A one-character local part fails, because the repeated group must match at least one
            // more letter or digit before the @. Each separator in the local part must sit between
            // alphanumerics. Each domain label allows at most one inner hyphen, and the last label
            // needs two or more letters.
            Pattern regex = Pattern.compile("^[a-z0-9A-Z](?:[-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            if (!regex.matcher(email.getText().toString()).matches()) {
                email.requestFocus();
                email.setError(getString(R.string.register_error_email_format));
                return false;
            }
        } catch (Exception e) {
            email.requestFocus();
            email.setError(getString(R.string.register_error_email_format));
            return false;
        }

        return true;
    }
}
