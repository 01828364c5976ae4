package com.beltebex.seven.entity.source;

/**
 * Posted when a site row is tapped: the row's language, site and position in the list.
 */
public class EventBusSourceClickEntity {

    private final String language;
    private final String source;
    private final int position;

    public EventBusSourceClickEntity(String language, String source, Integer position) {
        this.language = language;
        this.source = source;
        this.position = position;
    }

    public String getLanguage() {
        return language;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}
