/*
 * Sends the person-page follow requests to the server and hands each outcome back to the view.
 * getFollowList posts a paged list request and unFollow posts a removal. Both serialize their body
 * with Gson, post through the shared HttpUtils instance, and report through the view's result
 * callbacks with either a parsed entity or an error string. The view reference is the only shared
 * state: the constructor registers this presenter with the view, and onDestroy clears the
 * reference so any later response is dropped.
 */
package com.beltebex.seven.view.person_page.following;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.seven.entity.person_page.EntityRequestPersonFollowing;
import com.beltebex.seven.entity.person_page.EntityResponsePersonFollowing;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonFollowingTaskPresenter implements PersonFollowingTaskContract.PresenterInterface {
    private PersonFollowingTaskContract.ViewInterface viewInterface;

    /**
     * Registering through setPresenter here means the view gets its presenter as soon as it is
     * built, so no separate wiring call is needed.
     */
    PersonFollowingTaskPresenter(PersonFollowingTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFollowList(String userId, String token, int page, int i) {
        EntityRequestPersonFollowing entityRequestPersonFollowing = new EntityRequestPersonFollowing(userId, token, page, i);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/open/"), new Gson().toJson(entityRequestPersonFollowing),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        // The reference is null once onDestroy has run, so a response that arrives
                        // after the view is gone is ignored rather than delivered.
                        if(viewInterface != null) {
                            viewInterface.resultOfGetFollowList(new Gson().fromJson(s, EntityResponsePersonFollowing.class), null,
                                    false);
                        }
                    }

                    @Override
                    public void onFailure(String paramString) {
                        if(viewInterface != null) {
                            // On failure or with no network the entity is null, the message string
                            // carries the reason, and the failure flag is set.
                            viewInterface.resultOfGetFollowList(null, paramString, true);
                        }
                    }

                    @Override
                    public void noNetwork(String s) {
                        if(viewInterface != null) {
                            viewInterface.resultOfGetFollowList(null, s, true);
                        }
                    }
                });
    }

    @Override
    public void unFollow(String id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/destroy/"), getUnFollowJson(id), new HttpResponseListener() {
            @Override
            public void onResponse(String s) {
                if(viewInterface != null) {
                    viewInterface.resultOfUnFollow(new Gson().fromJson(s, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String paramString) {
                if(viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, paramString, false);
                }
            }

            @Override
            public void noNetwork(String s) {
                if(viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, s, true);
                }
            }
        });
    }

    /**
     * The given id is placed in the book_ids field of the bookshelf unfollow request, and that
     * entity's JSON becomes the post body.
     */
    private String getUnFollowJson(String id) {
        BookshelfUnFollowRequestEntity bookshelfUnFollowRequestEntity = new BookshelfUnFollowRequestEntity();
        bookshelfUnFollowRequestEntity.setBook_ids(id);
        return new Gson().toJson(bookshelfUnFollowRequestEntity);
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
