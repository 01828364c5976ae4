/*
 * Runs the settings screen: it shows and edits locally stored preferences (adult-content mode,
 * public bookshelf, download location), clears the image cache, opens the notification and account
 * screens, and signs the user out. Preference values live in CustomSharedPreferences, and
 * server-side changes go through a SettingTaskPresenter, which reports back through the
 * ViewInterface callbacks. Slow work (cache deletion, Firebase instance-ID removal) runs on plain
 * threads that post a Message to MyHandler, which dismisses the shared progressDialog and then
 * either re-measures the cache or closes the screen. Sign-out runs in this order: confirm dialog,
 * server token removal, local session wipe, provider sign-out, bookshelf-clear event, instance-ID
 * deletion, finish.
 */
package com.beltebex.seven.view.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.BaseApplication;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.setting.EventBusClearBookshelf;
import com.beltebex.seven.utils.CustomImageUtils;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.FileUtils;
import com.beltebex.seven.view.setting.notify.NotifyActivity;
import com.beltebex.seven.view.setting.safe.AccountSafeActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, SettingTaskContract.ViewInterface, View.OnClickListener {
    /**
     * Shows the formatted size of the image cache folder; set in init and refreshed by MyHandler
     * after a cache clear.
     */
    private TextView cacheSize;
    /**
     * Candidate download roots, rebuilt each time the download-path dialog opens; index 0 backs
     * the internal-storage option and index 1, when present, the external one.
     */
    ArrayList<String> path = new ArrayList<>();
    private TextView adultValue;
    /**
     * Assigned by setPresenter, which the SettingTaskPresenter constructor calls during init.
     */
    private SettingTaskContract.PresenterInterface presenterInterface;
    /**
     * Shared by cache clearing and sign-out; it cannot be cancelled, so the user waits until
     * MyHandler dismisses it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Built in init on the main thread, so its messages are handled on the main thread where views
     * may be touched.
     */
    private MyHandler myHandler;
    private TextView download_path;
    /**
     * Kept as a field because the click listeners in showSelectDownloadPath dismiss it; it is
     * assigned after they are attached but before the dialog is shown, so it is set by the time
     * any of them runs.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        RelativeLayout root_disturb = findViewById(R.id.root_disturb);
        RelativeLayout root_account = findViewById(R.id.root_account);
        RelativeLayout root_clear = findViewById(R.id.root_clear);
        Button sign_out = findViewById(R.id.sign_out);
        cacheSize = findViewById(R.id.cache_size);
        RelativeLayout adultRoot = findViewById(R.id.adult_root);
        adultValue = findViewById(R.id.adult_value);
        Switch bookshelfSwitch = findViewById(R.id.bookshelf_switch);

        LinearLayout rootDownloadPath = findViewById(R.id.root_download_path);
        download_path = findViewById(R.id.download_path);

        root_disturb.setOnClickListener(this);
        root_account.setOnClickListener(this);
        adultRoot.setOnClickListener(this);
        root_clear.setOnClickListener(this);
        sign_out.setOnClickListener(this);
        rootDownloadPath.setOnClickListener(this);
        // The presenter's constructor calls setPresenter(this), so presenterInterface is set from
        // here on, which the bookshelf listener below relies on.
        new SettingTaskPresenter(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.setting_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.myHandler = new MyHandler();
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);

        // The account-security row is shown only for "mangaonline" logins; any other value,
        // including the empty one left after sign-out, hides it.
        String userType = CustomSharedPreferences.getInstance().getStringValue("key_user_type");
        if ("mangaonline".equals(userType)) {
            root_account.setVisibility(View.VISIBLE);
        } else {
            root_account.setVisibility(View.GONE);
        }

        // Measures the image cache folder on the main thread each time the screen opens.
        cacheSize.setText(FileUtils.getFormatSize(FileUtils.getFolderSize(new File(CustomImageUtils.getInstance().getImageCacheDir()))));

        // 成人
        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            // Stored "1" maps to open and "2" to close; anything else, including the "0" that
            // selectAdult writes for the default choice or a missing value, shows the default
            // label.
            adultValue.setText(R.string.setting_18_open);
        } else if ("2".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            adultValue.setText(R.string.setting_18_close);
        } else {
            adultValue.setText(R.string.setting_18_default);
        }

        // bookshelf public
        if ("2".equals(CustomSharedPreferences.getInstance().getStringValue("key_of_public_bookshelf"))) {
            // Only "2" means private; "1" or an unset key leaves the switch on.
            bookshelfSwitch.setChecked(false);
        } else {
            bookshelfSwitch.setChecked(true);
        }

        // Attached after setChecked above, so restoring the saved state sends no request; each
        // later toggle saves the value locally first and then sends it to the server, whose reply
        // resultOfFollowingPrivacy ignores.
        bookshelfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CustomSharedPreferences.getInstance().putStringValue("key_of_public_bookshelf", "1");
                    presenterInterface.setFollowingPrivacy("1");
                } else {
                    CustomSharedPreferences.getInstance().putStringValue("key_of_public_bookshelf", "2");
                    presenterInterface.setFollowingPrivacy("2");
                }
            }
        });

        setDownloadPath();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * OK shows the blocking progress dialog and asks the server to drop the stored FCM token; the
     * rest of sign-out happens in resultOfFCMTokeDestroy. Cancel closes the dialog and changes
     * nothing.
     */
    private void signOut() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.setting_confirm_sign_out)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        String fcmToken = CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_token");
                        presenterInterface.FCMTokeDestroy(fcmToken);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        alertDialog.show();
    }

    /**
     * Needed because enableAutoManage in resultOfFCMTokeDestroy registers this activity as the
     * connection-failure listener; failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void resultOfFCMTokeDestroy(final @Nullable BaseHttpResponseEntity responseEntity, @Nullable String errorMsg, boolean isNoNetwork) {
        // The presenter forwards the HTTP callback on the thread it arrives on, so the work is
        // moved to the UI thread. The response, error and no-network flag are not inspected: the
        // local session is wiped in every case.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // read the login type before the stored session is cleared
                String userType = CustomSharedPreferences.getInstance().getStringValue("key_user_type");

                // Resets login, profile, Firebase token and subscription/VIP values; the user id
                // becomes "0" rather than empty.
                CustomSharedPreferences.getInstance().putStringValue("key_token", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_id", "0");
                CustomSharedPreferences.getInstance().putStringValue("key_user_name", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_head_pic", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_pic_time", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_type", "");
                CustomSharedPreferences.getInstance().putStringValue("email", "");
                CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_token", "");
                CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_old_token", "");
                CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS, false);
                CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_PURCHASE_TOKEN, "");
                CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_ORDER_ID, "");
                CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 0);

                // Only Google and Facebook logins get a provider sign-out; other login types rely
                // on the local wipe alone.
                if ("google".equals(userType)) {
                    // google sign out
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.server_client_id))
                            .build();

                    // enableAutoManage ties the client's connection to this activity's lifecycle
                    // and reports connection failures to onConnectionFailed.
                    GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(SettingActivity.this)
                            .enableAutoManage(SettingActivity.this, SettingActivity.this)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();

                    // Queued until the client connects (it never is right after build()).
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                            }
                        });
                } else if ("facebook".equals(userType)) {
                    // facebook logout
                    LoginManager.getInstance().logOut();
                }
                // After the bookshelf-clear event, instance-ID deletion runs off the main thread;
                // its completion message (what = 1) makes MyHandler dismiss the progress dialog
                // and close the screen.
                EventBus.getDefault().post(new EventBusClearBookshelf());
                Thread thread = new Thread(new DeleteInstanceId());
                thread.start();
            }
        });
    }

    /**
     * Last sign-out step; deleteInstanceId blocks on I/O, so it runs on a worker thread started
     * from resultOfFCMTokeDestroy.
     */
    class DeleteInstanceId implements Runnable {

        @Override
        public void run() {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sent even after an IOException, so the screen closes after sign-out whether or not
            // the deletion succeeded.
            Message message = Message.obtain();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void resultOfFollowingPrivacy(@Nullable BaseHttpResponseEntity responseEntity, @Nullable String errorMsg, boolean isNoNetwork) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adult_root:
                selectAdult();
                break;
            case R.id.root_account:
                Intent joinIntent = new Intent(this, AccountSafeActivity.class);
                startActivity(joinIntent);
                break;
            case R.id.root_clear:
                // Deletion runs on a worker thread after confirmation; what = 0 tells MyHandler to
                // dismiss the progress dialog and re-measure the folder, so the label shows the
                // size left after deletion.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.settings_clear)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileUtils.getInstance().deleteFolder(CustomImageUtils.getInstance().getImageCacheDir());
                                        Message message = Message.obtain();
                                        message.what = 0;
                                        myHandler.sendMessage(message);
                                    }
                                });
                                thread.start();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.sign_out:
                signOut();
                break;
            case R.id.root_disturb:
                Intent intent = new Intent(this, NotifyActivity.class);
                startActivity(intent);
                break;
            case R.id.root_download_path:
                // Any exception while reading storage volumes or building the dialog is swallowed,
                // so the tap then shows nothing.
                try {
                    showSelectDownloadPath();
                } catch (Exception ignored) {

                }
                break;
        }
    }

    /**
     * Preselects the stored mode: position 1 for "1", 2 for "2", else 0. The picked index is both
     * the label and the stored value, e.g. picking close (index 2) stores "2", which init and this
     * method read back as close.
     */
    private void selectAdult() {
        int position = 0;
        CharSequence[] items = new CharSequence[]{getString(R.string.setting_18_default), getString(R.string.setting_18_open), getString(R.string.setting_18_close)};
        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            position = 1;
        } else if ("2".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            position = 2;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this)
                .setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                adultValue.setText(R.string.setting_18_default);
                                break;
                            case 1:
                                adultValue.setText(R.string.setting_18_open);
                                break;
                            case 2:
                                adultValue.setText(R.string.setting_18_close);
                                break;
                        }

                        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_18, String.valueOf(which));
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.show();
    }

    @Override
    public void setPresenter(SettingTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @SuppressLint("InflateParams")
    private void showSelectDownloadPath() {
        // Cleared first so repeated openings do not pile up stale entries.
        path.clear();
        // Before KitKat the volumes come from the hidden getVolumePaths call; null means primary
        // storage only. The first volume is used as is and the second gets the app directory
        // appended, e.g. "/mnt/sdcard2" becomes "/mnt/sdcard2/Android/data/" plus the package
        // name; further volumes are ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            List<String> pathList = getExtPaths();
            if (pathList == null) {
                path.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            } else {
                if (pathList.size() > 0) {
                    path.add(pathList.get(0));
                }
                if (pathList.size() > 1) {
                    path.add(pathList.get(1) + "/Android/data/" + getPackageName());
                }
            }
        } else {
            // From KitKat on, the primary external storage root is offered first, then the first
            // secondary app-specific root found by getExtSdCardPaths.
            File file1 = Environment.getExternalStorageDirectory();
            List<String> pathList = getExtSdCardPaths();

            if (file1 != null) {
                path.add(file1.getAbsolutePath());
            }

            if (pathList.size() > 0) {
                path.add(pathList.get(0));
            }
        }

        View view = getLayoutInflater().inflate(R.layout.activity_setting_set_download_path, null, false);
        TextView internalStorage = view.findViewById(R.id.internal_storage);
        TextView externalStorage = view.findViewById(R.id.external_storage);
        TextView cancel = view.findViewById(R.id.cancel);

        // With no candidate the method returns before any dialog is built; with one candidate only
        // the internal option is offered, so path.get(1) is reached only when two entries exist.
        if (path.size() == 0) {
            return;
        } else {
            if (path.size() == 1) {
                externalStorage.setVisibility(View.GONE);
            } else {
                externalStorage.setVisibility(View.VISIBLE);
            }
        }
        internalStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the chosen root under key_of_download_path and refreshes the label via
                // setDownloadPath.
                CustomSharedPreferences.getInstance().putStringValue("key_of_download_path", path.get(0));
                setDownloadPath();
                alertDialog.dismiss();
            }
        });

        externalStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomSharedPreferences.getInstance().putStringValue("key_of_download_path", path.get(1));
                setDownloadPath();
                alertDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog = new AlertDialog.Builder(this).setView(view).create();

        alertDialog.show();
    }

    /**
     * Returns the volume paths that StorageManager's getVolumePaths reports through reflection, or
     * null when the service is missing or the lookup or call throws; the caller treats null as
     * primary storage only.
     */
    private List<String> getExtPaths() {
        StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
        String[] paths = null;
        try {
            if (sm != null) {
                // hidden API, reached through reflection
                Method method = sm.getClass().getMethod("getVolumePaths");
                paths = (String[]) method.invoke(sm);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (paths == null) {
            return null;
        }

        return Arrays.asList(paths);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ArrayList<String> getExtSdCardPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : BaseApplication.getInstance().getExternalFilesDirs("external")) {
            if (file != null && !file.equals(BaseApplication.getInstance().getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf(BaseApplication.getInstance().getPackageName()) + BaseApplication.getInstance().getPackageName().length();
                if (index < 0) {
                    Log.w("Summer", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        // If canonical resolution fails, the raw substring is kept.
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /**
     * Puts the absolute path of FileUtils' manga cache directory in the label; called at startup
     * and after each choice in the download-path dialog.
     */
    private void setDownloadPath() {
        String downloadPath = "";
        if (TextUtils.isEmpty(FileUtils.getInstance().getMangaCacheDir().getAbsolutePath())) {
            download_path.setText(downloadPath);
        } else {
            downloadPath = FileUtils.getInstance().getMangaCacheDir().getAbsolutePath();
            download_path.setText(downloadPath);
        }
    }

    /**
     * Both message kinds end a progress-dialog wait, so the dialog is dismissed first; what 0
     * follows cache clearing and re-measures the folder, what 1 follows instance-ID deletion and
     * closes the screen, and any other value only dismisses.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    cacheSize.setText(FileUtils.getFormatSize(FileUtils.getFolderSize(new File(CustomImageUtils.getInstance().getImageCacheDir()))));
                    break;
                case 1:
                    finish();
                    break;
            }
        }
    }
}
