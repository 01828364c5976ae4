package com.beltebex.seven.entity.person_page;

/**
 * Event for the publish tab; type is "0" or "1".
 */
public class EventUpdatePublishTabStatus {

    private String type;

    public EventUpdatePublishTabStatus(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
