/*
 * Fetches a page of messages by posting a JSON request to the notice/my_list/ endpoint and reports
 * the parsed MessageResponseEntity or an error message back to the view. The presenter and view
 * are linked in the constructor. onDestroy drops the view, and from then on late HTTP callbacks
 * are ignored.
 */
package com.beltebex.seven.view.message;

import com.beltebex.seven.entity.message.MessageRequestEntity;
import com.beltebex.seven.entity.message.MessageResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class MessageTaskPresenter implements MessageTaskContract.PresenterInterface {

    private MessageTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view, so building a presenter is enough to wire the pair together.
     */
    MessageTaskPresenter(MessageTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getAllMessage(String preId, final int pageSize) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("notice/my_list/"),
                getAllMessageJson(preId, pageSize),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // A null check in each callback skips the result once onDestroy has run,
                        // because the request can still complete after the view is gone.
                        if (null != viewInterface) {
                            viewInterface.resultGetAllMessage(new Gson().fromJson(result, MessageResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (null != viewInterface) {
                            viewInterface.resultGetAllMessage(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (null != viewInterface) {
                            viewInterface.resultGetAllMessage(null, msg, true);
                        }
                    }
                });
    }

    /**
     * Clears only the view reference. A request that is already running is not cancelled.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Serialises pre_id and page_size into the POST body with Gson.
     */
    private String getAllMessageJson(String preId, int pageSize) {
        MessageRequestEntity messageRequestEntity = new MessageRequestEntity();
        messageRequestEntity.setPre_id(preId);
        messageRequestEntity.setPage_size(pageSize);
        return new Gson().toJson(messageRequestEntity);
    }
}
