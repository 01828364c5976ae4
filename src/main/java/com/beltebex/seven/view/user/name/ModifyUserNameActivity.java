/*
 * Lets the user rename themselves. The new name is checked against minimum and maximum lengths
 * stored in preferences. A non-cancelable progress dialog is then shown while the presenter posts
 * the name. resultOfModifyUserName dismisses the dialog; on a "success" error code it saves the
 * name under "key_user_name" and closes, otherwise it toasts the server, failure or no-network
 * message. A "no_back" intent extra makes the screen mandatory: it shows the error message, leaves
 * the up arrow off and turns the back key into a toast.
 */
package com.beltebex.seven.view.user.name;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;

public class ModifyUserNameActivity extends BaseActivity implements ModifyUsernameTaskContract.ViewInterface {
    private ModifyUsernameTaskContract.PresenterInterface presenterInterface;
    private ProgressDialog progressDialog;
    private EditText newName;
    /**
     * True when the screen is started with the "no_back" extra. It is read before init because
     * init uses it to set up the toolbar and error message.
     */
    private boolean no_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_name);
        no_back = getIntent().getBooleanExtra("no_back", false);
        init();
    }

    private void init() {
        // The presenter's constructor assigns itself through setPresenter, so presenterInterface
        // is set once this returns.
        new ModifyUserNameTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        newName = findViewById(R.id.new_name);
        TextView errorMessage = findViewById(R.id.error_message);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.modify_user_name_title);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        // Not cancelable, so the user cannot dismiss it and start a second save while a request is
        // open. Only the result callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (no_back) {
            errorMessage.setVisibility(View.VISIBLE);
        } else {
            errorMessage.setVisibility(View.GONE);
            // In the default case the up arrow is enabled, and tapping it reaches the home branch
            // of onOptionsItemSelected, which finishes.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_user_name, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save :
                if (checkName()) {
                    progressDialog.show();
                    presenterInterface.modifyUserName(newName.getText().toString());
                }
                break;
            case android.R.id.home :
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With no_back set, the back key keeps the user on this screen and only explains why.
        if (no_back) {
            ToastUtils.getInstance().showShortMessage(getString(R.string.modify_user_name_back_message));
        } else {
            finish();
        }
    }

    /**
     * 修改昵称后，在修改页面处理结果的回调
     * @param baseHttpResponseEntity 服务器返回的结果
     * @param noNetworkMessage  网络错误信息
     * @param noNetwork 是否对网络的请求失败
     */
    @Override
    public void resultOfModifyUserName(final BaseHttpResponseEntity baseHttpResponseEntity, final String noNetworkMessage, final boolean noNetwork) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // The no-network case takes priority, and only its message is shown.
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(noNetworkMessage);
                } else {
                    if (baseHttpResponseEntity != null) {
                        if ("success".equals(baseHttpResponseEntity.getError_code())) {
                            // Stores the field's text as read now, then closes without setting a
                            // result code.
                            CustomSharedPreferences.getInstance().putStringValue("key_user_name", newName.getText().toString());
                            finish();
                        } else {
                            ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                        }
                    } else {
                        // A null entity with noNetwork false comes from the presenter's failure
                        // path, and noNetworkMessage then carries the failure text.
                        ToastUtils.getInstance().showShortMessage(noNetworkMessage);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(ModifyUsernameTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /**
     * 名称长度判断
     * @return boolean  true-通过检查   false-未通过检查
     */
    private boolean checkName() {
        // Example: with a stored min of 2 and max of 10, a one-character name fails this test and
        // an eleven-character name fails the next. Lengths 2 to 10 pass, so both bounds are
        // inclusive. The limits are re-read from preferences on each check.
        if (newName.getText().length() < CustomSharedPreferences.getInstance().getIntValue("user_name_length_min")) {
            ToastUtils.getInstance().showShortMessage(getString(R.string.modify_user_name_min, CustomSharedPreferences.getInstance().getIntValue("user_name_length_min")));
            return false;
        } else if (newName.getText().length() > CustomSharedPreferences.getInstance().getIntValue("user_name_length_max")) {
            ToastUtils.getInstance().showShortMessage(getString(R.string.modify_user_name_max, CustomSharedPreferences.getInstance().getIntValue("user_name_length_max")));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
