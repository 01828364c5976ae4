/*
 * Shows the supported manga sites grouped by language and lets the user pick one, either by
 * tapping a row or with the auto button, which matches the system language. Both paths save the
 * choice under "key_of_source" and "language", then start a thread that schedules a handler
 * message two seconds later. The handler picks the next screen from "key_of_set_site": when the
 * flag is not yet set it sets it and opens the main screen, and when it is set it applies the
 * language and restarts the launcher in a fresh task. Row taps arrive from SourceAdapter through
 * EventBus, which this screen receives only while resumed.
 */
package com.beltebex.seven.view.source;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.launcher.SupportLanguageEntity;
import com.beltebex.seven.entity.launcher.SupportSiteEntity;
import com.beltebex.seven.entity.source.EventBusSourceClickEntity;
import com.beltebex.seven.entity.source.SourceContentEntity;
import com.beltebex.seven.entity.source.SourceTitleEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.view.launcher.ActivityLauncher;
import com.beltebex.seven.view.main.ActivityMain;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourceActivity extends BaseActivity implements View.OnClickListener{
    private ProgressDialog progressDialog;
    private SourceAdapter  sourceAdapter;
    private boolean showMenu;
    private ArrayList<SupportSiteEntity>        supportSiteList           = new ArrayList<>();
    private ArrayList<SupportLanguageEntity>     supportLanguageList    = new ArrayList<>();
    /**
     * A flat list shared with SourceAdapter: one SourceTitleEntity per site group followed by one
     * SourceContentEntity per site, so an index here is also an adapter position.
     */
    private ArrayList<Object> supportSiteEntityArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        // showMenu decides whether the close icon is visible and whether back leaves the screen;
        // it defaults to false.
        showMenu = getIntent().getBooleanExtra("showMenu",false);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps row taps from reaching a paused
        // activity; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        ImageView menu = findViewById(R.id.menu);
        RecyclerView sourceList = findViewById(R.id.source_list);
        Button auto = findViewById(R.id.auto);
        menu.setOnClickListener(this);
        auto.setOnClickListener(this);
        if (showMenu) menu.setVisibility(View.VISIBLE);
        else menu.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));

        // Both lists are rebuilt from JSON strings saved in preferences; if a string parses to
        // nothing, its list stays empty and no rows are shown for it.
        supportLanguageList.addAll(jsonToArrayList(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_LANG_ARR),SupportLanguageEntity.class));
        supportSiteList.addAll(jsonToArrayList(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_MANGA_FROM_LIST),SupportSiteEntity.class));
        for (SupportSiteEntity supportSiteEntity : supportSiteList) {
            SourceTitleEntity sourceTitleEntity = new SourceTitleEntity();
            // The group title is the name of the first language whose code equals the group's
            // lang; if none matches, the title entity is still added, with no title set.
            for (SupportLanguageEntity supportLanguageEntity : supportLanguageList) {
                if (supportSiteEntity.getLang().equals(supportLanguageEntity.getCode())) {
                    sourceTitleEntity.setTitle(supportLanguageEntity.getLanguage());
                    break;
                }
            }
            supportSiteEntityArrayList.add(sourceTitleEntity);
            for (String s : supportSiteEntity.getSite()) {
                SourceContentEntity sourceContentEntity = new SourceContentEntity();
                sourceContentEntity.setLanguage(supportSiteEntity.getLang());
                // Spaces are removed from the site name, so the stored "key_of_source" is compared
                // against the stripped form.
                sourceContentEntity.setContent(s.replace(" ",""));
                // The stored language "pt" is matched against the site code "br". For example,
                // with language "pt", a "br" group and a stored source equal to the stripped name,
                // that row starts selected; every other row starts unselected.
                if (supportSiteEntity.getLang().equals("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))) {
                    if (sourceContentEntity.getContent().equals(CustomSharedPreferences.getInstance().getStringValue("key_of_source"))) {
                        sourceContentEntity.setSelected(true);
                    } else sourceContentEntity.setSelected(false);
                } else sourceContentEntity.setSelected(false);
                supportSiteEntityArrayList.add(sourceContentEntity);
            }
        }
        sourceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        sourceAdapter = new SourceAdapter(this, supportSiteEntityArrayList);
        sourceList.setAdapter(sourceAdapter);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventBusSourceClickEntity event) {
        progressDialog.show();
        // Only content rows are touched and title rows are skipped; the row whose index equals the
        // tapped position becomes the single selected one.
        for (int i=0;i<supportSiteEntityArrayList.size();i++){
            if (supportSiteEntityArrayList.get(i) instanceof SourceContentEntity) {
                if (i == event.getPosition()) {
                    ((SourceContentEntity) supportSiteEntityArrayList.get(i)).setSelected(true);
                } else ((SourceContentEntity) supportSiteEntityArrayList.get(i)).setSelected(false);
            }
        }
        sourceAdapter.notifyDataSetChanged();

        CustomSharedPreferences.getInstance().putStringValue("key_of_source", event.getSource());
        // The reverse of the mapping in init: a "br" site language is saved as "pt".
        CustomSharedPreferences.getInstance().putStringValue("language", "br".equals(event.getLanguage()) ? "pt" : event.getLanguage());

        // The thread only posts a delayed message to the main-thread handler, so the dialog stays
        // up for two seconds before the handler moves on.
        new Thread(new Wait()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                finish();
                break;
            case R.id.auto:
                progressDialog.show();
                String systemLanguage = SystemInfoUtils.getSystemLanguage();
                for (SupportSiteEntity supportSiteEntity : supportSiteList) {
                    // Takes the first site group whose lang equals the system language, treating
                    // system "pt" as group "br", and saves its first site as the source. If no
                    // group matches, nothing is saved and the previous choice stands.
                    if (systemLanguage.equals(supportSiteEntity.getLang()) || ("pt".equals(systemLanguage) && "br".equals(supportSiteEntity.getLang()))) {
                        if (supportSiteEntity.getSite() != null && supportSiteEntity.getSite().size() > 0) {
                            CustomSharedPreferences.getInstance().putStringValue("key_of_source", supportSiteEntity.getSite().get(0));
                        }
                        CustomSharedPreferences.getInstance().putStringValue("language", "br".equals(supportSiteEntity.getLang()) ? "pt" : supportSiteEntity.getLang());
                        break;
                    }
                }
                new Thread(new Wait()).start();
                break;
        }
    }

    /**
     * Parses the JSON into a list of JsonObject, then converts each element to clazz one by one;
     * if parsing yields null, an empty list is returned rather than null.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz){
        Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        if (null!=jsonObjects) {
            for(JsonObject jsonObject:jsonObjects){
                arrayList.add(new Gson().fromJson(jsonObject, clazz));
            }
        }
        return arrayList;
    }

    @Override
    public void onBackPressed() {
        // Without showMenu, back is ignored, so the screen can only be left by choosing a source.
        if (showMenu) finish();
    }

    private class Wait implements Runnable{

        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(0,2000);
        }
    }

    /**
     * Built as a field on the main thread, so handleMessage runs there and may touch views. The
     * dialog is dismissed first. If "key_of_set_site" is already set, the language is applied and
     * the launcher is restarted with CLEAR_TASK and NEW_TASK; otherwise the flag is set,
     * ActivityMain opens and this screen finishes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_set_site")) {
                SystemInfoUtils.changeAppLanguage(getResources(),CustomSharedPreferences.getInstance().getStringValue("language"));
                clearStack();
                Intent intent = new Intent(SourceActivity.this,ActivityLauncher.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                CustomSharedPreferences.getInstance().setBooleanValue("key_of_set_site",true);
                Intent intent = new Intent(SourceActivity.this,ActivityMain.class);
                startActivity(intent);
                finish();
            }
            return false;
        }
    });
}
