/*
 * Shows a user's profile page: a header with name, avatar and VIP mark, a tab strip bound to a
 * ViewPager of AdapterTab's four pages, a publish button and a reward button. onCreate reads the
 * target user from the Intent extras, builds the views, then asks the presenter for the user's
 * info. The answer arrives through responseUserInfo and only toggles the reward button. The
 * publish button shows only on tabs 1 and 2, and only when the viewed user id equals the logged-in
 * id stored in CustomSharedPreferences. Tapping publish or reward opens a browser page through an
 * auto-login link built from the stored id and token.
 */
package com.beltebex.seven.view.person_page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.entity.person_page.EntityResponsePersonInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.comment.PersonCommentFragment;
import com.beltebex.seven.view.person_page.following.PersonFollowingFragment;
import com.beltebex.seven.view.person_page.publish.PersonPublishFragment;
import com.beltebex.seven.view.setting.SettingActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

public class PersonPageActivity extends AppCompatActivity implements
        PersonFollowingFragment.OnPersonFollowingListener,
        PersonPublishFragment.OnPersonPublishListener,
        PersonCommentFragment.OnPersonCommentListener,
        TabLayout.OnTabSelectedListener,
        View.OnClickListener,
        PersonPageTaskContract.ViewInterface {

    /**
     * user_id is the profile being viewed; it stays null when the Intent lacks it, and then none
     * of the views are set up.
     */
    private String user_id, user_name, head_image;
    /**
     * is_vip is 1 for a VIP user; tab_num is the tab to open on, 0 when absent.
     */
    private int is_vip, tab_num;
    private RelativeLayout publish;
    private LinearLayout reward;
    private TextView publish_text;
    private TabLayout tabLayout;
    private PersonPageTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
        user_id = getIntent().getStringExtra("user_id");
        head_image = getIntent().getStringExtra("head_image");
        user_name = getIntent().getStringExtra("user_name");
        is_vip = getIntent().getIntExtra("is_vip", 0);
        tab_num = getIntent().getIntExtra("tab_num", 0);
        // Without a user id the activity stops here with only the content view set. initView and
        // initData are skipped, so tabLayout, publish and the presenter stay null.
        if (user_id == null) {
            return;
        }
        // Drops one leading "@" from the name, e.g. "@name" becomes "name"; null or empty names
        // are left as they are.
        if (user_name != null && user_name.length() > 0 && "@".equals(String.valueOf(user_name.charAt(0)))) {
            user_name = user_name.subSequence(1, user_name.length()).toString();
        }
        initView();
        initData();
    }

    private void initView() {
        // The presenter's constructor calls setPresenter on this activity, which is what fills
        // presenterInterface before initData runs.
        new PersonPageTaskPresenter(this);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(user_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View vipView = findViewById(R.id.icon_vip);
        // Any value other than 1 hides the VIP icon but keeps its space in the layout.
        if (1 == is_vip) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.INVISIBLE);
        }
        SimpleDraweeView simpleDraweeView = findViewById(R.id.head_portrait);
        simpleDraweeView.setImageURI(head_image);
        TextView userNameView = findViewById(R.id.user_name);
        userNameView.setText(user_name);
        reward = findViewById(R.id.reward);
        reward.setOnClickListener(this);
        String[] mTitle = getResources().getStringArray(R.array.person_tab_title);
        AdapterTab mAdapterTab = new AdapterTab(getSupportFragmentManager(), mTitle, user_id);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(mAdapterTab);
        // With four pages, a limit of 3 keeps every tab's fragment alive once created, so
        // switching tabs doesn't rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // Set before setupWithViewPager so the tab strip takes the pager's current page as its
        // selected tab.
        if (tab_num != 0) {
            viewPager.setCurrentItem(tab_num);
        }
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        publish = findViewById(R.id.publish);
        publish.setOnClickListener(this);
        publish_text = findViewById(R.id.publish_text);
        // The listener only fires on later changes, so the button state for the starting tab is
        // applied by hand here. This needs publish and publish_text, so it must come after they
        // are found.
        onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
    }

    private void initData() {
        // Null only if the presenter never registered itself.
        if (presenterInterface != null) {
            presenterInterface.getUserInfo(user_id);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the view from the presenter makes a request still in flight drop its result
        // instead of touching a destroyed activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu appears only on the logged-in user's own page.
        String userId = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
        if (user_id != null && user_id.equals(userId)) {
            getMenuInflater().inflate(R.menu.menu_person_page, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
        // Home finishes the activity and settings opens SettingActivity; both still pass through
        // to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 1 offers article publishing and tab 2 manga publishing, each only on one's own page.
        // Every other tab hides the button, and GONE also removes its space from the layout.
        if (tab.getPosition() == 1) {
            String userId = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
            if (user_id.equals(userId)) {
                publish_text.setText(R.string.person_publish_article);
                publish.setVisibility(View.VISIBLE);
            } else {
                publish.setVisibility(View.GONE);
            }
        } else if (tab.getPosition() == 2) {
            String userId = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
            if (user_id.equals(userId)) {
                publish_text.setText(R.string.person_publish_manga);
                publish.setVisibility(View.VISIBLE);
            } else {
                publish.setVisibility(View.GONE);
            }
        } else {
            publish.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                if (tabLayout != null) {
                    // The selected tab decides which page to open; the button is only visible on
                    // tabs 1 and 2, so other positions do nothing.
                    if (1 == tabLayout.getSelectedTabPosition()) {
                        writeArticle();
                    }
                    if (2 == tabLayout.getSelectedTabPosition()) {
                        publishManga();
                    }
                }
                break;
            case R.id.reward:
                reward();
                break;
        }
    }

    /**
     * Without a stored token the login screen opens instead. Otherwise the link carries the
     * logged-in user's id and token for auto-login. It redirects to the donation page of the
     * viewed user, user_id, on a host chosen by system language.
     */
    private void reward() {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            StringBuilder rewardUrl = new StringBuilder();
            rewardUrl.append("https://www.comicsite.example/login/auto.html?uid=");
            rewardUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            rewardUrl.append("&code=");
            rewardUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            rewardUrl.append("&redirect=https://");
            String language = SystemInfoUtils.getSystemLanguage();
            // Each listed language code picks its own host prefix; e.g. "pt" gives "br", and any
            // other language falls back to "www".
            switch (language) {
                case "es":
                    rewardUrl.append("es");
                    break;
                case "pt":
                    rewardUrl.append("br");
                    break;
                case "it":
                    rewardUrl.append("it");
                    break;
                case "de":
                    rewardUrl.append("de");
                    break;
                case "ru":
                    rewardUrl.append("ru");
                    break;
                default:
                    rewardUrl.append("www");
                    break;
            }
            rewardUrl.append(".comicsite.example/donate/person/uid-")
                    .append(user_id)
                    .append(".html");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rewardUrl.toString())));
        }
    }

    /**
     * Same login check and auto-login link as reward, but the redirect ends at the account publish
     * page rather than a page for a particular user.
     */
    private void writeArticle() {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            StringBuilder writeUrl = new StringBuilder();
            writeUrl.append("https://www.comicsite.example/login/auto.html?uid=");
            writeUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            writeUrl.append("&code=");
            writeUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            writeUrl.append("&redirect=https://");
            String language = SystemInfoUtils.getSystemLanguage();
            switch (language) {
                case "es":
                    writeUrl.append("es");
                    break;
                case "pt":
                    writeUrl.append("br");
                    break;
                case "it":
                    writeUrl.append("it");
                    break;
                case "de":
                    writeUrl.append("de");
                    break;
                case "ru":
                    writeUrl.append("ru");
                    break;
                default:
                    writeUrl.append("www");
                    break;
            }
            writeUrl.append(".comicsite.example/account/publish.html");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(writeUrl.toString())));
        }
    }

    /**
     * Same as writeArticle except that the redirect targets the manga creation path.
     */
    private void publishManga() {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            StringBuilder publishUrl = new StringBuilder();
            publishUrl.append("https://www.comicsite.example/login/auto.html?uid=");
            publishUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            publishUrl.append("&code=");
            publishUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            publishUrl.append("&redirect=https://");
            String language = SystemInfoUtils.getSystemLanguage();
            switch (language) {
                case "es":
                    publishUrl.append("es");
                    break;
                case "pt":
                    publishUrl.append("br");
                    break;
                case "it":
                    publishUrl.append("it");
                    break;
                case "de":
                    publishUrl.append("de");
                    break;
                case "ru":
                    publishUrl.append("ru");
                    break;
                default:
                    publishUrl.append("www");
                    break;
            }
            publishUrl.append(".comicsite.example/create_manga/");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(publishUrl.toString())));
        }
    }

    @Override
    public void setPresenter(PersonPageTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void responseUserInfo(final EntityResponsePersonInfo userInfo, String msg, boolean isNeworkError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an error_code of "success" counts as a usable answer.
                if (null != userInfo && "success".equals(userInfo.getError_code())) {
                    setData(userInfo.getInfo());
                }
            }
        });
    }

    private void setData(final UserInfo userInfo) {
        // The reward button is shown only when getPaypal_button returns a non-empty value; null
        // and empty both hide it.
        if (TextUtils.isEmpty(userInfo.getPaypal_button())) {
            reward.setVisibility(View.GONE);
        } else {
            reward.setVisibility(View.VISIBLE);
        }
    }
}
