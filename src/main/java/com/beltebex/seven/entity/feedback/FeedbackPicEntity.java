package com.beltebex.seven.entity.feedback;

/**
 * A picture uploaded for a feedback report.
 */
public class FeedbackPicEntity {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
