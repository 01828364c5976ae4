package com.beltebex.seven.entity.common;

import java.io.Serializable;

/**
 * A picture attached to a comment: thumbnail and full-size URL.
 */
public class FileInfo implements Serializable {
    private String thumb_url;
    private String url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
