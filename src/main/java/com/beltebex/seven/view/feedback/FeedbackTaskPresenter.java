package com.beltebex.seven.view.feedback;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.feedback.FeedbackRequestEntity;
import com.beltebex.seven.entity.feedback.FeedbackSavePicResponseEntity;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackTaskPresenter implements FeedbackTaskContract.PresenterInterface {

    private FeedbackTaskContract.ViewInterface viewInterface;

    FeedbackTaskPresenter(FeedbackTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    /**
     * One multipart request with every picture as a "pic[]" part, signed like the head upload.
     */
    @Override
    public void uploadPic(ArrayList<File> pictures) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        for (int i = 0; i < pictures.size(); i++) {
            builder.addFormDataPart("pic[]", "pic_" + i + ".jpg", RequestBody.create(MediaType.parse(APIConstants.REQUEST_IMAGE_TYPE), pictures.get(i)));
        }
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApi(APIConstants.USER_REPORT_UPLOAD_PIC), builder.build(), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // uploadFile passes any body on, so a body that is not JSON counts as a failure.
                    FeedbackSavePicResponseEntity entity = null;
                    try {
                        entity = new Gson().fromJson(data, FeedbackSavePicResponseEntity.class);
                    } catch (JsonSyntaxException ignored) {
                    }
                    viewInterface.resultOfUploadPic(entity, entity == null ? data : null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfUploadPic(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfUploadPic(null, msg, true);
                }
            }
        });
    }

    @Override
    public void feedback(int style, String bookId, String chapterId, String cmtId, String content, String picIds) {
        String json = new Gson().toJson(new FeedbackRequestEntity(style, bookId, chapterId, cmtId, content, picIds));
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(APIConstants.USER_REPORT_CREATE), json, new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfFeedback(new Gson().fromJson(data, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfFeedback(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfFeedback(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
