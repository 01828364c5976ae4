package com.beltebex.seven.view.setting.safe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.setting.password.ModifyPasswordActivity;
import com.beltebex.seven.view.user.email.EditEmailActivity;

/**
 * Account and safety, for accounts with an email and password (the settings row shows only for the
 * "mangaonline" login type): shows the account, and leads to changing the password and the email.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_EMAIL = 998;

    private TextView email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.account_safe_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView userName = findViewById(R.id.user_name);
        userName.setText(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
        email = findViewById(R.id.email);
        setEmail();
        RelativeLayout rootPassword = findViewById(R.id.root_modify_password);
        RelativeLayout rootEmail = findViewById(R.id.root_email);
        rootPassword.setOnClickListener(this);
        rootEmail.setOnClickListener(this);
    }

    private void setEmail() {
        String stored = CustomSharedPreferences.getInstance().getStringValue("email");
        email.setText(TextUtils.isEmpty(stored) ? getString(R.string.user_info_bind_email) : stored);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.root_email:
                startActivityForResult(new Intent(this, EditEmailActivity.class), REQUEST_CODE_EMAIL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == RESULT_OK) {
            setEmail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
