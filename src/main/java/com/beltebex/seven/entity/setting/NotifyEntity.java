package com.beltebex.seven.entity.setting;

/**
 * Notification settings: "1"/"0" flags; quiet hours as "H:mm".
 */
public class NotifyEntity {
    private String dnd_open;
    private String notice_voice;
    private String notice_shock;
    private String dnd_start_hour;
    private String dnd_end_hour;

    public String getDnd_open() {
        return dnd_open;
    }

    public void setDnd_open(String dnd_open) {
        this.dnd_open = dnd_open;
    }

    public String getNotice_voice() {
        return notice_voice;
    }

    public void setNotice_voice(String notice_voice) {
        this.notice_voice = notice_voice;
    }

    public String getNotice_shock() {
        return notice_shock;
    }

    public void setNotice_shock(String notice_shock) {
        this.notice_shock = notice_shock;
    }

    public String getDnd_start_hour() {
        return dnd_start_hour;
    }

    public void setDnd_start_hour(String dnd_start_hour) {
        this.dnd_start_hour = dnd_start_hour;
    }

    public String getDnd_end_hour() {
        return dnd_end_hour;
    }

    public void setDnd_end_hour(String dnd_end_hour) {
        this.dnd_end_hour = dnd_end_hour;
    }
}
