/*
 * Lets the user choose the genres they like and whether novels are included, then saves the
 * choice. On create it builds the views and makes a CategorySetTaskPresenter, which registers
 * itself through setPresenter. It then calls loadData to request the directory.
 * resultOfGetDirectory rebuilds genreDataList with the novel wrapper at index 0 and, when genres
 * arrive, the genre wrapper at index 1. onGenreClick flips the stored state and keeps
 * selectedGenres in step, and the save menu item turns that state into an update request whose
 * result resultOfCategorySet reports.
 */
package com.beltebex.seven.view.category_set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.category_set.EventBusRefreshHomeCategory;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class CategorySetActivity extends BaseActivity implements
        CategorySetTaskContract.ViewInterface,
        SwipeRefreshLayout.OnRefreshListener,
        GenreClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private CategorySetTaskContract.PresenterInterface presenterInterface;
    /**
     * Backing list shared with AdapterGenreList. It starts with one EntityLoading, so the loading
     * row shows until the first result.
     */
    private ArrayList<Object> genreDataList = new ArrayList<>();

    /**
     * Reused across reloads: each successful result refills these same objects and adds them
     * again. doSave checks whether entityWrapperType is in the list to tell whether a directory
     * has loaded.
     */
    private EntityWrapperType entityWrapperType = new EntityWrapperType();
    private EntityWrapperGenre entityWrapperGenre = new EntityWrapperGenre();
    /**
     * Set while a directory request is in flight, so swipe refresh and reload taps do not start a
     * second one; every result branch clears it.
     */
    private boolean isLoading = false;
    private ProgressDialog progressDialog;
    /**
     * Ids of the selected genres, kept alongside the selected flags on EntityGenre. Its size
     * drives the one-genre minimum in onGenreClick.
     */
    private ArrayList<String> selectedGenres = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_set);

        initView();
        loadData();
    }

    private void initView() {
        // The presenter's constructor calls setPresenter, so presenterInterface is already set
        // when onCreate calls loadData next.
        new CategorySetTaskPresenter(this);

        Toolbar myToolbar = findViewById(R.id.toolbar_set_category);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.category_set_title);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.genre_list);
        genreDataList.add(new EntityLoading());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapterGenreList = new AdapterGenreList(genreDataList, this);
        recyclerView.setAdapter(adapterGenreList);

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the dialog stays until resultOfCategorySet dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
    }

    private void loadData() {
        if(!isLoading) {
            isLoading = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getDirectory();
        }
    }

    @Override
    public void setPresenter(CategorySetTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetDirectory(EntityResponseGenre entityResponseGenre, String errorMessage, boolean isError) {
        // Results are applied inside runOnUiThread, so the list and views change on the UI thread
        // whichever thread the presenter calls back on.
        runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            // A null entity means the request failed or there was no network, and the list is
            // replaced by a single reload row.
            if(entityResponseGenre == null) {
                genreDataList.clear();
                adapterGenreList.notifyDataSetChanged();
                genreDataList.add(new EntityReload());
                adapterGenreList.notifyDataSetChanged();
                isLoading = false;
                return;
            }

            // Any error_code other than "success" is handled like a failed request.
            if ("success".equals(entityResponseGenre.getError_code())) {
                genreDataList.clear();
                adapterGenreList.notifyDataSetChanged();
                entityWrapperType.setTitle(getString(R.string.category_set_type));
                ArrayList<EntityType> list = new ArrayList<>();
                // The single type entry has key "0", which doSave looks for. It starts checked
                // only when include_novel is 1; for example, 0 gives an unchecked switch.
                list.add(new EntityType("0", getResources().getString(R.string.category_set_novel), 1 == entityResponseGenre.getInclude_novel()));
                entityWrapperType.setList(list);
                genreDataList.add(entityWrapperType);

                // Without a genre list only the novel row is shown, and index 1 does not exist.
                if(entityResponseGenre.getList() != null) {
                    entityWrapperGenre.setTitle(getString(R.string.directory_genres));
                    entityWrapperGenre.setList(entityResponseGenre.getList());
                    selectedGenres.clear();
                    // category_love is a comma-separated id list, so "3,7" gives selectedGenres
                    // ["3","7"] and marks only genres with id "3" or "7". A null or empty value
                    // leaves nothing selected.
                    if (!android.text.TextUtils.isEmpty(entityResponseGenre.getCategory_love())) selectedGenres.addAll(Arrays.asList(entityResponseGenre.getCategory_love().split(",")));
                    for(EntityGenre entityGenre : entityWrapperGenre.getList()) {
                        entityGenre.setSelected(selectedGenres.contains(entityGenre.getId()));
                    }

                    genreDataList.add(entityWrapperGenre);
                }

                adapterGenreList.notifyDataSetChanged();

                isLoading = false;
            }else {
                genreDataList.clear();
                adapterGenreList.notifyDataSetChanged();
                genreDataList.add(new EntityReload());
                adapterGenreList.notifyDataSetChanged();
                isLoading = false;
            }
        });
    }

    @Override
    public void resultOfCategorySet(BaseHttpResponseEntity entity, String errorMessage, boolean isError) {
        runOnUiThread(() -> {
            // On failure the screen stays open so the user can try again. On success the home
            // category list is told to refresh before the screen closes.
            progressDialog.dismiss();
            if (entity == null || !"success".equals(entity.getError_code())) {
                ToastUtils.getInstance().showLongMessage(entity == null ? errorMessage : entity.getError_msg());
                return;
            }
            EventBus.getDefault().post(new EventBusRefreshHomeCategory());
            finish();
        });
    }

    @Override
    public void reloadGenre() {
        loadData();
    }

    @Override
    public void onGenreClick(EventGenreClick eventGenreType) {
        if("type".equals(eventGenreType.getType()))  {
            // Relies on the type wrapper sitting at index 0. The key is that row's outer position,
            // 0, so it picks the one EntityType.
            EntityWrapperType entityWrapperType = (EntityWrapperType) genreDataList.get(0);
            EntityType entityType = entityWrapperType.getList().get(Integer.parseInt(eventGenreType.getKey()));
            entityType.setSelected(!entityWrapperType.getList().get(Integer.parseInt(eventGenreType.getKey())).isSelected());
        }

        if("genre".equals(eventGenreType.getType())) {
            // At least one genre has to stay selected
            if(selectedGenres.size() == 1 && eventGenreType.isSelected()) {
                ToastUtils.getInstance().showLongMessage(R.string.category_set_limit_one);
                return;
            }
            // Relies on the genre wrapper sitting at index 1. The key is the chip's position in
            // the nested list, which holds the same genres in the same order.
            EntityWrapperGenre entityWrapperGenre = (EntityWrapperGenre) genreDataList.get(1);
            EntityGenre entityGenre = entityWrapperGenre.getList().get(Integer.parseInt(eventGenreType.getKey()));
            entityGenre.setSelected(!entityWrapperGenre.getList().get(Integer.parseInt(eventGenreType.getKey())).isSelected());

            // Mirrors the flag flip in selectedGenres: an id already present is removed and any
            // other is added, so the list's size tracks how many genres are selected.
            if(selectedGenres.contains(entityWrapperGenre.getList().get(Integer.parseInt(eventGenreType.getKey())).getId())) {
                selectedGenres.remove(entityWrapperGenre.getList().get(Integer.parseInt(eventGenreType.getKey())).getId());
            }else {
                selectedGenres.add(entityWrapperGenre.getList().get(Integer.parseInt(eventGenreType.getKey())).getId());
            }
        }

        // Rebinding gives every chip and switch a fresh tag with its new selected state for the
        // next tap.
        adapterGenreList.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category_set, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                doSave();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void doSave() {
        // Nothing is saved until a directory has loaded, because entityWrapperType is added to the
        // list only on success.
        if (!genreDataList.contains(entityWrapperType)) {
            return;
        }
        int includeNovel = 0;
        StringBuilder builder = new StringBuilder();
        for (Object object : genreDataList) {
            if(object instanceof EntityWrapperType) {
                EntityWrapperType entityWrapperType = (EntityWrapperType) object;
                for(EntityType entityType : entityWrapperType.getList()) {
                    if("0".equals(entityType.getKey())) {
                        includeNovel = entityType.isSelected() ? 1 : 0;
                    }
                }
            }
            if(object instanceof EntityWrapperGenre) {
                EntityWrapperGenre entityWrapperGenre = (EntityWrapperGenre) object;
                for(int i = 0; i < entityWrapperGenre.getList().size(); i ++) {
                    EntityGenre entityGenre = entityWrapperGenre.getList().get(i);
                    if(entityGenre.isSelected()) {
                        builder.append(entityGenre.getId());
                        builder.append(",");
                    }
                }

                // Drop the trailing separator
                int lastIndex = builder.lastIndexOf(",");
                // lastIndex is -1 when no genre is selected, so an empty string is sent. For
                // example, ids 3 and 7 build "3,7," which becomes "3,7".
                if(lastIndex > 0) {
                    builder.deleteCharAt(builder.lastIndexOf(","));
                }
            }
        }

        // The dialog blocks further input until resultOfCategorySet dismisses it.
        progressDialog.show();
        presenterInterface.updateSetting(includeNovel, builder.toString());
    }

    /**
     * Created in initView and used by every result and click handler to redraw the list.
     */
    private AdapterGenreList adapterGenreList;
}
