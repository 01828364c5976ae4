/*
 * Event carrying one flag, introClose; the only constructor takes it, so every sender must choose
 * a value.
 */
package com.beltebex.seven.entity.book;

public class EventBusIntroClick {
    public EventBusIntroClick(boolean introClose) {
        this.introClose = introClose;
    }

    private boolean introClose ;

    public boolean isIntroClose() {
        return introClose;
    }

    public void setIntroClose(boolean introClose) {
        this.introClose = introClose;
    }
}
