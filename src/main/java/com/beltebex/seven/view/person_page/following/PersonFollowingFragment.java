/*
 * Lists the books a user follows in a three-column grid, fetching them page by page through the
 * presenter and showing loading, reload, no data, privacy and end of list rows in the same list.
 * initData creates the presenter, which calls setPresenter back, and then asks for page one. Each
 * reply updates dataList, which the adapter shares, and the page counter. A scroll stop at a
 * load-more row asks for the next page. Book taps open the book info screen and the reload button
 * restarts from page one.
 */
package com.beltebex.seven.view.person_page.following;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.person_page.EntityPersonPrivacy;
import com.beltebex.seven.entity.person_page.EntityResponsePersonFollowing;
import com.beltebex.seven.view.book.BookInfoActivity;

import java.util.ArrayList;

/**
 * Activities that contain this fragment must implement the
 * {@link PersonFollowingFragment.OnPersonFollowingListener} interface.
 */
public class PersonFollowingFragment extends BaseFragment implements PersonFollowingTaskContract.ViewInterface, AdapterPersonFollowing.OnFollowingClickListener {
    /**
     * Taken from setUserId, or from the arguments in onViewCreated when the fragment was
     * recreated.
     */
    private String userId;
    /**
     * The same list object the adapter displays, so each change here must be followed by an
     * adapter notify call.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private AdapterPersonFollowing adapterPersonFollowing;
    private GridLayoutManager gridLayoutManager;
    private final int SPAN_NUM_1 = 1;
    private final int SPAN_NUM_3 = 3;
    /**
     * Next page to request. It starts at 1 and goes up only after a successful, non-private reply.
     */
    private int page = 1;
    /**
     * A reply with exactly this many items is read as a sign that more pages may follow.
     */
    private final int page_size = 18;

    private OnPersonFollowingListener mListener;

    /**
     * While true, the next successful reply first clears the list, which removes the initial
     * loading row.
     */
    private boolean isFirstLoad = true;

    private PersonFollowingTaskContract.PresenterInterface presenterInterface;

    public void setUserId(String userId) {
        this.userId = userId;
        // Kept in the arguments too, so a tab that the system restores still has it.
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        setArguments(args);
    }

    public PersonFollowingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_person_following, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching throws.
        if (context instanceof OnPersonFollowingListener) {
            mListener = (OnPersonFollowingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPersonFollowingListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Null before initData has run; otherwise this makes the presenter drop replies that
        // arrive later.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBookClickListener(int position) {
        // Position comes from the tag the adapter set at bind, so it indexes this same dataList.
        BookshelfEntity entity = (BookshelfEntity) dataList.get(position);
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", entity.getBook_id());
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Resets to the same state as the first load, so the reply clears the list and starts
        // again from page one.
        page = 1;
        isFirstLoad = true;
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterPersonFollowing.notifyDataSetChanged();
        presenterInterface.getFollowList(userId, "1", page, page_size);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A value set through setUserId wins; the arguments are only a fallback.
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString("user_id");
        }
        initView(view);
        initData();
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.following_list);
        // Three spans per row; the span lookup below decides how many of them each element uses.
        gridLayoutManager = new GridLayoutManager(getContext(), SPAN_NUM_3);
        recyclerView.setLayoutManager(gridLayoutManager);
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterPersonFollowing = new AdapterPersonFollowing(dataList, this);
        recyclerView.setAdapter(adapterPersonFollowing);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A book takes one span, so three books share a row, while every marker row spans
                // all three.
                if (dataList.get(position) instanceof BookshelfEntity) {
                    return SPAN_NUM_1;
                } else {
                    return SPAN_NUM_3;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More data is requested only when scrolling stops at the last item and that
                    // item is the load-more marker. The marker is swapped for a loading row while
                    // the request is pending, so a second stop at the bottom before the response
                    // arrives does not request the same page again.
                    if (gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1) {
                        if (dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                            dataList.set(dataList.size() - 1, new EntityLoading());
                            adapterPersonFollowing.notifyItemChanged(dataList.size() - 1);
                            presenterInterface.getFollowList(userId, "1", page, page_size);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // The constructor's setPresenter call assigns presenterInterface, which the next lines
        // rely on.
        new PersonFollowingTaskPresenter(this);
        page = 1;
        isFirstLoad = true;
        presenterInterface.getFollowList(userId, "1", page, page_size);
    }


    @Override
    public void setPresenter(PersonFollowingTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetFollowList(final EntityResponsePersonFollowing entityResponsePersonFollowing, final String errorMessage, boolean noNetwork) {
        // The reply may come after the fragment has left its activity; without an activity there
        // is nothing to update.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request failed or there was no network; the whole list
                // is replaced by a reload row.
                if (entityResponsePersonFollowing == null) {
                    dataList.clear();
                    dataList.add(new EntityReload());
                    adapterPersonFollowing.notifyDataSetChanged();
                } else if ("success".equals(entityResponsePersonFollowing.getError_code())) {
                    // Only the first successful reply clears the list, so later pages append to
                    // the books already shown.
                    if (isFirstLoad) {
                        dataList.clear();
                        adapterPersonFollowing.notifyDataSetChanged();
                        isFirstLoad = false;
                    }
                    // A privacy value of "2" shows the privacy row instead of any items, and page
                    // is not advanced.
                    if ("2".equals(entityResponsePersonFollowing.getFollowing_privacy())) {
                        dataList.add(new EntityPersonPrivacy());
                        adapterPersonFollowing.notifyDataSetChanged();
                    } else {
                        // Removes the trailing load-more or loading row so the new items follow
                        // the last book directly.
                        if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore || (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoading)) {
                            dataList.remove(dataList.get(dataList.size() - 1));
                            adapterPersonFollowing.notifyDataSetChanged();
                        }
                        dataList.addAll(entityResponsePersonFollowing.getList());
                        // For example, 18 items on page 1 end with a load-more row, and 7 items
                        // end with a no-more row. An empty page 1 shows no data, while an empty
                        // later page ends with no more because earlier books remain.
                        if (dataList.size() == 0) {
                            dataList.add(new EntityNoData());
                        } else if (entityResponsePersonFollowing.getList().size() == page_size) {
                            dataList.add(new EntityLoadMore());
                        } else {
                            dataList.add(new EntityNoMore());
                        }
                        adapterPersonFollowing.notifyDataSetChanged();
                        // Advanced only here, so a failed request retries the same page.
                        page++;
                    }
                } else {
                    // A reply whose error code is not "success" is treated like a failure and
                    // offers reload.
                    dataList.clear();
                    dataList.add(new EntityReload());
                    adapterPersonFollowing.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfUnFollow(BaseHttpResponseEntity responseEntity, String errorMessage, boolean noNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Has no methods; onAttach still requires the host activity to implement it.
     */
    public interface OnPersonFollowingListener {
    }
}
